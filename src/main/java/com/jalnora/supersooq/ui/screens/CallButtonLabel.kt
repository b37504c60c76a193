/*
 * Draws the contents of a call button: a black phone icon, then a bold black Arabic label. As a
 * RowScope extension, it can only be called where a Row-like scope, such as a Button's content
 * lambda, is the receiver.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.CallButtonLabel() {
    Icon(
        Icons.Default.Phone,
        contentDescription = "Phone",
        modifier = Modifier.size(20.dp),
       tint = Color.Black

    )
    // An 8 dp gap keeps the icon and the label apart horizontally.
    Spacer(Modifier.width(8.dp))
    Text(
        "اتصال",
        color = Color.Black,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
}
