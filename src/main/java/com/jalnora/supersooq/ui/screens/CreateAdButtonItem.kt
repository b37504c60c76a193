/*
 * Renders one lazy-list entry: a full-width, 52dp bordered button with gold content on a
 * secondary-black background and a half-transparent gold outline, then a 12dp gap below it.
 * Clicking the button navigates the given controller to the "create_ad" route. The caller supplies
 * the button's row content, so the label and any icon come from outside.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.jalnora.supersooq.ui.theme.BlackSecondary
import com.jalnora.supersooq.ui.theme.GoldPrimary

/** Bordered button that opens the "create_ad" route, followed by a spacer. */
@Composable
fun LazyItemScope.CreateAdButtonItem(
    navController: NavHostController,
    content: @Composable RowScope.() -> Unit
) {
    // The click lambda is remembered with navController as its key, so recompositions reuse the
    // same instance and it is rebuilt only when a different controller is passed in.
    val navigateToCreateAd = remember(navController) {
        { navController.navigate("create_ad") }
    }
    Button(
        onClick = navigateToCreateAd,
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = BlackSecondary,
            contentColor = GoldPrimary
        ),
        border = BorderStroke(1.dp, GoldPrimary.copy(alpha = 0.5f)),
        content = content
    )
    Spacer(modifier = Modifier.height(12.dp))
}
