package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavHostController

import com.jalnora.supersooq.data.models.Ad

class LandItemContentB(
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
        // Only consult the composer when the caller passed no change state for scope in bits 6.
        if ((dirty and 6) == 0) {
            dirty = dirty or if (composer.changed(scope))
                4
            else
                2
        }
        // Bits 48 record whether index changed: 32 for changed, 16 for unchanged.
        if ((dirty and 48) == 0) {
            dirty = dirty or if (composer.changed(index))
                32
            else
                16
        }
        // Nothing changed since the last composition: skip this item
        if ((dirty and 147) == 146) {
            // The item is skipped only when unchanged and the composer is skipping; otherwise it
            // recomposes.
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -632812321,
                dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
            )
        }
        val ad: Ad = items.get(index)
        composer.startReplaceGroup(-1939557327)
        composer.startReplaceGroup(-616752779)
        // Non-short-circuit or evaluates both changedInstance calls; a change in either replaces
        // the remembered onClick.
        val invalid: Boolean = composer.changedInstance(navController) or
                composer.changedInstance(ad)
        var remembered: Any? = composer.rememberedValue()
        // A fresh lambda is stored when inputs changed or nothing was remembered yet.
        if ((invalid || remembered == Composer.Empty)) {
            // Opens the ad details screen, e.g. ad id 12 navigates to "ad_details/12".
            val value: () -> Unit = { navController.navigate("ad_details/${ad.id}") }
            composer.updateRememberedValue(value)
            remembered = value
        }
        val onClick: () -> Unit = remembered as Function0<Unit>
        // Ends the inner group; both replace groups must close in reverse order of opening.
        composer.endReplaceGroup()
        LandAdCard(ad, onClick, composer, 0)
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
