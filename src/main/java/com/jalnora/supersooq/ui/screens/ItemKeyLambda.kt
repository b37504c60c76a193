package com.jalnora.supersooq.ui.screens

// Maps a lazy list index to the key of the item at that index
class ItemKeyLambda(private val key: (Any) -> Any,
                                 private val items: List<Any>) : (Int) -> Any? {
    /**
     * The index must be within items, otherwise the lookup throws; the key function sees items in list
     * order.
     */
    override fun invoke(index: Int): Any {
      return key(items[index])
    }
}
