package com.jalnora.supersooq.ui.screens

import kotlin.jvm.internal.Lambda

// Default content type for lazy list items: none
object NullItemLambda : Lambda<Nothing?>(1), (Any?) -> Nothing? {
    /**
     * Returning null gives every item the same empty content type.
     */
    override fun invoke(item: Any?): Nothing? {
      return null
    }
}
