package com.jalnora.supersooq.ui.screens

/**
 * Adapts an item-based content-type function to an index-based one via items.
 * Maps a list index to the content type of the ad there; null is allowed.
 */
internal class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
