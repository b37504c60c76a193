package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavHostController

import com.jalnora.supersooq.data.models.Ad

class LandItemContent(
   private val items: List<Ad>,
   private val navController: NavHostController
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  override fun invoke(
    scope: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int
  ) {
    sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
    var dirty = changed
    // Bits 6 hold the scope's change state; only probe the composer when the caller left them
    // unset (0).
    if ((dirty and 6) == 0) {
      dirty = dirty or if (composer.changed(scope))
        4
      else
        2
    }
    // Bits 48 hold the index's change state, set to 32 if changed, 16 if the same.
    if ((dirty and 48) == 0) {
      dirty = dirty or if (composer.changed(index))
        32
      else
        16
    }
    // Nothing changed since the last composition: skip this item
    if ((dirty and 147) == 146) {
      // Even when nothing changed, skipping is only allowed if the composer is currently skipping.
      if (composer.skipping) {
        composer.skipToGroupEnd()
        return
      }
    }
    if (isTraceInProgress()) {
      traceEventStart(-632812321,
          dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
    }
    val ad: Ad = items.get(index)
    composer.startReplaceGroup(-1938917487)
    composer.startReplaceGroup(-616732139)
    // Both checks run (non-short-circuit or) so each records its slot; a new navController or ad
    // rebuilds the click lambda.
    val invalid: Boolean = composer.changedInstance(navController) or
        composer.changedInstance(ad)
    var remembered: Any? = composer.rememberedValue()
    // Composer.Empty means first composition for this slot, so a lambda must be stored.
    if ((invalid || remembered == Composer.Empty)) {
      // Navigates to the details route built from this ad's id, e.g. id 7 gives "ad_details/7".
      val value: () -> Unit = { navController.navigate("ad_details/${ad.id}") }
      composer.updateRememberedValue(value)
      remembered = value
    }
    val onClick: () -> Unit  = remembered as Function0<Unit>
    // Closes the inner group opened above; start and end calls must stay paired and nested.
    composer.endReplaceGroup()
     LandAdCard(ad, onClick, composer,0)
    composer.endReplaceGroup()
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
}
