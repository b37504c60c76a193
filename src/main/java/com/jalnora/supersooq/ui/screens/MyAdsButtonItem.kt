/*
 * Renders one lazy-list entry: a full-width, 52dp filled gold button with black content, then a
 * 12dp gap. Clicking it navigates the given controller to the "my_ads" route. Unlike the create-ad
 * item it has no border, so the filled colour alone sets it apart. The caller supplies the row
 * content.
 */
package com.jalnora.supersooq.ui.screens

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
import com.jalnora.supersooq.ui.theme.BlackPrimary
import com.jalnora.supersooq.ui.theme.GoldPrimary

/** Filled button that opens the "my_ads" route, followed by a spacer. */
@Composable
fun LazyItemScope.MyAdsButtonItem(
    navController: NavHostController,
    content: @Composable RowScope.() -> Unit
) {
    // Keyed on navController, so recompositions keep one click lambda instead of allocating a new
    // one each time.
    val navigateToMyAds = remember(navController) {
        { navController.navigate("my_ads") }
    }
    Button(
        onClick = navigateToMyAds,
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = GoldPrimary,
            contentColor = BlackPrimary
        ),
        content = content
    )
    Spacer(modifier = Modifier.height(12.dp))
}
