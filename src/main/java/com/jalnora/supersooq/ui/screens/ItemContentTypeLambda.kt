package com.jalnora.supersooq.ui.screens

// Maps a lazy list index to the content type of the item at that index
class ItemContentTypeLambda(private val contentType: (Any) -> Any,
                                         private val items: List<Any>) : (Int) -> Any? {
    /**
     * The index must be within items, otherwise the lookup throws; items that share a content type can
     * reuse each other's layouts.
     */
    override fun invoke(index: Int): Any {
      return contentType(items[index])
    }
}
