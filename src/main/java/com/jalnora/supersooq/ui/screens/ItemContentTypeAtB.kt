package com.jalnora.supersooq.ui.screens

import com.jalnora.supersooq.data.models.Ad

/**
 * Looks up the ad at an index and returns its content type, possibly null.
 */
class ItemContentTypeAtB(
    private val contentType: (Ad) -> Any?,
    private val items: List<Ad>
) : Function1<Int, Any?> {
    override fun invoke(it: Int): Any? {
        return contentType(items[it])
    }
}
