/*
 * Index-to-content-type function: each call fetches items[index] and passes it to contentType.
 */
package com.jalnora.supersooq.ui.screens

import com.jalnora.supersooq.data.models.Ad

private class CarItemContentTypeAlt(
    private val contentType: (Ad) -> Any?,
    private val items: List<Ad>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
