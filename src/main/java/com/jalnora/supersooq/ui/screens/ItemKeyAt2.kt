/*
 * Maps an index to key(items[index]), which cannot be null.
 */
package com.jalnora.supersooq.ui.screens

internal class ItemKeyAt2(
    private val key: (Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
