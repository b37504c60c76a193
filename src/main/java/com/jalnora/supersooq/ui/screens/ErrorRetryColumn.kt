/*
 * Shows an error message in red above a gold retry button, and passes each retry tap to the view
 * model that was supplied together with the message.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnora.supersooq.ui.theme.GoldPrimary
import com.jalnora.supersooq.ui.viewmodel.LandsViewModel

internal class ErrorRetryColumn(
    private val errorMessage: String,
    private val landsViewModel: LandsViewModel
) {
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier
                .padding(16.dp)
        ) {
            Text(
                "خطأ: $errorMessage",
                color = Color.Red,
                modifier = Modifier.padding(bottom = 8.dp),
                fontSize = 14.sp
            )
            Button(
                onClick = { landsViewModel.retry() },
                colors = ButtonDefaults.buttonColors(containerColor = GoldPrimary)
            ) {
                Text("إعادة المحاولة", fontWeight = FontWeight.Bold)
            }
        }
    }
}
