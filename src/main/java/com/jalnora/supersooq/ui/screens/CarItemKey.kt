/*
 * Maps a list index to a key by applying key to items[index].
 */
package com.jalnora.supersooq.ui.screens

import com.jalnora.supersooq.data.models.Ad

private class CarItemKey(
    private val key: (Ad) -> Any,
    private val items: List<Ad>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
