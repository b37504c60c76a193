/*
 * Waits 300 ms, clears the stored session, then opens the home route.
 */
package com.jalnora.supersooq.ui.screens

import android.content.Context
import androidx.navigation.NavHostController
import com.jalnora.supersooq.utils.SessionManager
import kotlinx.coroutines.delay

suspend fun clearSessionAndGoHome(context: Context, navController: NavHostController) {
    // Wait briefly before clearing the session and navigating
    delay(300)
    SessionManager.clearSession(context)
    navController.navigate("home") {
        // Popping to 0 inclusively empties the back stack, so Back cannot return to earlier
        // screens.
        popUpTo(0) { inclusive = true }
    }
}
