/*
 * Singleton function that returns null for every argument, including null.
 */
package com.jalnora.supersooq.ui.screens

object NullItemKeyB : (Any?) -> Any? {
  override fun invoke(item: Any?): Any? {
    return null
  }
}
