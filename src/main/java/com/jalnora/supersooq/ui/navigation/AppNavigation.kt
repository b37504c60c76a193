/*
 * Builds the app's NavHost from string routes, two of which carry an ad id as a path argument.
 * Before the graph, it consumes a pending target held on MainActivity. A launched effect turns
 * that target into a route, clears the pending values and then navigates. A target that resolves
 * to no route is left pending.
 */
package com.jalnora.supersooq.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.jalnora.supersooq.MainActivity
import com.jalnora.supersooq.ui.screens.AdDetailsScreen
import com.jalnora.supersooq.ui.screens.CarsScreen
import com.jalnora.supersooq.ui.screens.CreateAdScreen
import com.jalnora.supersooq.ui.screens.EditAdScreen
import com.jalnora.supersooq.ui.screens.HomeScreen
import com.jalnora.supersooq.ui.screens.LandsScreen
import com.jalnora.supersooq.ui.screens.LoginScreen
import com.jalnora.supersooq.ui.screens.MenuScreen
import com.jalnora.supersooq.ui.screens.MyAdsScreen
import com.jalnora.supersooq.ui.screens.RealEstateScreen
import com.jalnora.supersooq.ui.screens.RegisterScreen
import com.jalnora.supersooq.ui.screens.TermsScreen

/**
 * The app's navigation graph. Routes are plain strings, and the screens navigate by them, e.g.
 * "ad_details/7".
 */
@Composable
fun AppNavigation(
    navController: NavHostController = rememberNavController(),
    startDestination: String = "home"
) {
    // A notification's target (MainActivity.pendingNavigation) opens once: "ad_details" with the
    // ad's id, or any other route of the graph by its name.
    val pendingNavigation = MainActivity.pendingNavigation
    val pendingAdId = MainActivity.pendingAdId
    // Keyed on both pending values, so the effect runs again when either one differs at a later
    // composition.
    LaunchedEffect(pendingNavigation, pendingAdId) {
        val route = when {
            pendingNavigation == "ad_details" && pendingAdId != null -> "ad_details/$pendingAdId"
            // A name with no node in the graph leaves route null, so nothing opens and the pending
            // fields are kept.
            pendingNavigation != null && navController.graph.findNode(pendingNavigation) != null -> pendingNavigation
            else -> null
        }
        if (route != null) {
            // Both fields are cleared before navigating, so a later run of this effect does not
            // open the same target a second time.
            MainActivity.pendingNavigation = null
            MainActivity.pendingAdId = null
            navController.navigate(route)
        }
    }
    // startDestination must be one of the routes declared below, and it is "home" unless the
    // caller passes another.
    NavHost(navController = navController, startDestination = startDestination) {
        composable("home") { HomeScreen(navController) }
        // The id is passed on as a string, and a missing argument becomes an empty string.
        composable("ad_details/{adId}") { entry ->
            AdDetailsScreen(navController, entry.arguments?.getString("adId") ?: "")
        }
        composable("my_ads") { MyAdsScreen(navController) }
        // Here the id is parsed to Int, and a missing or non-numeric value becomes 0, e.g.
        // "edit_ad/abc" opens the editor with id 0.
        composable("edit_ad/{adId}") { entry ->
            EditAdScreen(navController, entry.arguments?.getString("adId")?.toIntOrNull() ?: 0)
        }
        composable("terms") { TermsScreen(navController) }
        composable("real_estate") { RealEstateScreen(navController) }
        composable("cars") { CarsScreen(navController) }
        composable("lands") { LandsScreen(navController) }
        composable("menu") { MenuScreen(navController) }
        composable("login") { LoginScreen(navController) }
        composable("register") { RegisterScreen(navController) }
        composable("create_ad") { CreateAdScreen(navController) }
    }
}
