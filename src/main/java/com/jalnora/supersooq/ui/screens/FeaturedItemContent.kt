package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.jalnora.supersooq.data.models.Ad

internal class FeaturedItemContent(
    private val items: List<Ad>,
    private val navController: NavHostController,
) {
    // Shows the ad at the given index; clicking it opens the ad's details screen.
    @Suppress("UnusedParameter")
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws.
        val ad = items[index]
        FeaturedAdCard(ad = ad) {
            // The route carries the ad's id, so it must match an "ad_details/{id}" destination in
            // the nav graph.
            navController.navigate("ad_details/${ad.id}")
        }
    }
}
