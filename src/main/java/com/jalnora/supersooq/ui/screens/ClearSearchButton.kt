/*
 * Renders a close button that resets the search: the caller's query state is emptied, then
 * RealEstateViewModel clears its search and its suggestions.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.jalnora.supersooq.ui.viewmodel.RealEstateViewModel

@Composable
internal fun ClearSearchButton(realEstateViewModel: RealEstateViewModel, searchQuery: MutableState<String>) {
    // Nothing is drawn for an empty query, so the button appears only while there is text to
    // clear.
    if (searchQuery.value.isNotEmpty()) {
        IconButton(onClick = {
            searchQuery.value = ""
            realEstateViewModel.clearSearch()
            realEstateViewModel.clearSuggestions()
        }) {
            Icon(Icons.Default.Close, contentDescription = "مسح البحث", tint = Color.Gray)
        }
    }
}
