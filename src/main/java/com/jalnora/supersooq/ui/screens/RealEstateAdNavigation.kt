package com.jalnora.supersooq.ui.screens

import androidx.navigation.NavHostController
import com.jalnora.supersooq.data.models.Ad

/**
 * Click handler for a real estate ad card: opens the ad details screen.
 */
internal class RealEstateAdNavigation(
    private val navController: NavHostController,
    private val ad: Ad,
) : () -> Unit {
    override fun invoke() {
        // Each call pushes another ad_details entry, so repeated taps stack duplicate screens.
        navController.navigate("ad_details/${ad.id}")
    }
}
