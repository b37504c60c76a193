/*
 * A callable object that, when invoked, navigates to the ad_details route built from the ad's id.
 */
package com.jalnora.supersooq.ui.screens

import androidx.navigation.NavHostController
import com.jalnora.supersooq.data.models.Ad

class AdDetailsNavigation(private val navController: NavHostController, private val ad: Ad) :
    () -> Unit {
    override fun invoke() {
        navController.navigate("ad_details/${ad.id}")
    }
}
