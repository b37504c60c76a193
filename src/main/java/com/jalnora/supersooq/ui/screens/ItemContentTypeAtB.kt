/*
 * Adapts a per-Ad content-type function to an index lookup; an index outside items throws.
 */
package com.jalnora.supersooq.ui.screens

import com.jalnora.supersooq.data.models.Ad

class ItemContentTypeAtB(
    private val contentType: (Ad) -> Any?,
    private val items: List<Ad>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
