package com.jalnora.supersooq.ui.screens

import com.jalnora.supersooq.data.models.Ad

/**
 * Maps a list index to the content type of the ad there; null is allowed.
 */
class ItemContentTypeAt(
   private val contentType: (Ad) -> Any?,
   private val items: List<Ad>
) : Function1<Int, Any?> {
  override fun invoke(it: Int): Any? {
        return contentType(items[it])
  }
}
