/*
 * Shows the ad at a given list index as a card whose click navigates to that ad's details route.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.jalnora.supersooq.data.models.Ad

@Composable
internal fun LazyItemScope.RealEstateItemContent(
    items: List<Ad>,
    navController: NavHostController,
    index: Int,
) {
    val ad = items[index]
    // Keyed on both values, so recomposition reuses the handler until the controller or ad
    // changes.
    val onClick = remember(navController, ad) { RealEstateAdNavigation(navController, ad) }

    RealEstateAdCard(ad, onClick)
}
