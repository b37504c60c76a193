package com.jalnora.supersooq.ui.screens

/**
 * Always returns null, so this list gives no stable item key.
 */
object NullItemKeyB : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return null
  }
}
