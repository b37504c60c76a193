/*
 * Adapts a per-ad content-type function into a lookup by index over a fixed ad list.
 */
package com.jalnora.supersooq.ui.screens

import com.jalnora.supersooq.data.models.Ad

class ItemContentType(
    private val contentType: (Ad) -> Any?,
    private val items: List<Ad>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
