/*
 * Maps an index to whatever the nullable-argument function returns for the ad at that position.
 */
package com.jalnora.supersooq.ui.screens

import com.jalnora.supersooq.data.models.Ad

private class RealEstateItemContentTypeAlt(
    private val contentType: (Any?) -> Any,
    private val items: List<Ad>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
