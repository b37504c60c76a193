/*
 * Shows an error message in red, prefixed with a fixed label, above a gold retry button. Two
 * overloads share this layout and differ only in which view model's retry() the button calls. Both
 * extend ColumnScope, so they can only be called from inside a Column, and each wraps its content
 * in its own padded inner Column.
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnora.supersooq.ui.theme.GoldPrimary
import com.jalnora.supersooq.ui.viewmodel.HomeViewModel
import com.jalnora.supersooq.ui.viewmodel.RealEstateViewModel

/**
 * Real-estate variant: the button only forwards to RealEstateViewModel.retry(). It never clears
 * errorMessage itself, so the text stays for as long as the caller keeps passing it in.
 */
@Composable
internal fun ColumnScope.ErrorMessage(errorMessage: String, realEstateViewModel: RealEstateViewModel) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(
            text = "خطأ: $errorMessage",
            modifier = Modifier.padding(bottom = 8.dp),
            color = Color.Red,
            fontSize = 14.sp
        )
        Button(
            onClick = { realEstateViewModel.retry() },
            colors = ButtonDefaults.buttonColors(containerColor = GoldPrimary)
        ) {
            Text("إعادة المحاولة", color = Color.White)
        }
    }
}

/**
 * The home screen's error, retried through HomeViewModel.
 */
@Composable
internal fun ColumnScope.ErrorMessage(errorMessage: String, homeViewModel: HomeViewModel) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text("خطأ: $errorMessage", modifier = Modifier.padding(bottom = 8.dp), color = Color.Red, fontSize = 14.sp)
        Button(onClick = { homeViewModel.retry() }, colors = ButtonDefaults.buttonColors(containerColor = GoldPrimary)) {
            Text("إعادة المحاولة", color = Color.White)
        }
    }
}
