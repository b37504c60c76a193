/*
 * Looks up the ad at an index and returns the key the function produces for it.
 */
package com.jalnora.supersooq.ui.screens

import com.jalnora.supersooq.data.models.Ad

private class RealEstateItemKeyAlt(
    private val key: (Any?) -> Any,
    private val items: List<Ad>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
