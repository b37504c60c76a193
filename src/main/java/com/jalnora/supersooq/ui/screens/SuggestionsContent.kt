/*
 * Provides the home search's suggestion list and its clear button, both working on the same
 * MutableState query and HomeViewModel. Choosing a suggestion writes it into the query and asks
 * the view model to clear its suggestions. The clear button empties the query and clears both the
 * search and the suggestions. searchTrailingIcon returns either null or a composable lambda
 * instead of drawing anything, so the caller can use it as an optional trailing icon.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnora.supersooq.ui.theme.GoldPrimary
import com.jalnora.supersooq.ui.viewmodel.HomeViewModel

/**
 * The home search's suggestions, at most five; a tap puts one in the field and closes the list.
 */
@Composable
internal fun ColumnScope.SuggestionsContent(suggestions: State<List<String>>, homeViewModel: HomeViewModel, searchQuery: MutableState<String>) {
    Column {
        // take(5) only limits what is drawn, not the list itself. With eight suggestions the first
        // five appear; with fewer, all of them appear.
        suggestions.value.take(5).forEach { suggestion ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // The tapped text replaces the query first, and then clearSuggestions is
                        // asked to empty the list that this composable draws from.
                        searchQuery.value = suggestion
                        homeViewModel.clearSuggestions()
                    }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.Search, null, Modifier.size(16.dp), tint = GoldPrimary.copy(alpha = 0.6f))
                Spacer(Modifier.width(12.dp))
                Text(suggestion, color = Color.White, fontSize = 14.sp)
            }
        }
    }
}

/**
 * The home search field's clear icon, none while the field is empty.
 */
internal fun searchTrailingIcon(homeViewModel: HomeViewModel, searchQuery: MutableState<String>): (@Composable () -> Unit)? =
    if (searchQuery.value.isEmpty()) null else {
        {
            // The emptiness check runs when searchTrailingIcon is called, not when the lambda
            // runs. After this click empties the query, the next call returns null and the icon
            // disappears.
            IconButton(onClick = {
                searchQuery.value = ""
                homeViewModel.clearSearch()
                homeViewModel.clearSuggestions()
            }) { clearIconContent() }
        }
    }

@Composable
fun clearIconContent() {
    // This icon gives screen readers a label, unlike the search icons in the suggestion rows,
    // which pass null.
    Icon(Icons.Default.Close, contentDescription = "مسح البحث", tint = Color.Gray)
}
