/*
 * Turns a list index into a key by applying the key function to that ad.
 */
package com.jalnora.supersooq.ui.screens

import com.jalnora.supersooq.data.models.Ad

private class RealEstateItemKey(
    private val key: (Any) -> Any,
    private val items: List<Ad>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
