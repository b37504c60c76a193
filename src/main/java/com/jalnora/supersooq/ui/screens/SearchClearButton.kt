/*
 * Shows a close icon only while the shared search text is non-empty; tapping it empties that text
 * and asks the view model to clear both the search and its suggestions.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.jalnora.supersooq.ui.viewmodel.LandsViewModel

internal class SearchClearButton(
    private val landsViewModel: LandsViewModel,
    private val searchQuery: MutableState<String>
) {
    @Composable
    fun Content() {
        // Reading searchQuery.value here subscribes this composable, so the button appears and
        // disappears as the text changes.
        if (searchQuery.value.isNotEmpty()) {
            IconButton(onClick = {
                searchQuery.value = ""
                landsViewModel.clearSearch()
                landsViewModel.clearSuggestions()
            }) {
                Icon(Icons.Default.Close, "إغلاق البحث", tint = Color.White)
            }
        }
    }
}
