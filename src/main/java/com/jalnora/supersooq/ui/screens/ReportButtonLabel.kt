/*
 * Shows a small white spinner in a button row while a report is being sent, and a fixed white text
 * label otherwise.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
private fun RowScope.ReportButtonLabel(isReporting: Boolean) {
    // Follows the isReporting flag that submitAdReport sets before its request and clears
    // afterwards.
    if (isReporting) {
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
    } else {
        Text("إرسال البلاغ", color = Color.White)
    }
}
