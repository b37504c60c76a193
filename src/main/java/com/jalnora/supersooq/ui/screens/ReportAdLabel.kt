/*
 * Lays out a report-ad label: a 14 dp flag icon, a 4 dp gap and 12 sp Arabic text. The icon and
 * text share the same red at 60% alpha, so they read as one muted warning.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.ReportAdLabel() {
    Icon(
        Icons.Default.Flag,
        contentDescription = null,
        modifier = Modifier.size(14.dp),
        tint = Color.Red.copy(alpha = 0.6f)
    )
    Spacer(Modifier.width(4.dp))
    Text(
        "الإبلاغ عن هذا الإعلان",
        color = Color.Red.copy(alpha = 0.6f),
        fontSize = 12.sp
    )
}
