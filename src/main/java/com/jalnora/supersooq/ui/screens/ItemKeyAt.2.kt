package com.jalnora.supersooq.ui.screens

import com.jalnora.supersooq.data.models.Ad

/**
 * Maps a list index to the caller's key for that ad; index must be within items.
 */
class ItemKeyAt(
   private val key: (Ad) -> Any,
   private val items: List<Ad>
) : Function1<Int, Any> {
  override fun invoke(it: Int): Any {
        return key(items[it])
  }
}
