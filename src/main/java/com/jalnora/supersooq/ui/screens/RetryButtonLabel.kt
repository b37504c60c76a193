/*
 * Supplies the black Arabic text for a retry button's content, callable only inside a row scope.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun RowScope.RetryButtonLabel() {
    Text(
        text = "إعادة المحاولة",
        color = Color.Black
    )
}
