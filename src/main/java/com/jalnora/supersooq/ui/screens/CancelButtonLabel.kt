/*
 * Supplies the white Arabic text for a cancel button's content, callable only inside a row scope.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun RowScope.CancelButtonLabel() {
    Text(
        text = "إلغاء",
        color = Color.White
    )
}
