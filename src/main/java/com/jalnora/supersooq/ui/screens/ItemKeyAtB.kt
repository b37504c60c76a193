/*
 * Turns a per-Ad key function into a lookup by index into items.
 */
package com.jalnora.supersooq.ui.screens

import com.jalnora.supersooq.data.models.Ad

class ItemKeyAtB(
    private val key: (Ad) -> Any,
    private val items: List<Ad>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
