/*
 * Shows a small bold gold Arabic text badge for featured items. Its 12 dp horizontal and 4 dp
 * vertical padding make the badge larger than the text alone, and it needs no parameters or
 * receiver scope.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnora.supersooq.ui.theme.GoldPrimary

@Composable
fun FeaturedBadge() {
    Text(
        "مميز",
        color = GoldPrimary,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp)
    )
}
