/*
 * Lays out a label and value pair across the full width. Callers may pass valueColor to tint only
 * the value, while the label always stays grey.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** One line of the profile card: the grey label at the start, the value at the end. */
@Composable
fun ProfileInfoRow(label: String, value: String?, valueColor: Color = Color.White) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(label, color = Color.Gray, fontSize = 14.sp)
        // A null value becomes "-", but an empty string is shown as it is, which leaves the end of
        // the row blank.
        Text(value ?: "-", color = valueColor, fontSize = 14.sp, fontWeight = FontWeight.Medium)
    }
}
