/*
 * Turns a list index into a content type by applying the function to the ad there.
 */
package com.jalnora.supersooq.ui.screens

import com.jalnora.supersooq.data.models.Ad

private class RealEstateItemContentType(
    private val contentType: (Any) -> Any,
    private val items: List<Ad>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
