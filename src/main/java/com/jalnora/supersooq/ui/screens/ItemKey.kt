/*
 * Turns a per-ad key function into a lookup by list index over the given ads.
 */
package com.jalnora.supersooq.ui.screens

import com.jalnora.supersooq.data.models.Ad

class ItemKey(
    private val key: (Ad) -> Any,
    private val items: List<Ad>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
