package com.jalnora.supersooq.ui.screens

import androidx.navigation.NavHostController
import com.jalnora.supersooq.data.models.Ad

/**
 * Navigates to the ad_details route, with the ad's id as its path segment.
 */
internal fun openAdDetails(navController: NavHostController, ad: Ad) {
    navController.navigate("ad_details/${ad.id}")
}
