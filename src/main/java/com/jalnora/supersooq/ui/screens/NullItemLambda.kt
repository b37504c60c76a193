package com.jalnora.supersooq.ui.screens

// Default content type for lazy list items: none
object NullItemLambda : (Any?) -> Nothing? {
    /**
     * Returning null gives every item the same empty content type.
     */
    override fun invoke(item: Any?): Nothing? {
      return null
    }
}
