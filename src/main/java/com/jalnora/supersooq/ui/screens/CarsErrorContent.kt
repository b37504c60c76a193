/*
 * Shows an error message with a retry button for the cars screen. Pressing the button asks the
 * view model to retry, and the button's label comes from RetryButtonLabel.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnora.supersooq.ui.theme.GoldPrimary
import com.jalnora.supersooq.ui.viewmodel.CarsViewModel

@Composable
fun ColumnScope.CarsErrorContent(errorMessage: String, carsViewModel: CarsViewModel) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The message gets an Arabic prefix meaning "Error" and is shown in red at 14sp.
        Text("خطأ: $errorMessage", color = Color.Red, fontSize = 14.sp, modifier = Modifier.padding(bottom = 8.dp))
        // Retry is handed entirely to the view model, and this composable keeps no state of its
        // own.
        Button(
            onClick = { carsViewModel.retry() },
            colors = ButtonDefaults.buttonColors(containerColor = GoldPrimary)
        ) { RetryButtonLabel() }
    }
}
