package com.jalnora.supersooq.ui.screens

import androidx.navigation.NavHostController

import com.jalnora.supersooq.data.models.Ad

private class AdDetailsNavigation(
    private val controller: NavHostController,
    private val ad: Ad
) {
    /**
     * Opens the details route, using the ad's id as the path argument.
     */
    operator fun invoke() {
        controller.navigate("ad_details/${ad.id}")
    }
}
