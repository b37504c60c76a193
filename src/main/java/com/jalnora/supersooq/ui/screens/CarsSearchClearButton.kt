/*
 * Shows a clear button only while the search text is non-empty. Tapping it empties the query and
 * clears the view model's search and suggestions.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.jalnora.supersooq.ui.viewmodel.CarsViewModel

@Composable
fun CarsSearchClearButton(carsViewModel: CarsViewModel, searchQuery: MutableState<String>) {
    // An empty query hides the button completely.
    if (searchQuery.value.isNotEmpty()) {
        IconButton(onClick = {
            searchQuery.value = ""
            carsViewModel.clearSearch()
            carsViewModel.clearSuggestions()
        }) {
            clearIconContent()
        }
    }
}
