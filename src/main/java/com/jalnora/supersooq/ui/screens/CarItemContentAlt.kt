/*
 * Draws items[index] as a car ad card; clicking navigates to ad_details followed by that ad's id.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

import com.jalnora.supersooq.data.models.Ad

@Composable
private fun LazyItemScope.CarItemContentAlt(
    index: Int,
    items: List<Ad>,
    navController: NavHostController
) {
    val item = items[index]
    // Remembered per controller and ad; a new lambda is built only when either changes.
    val onClick = remember(navController, item) {
        { navController.navigate("ad_details/${item.id}") }
    }
    CarAdCard(item, onClick)
}
