/*
 * Renders the ad found at the row index as a card that opens its details screen when clicked.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.jalnora.supersooq.data.models.Ad

@Composable
private fun LazyItemScope.RealEstateItemContentAlt(
    items: List<Ad>,
    navController: NavHostController,
    index: Int,
) {
    val ad = items[index]
    // Rebuilt only when navController or ad differs, so an unchanged row keeps the same click
    // handler.
    val onClick = remember(navController, ad) { RealEstateAdNavigation(navController, ad) }

    RealEstateAdCard(ad, onClick)
}
