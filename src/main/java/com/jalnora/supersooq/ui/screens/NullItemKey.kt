package com.jalnora.supersooq.ui.screens

/**
 * Returns null for any item, so no stable key is supplied and items are keyed by position.
 */
object NullItemKey : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return null
  }
}
