/*
 * Renders one lazy list item by taking the Ad at index and giving LandAdCard a click handler that
 * navigates to ad_details/<id>.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

import com.jalnora.supersooq.data.models.Ad

@Composable
internal fun LazyItemScope.LandItemContentB(
    items: List<Ad>,
    navController: NavHostController,
    index: Int
) {
    // An index outside items throws here.
    val ad = items[index]
    // A new navController or ad rebuilds the click lambda.
    val onClick = remember(navController, ad) {
        { navController.navigate("ad_details/${ad.id}") }
    }
    LandAdCard(ad, onClick)
}
