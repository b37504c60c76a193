/*
 * Renders up to five search suggestions as tappable rows, each with a faded gold search icon and
 * white text, with thin dividers between them. Tapping a row writes that suggestion into the
 * shared search query state and asks the view model to clear its suggestions.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnora.supersooq.ui.theme.GoldPrimary
import com.jalnora.supersooq.ui.viewmodel.CarsViewModel

@Composable
fun ColumnScope.CarsSuggestionItems(suggestions: List<String>, carsViewModel: CarsViewModel, searchQuery: MutableState<String>) {
    // Only the first five are shown. A list of 8 gives 5 rows, a list of 3 gives 3 rows, and an
    // empty list gives an empty column.
    val displaySuggestions = suggestions.take(5)
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        displaySuggestions.forEach { suggestion ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // The chosen text goes into the caller's query state first, and the
                        // suggestions are then cleared in the view model.
                        searchQuery.value = suggestion
                        carsViewModel.clearSuggestions()
                    }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    Icons.Default.Search,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = GoldPrimary.copy(alpha = 0.6f)
                )
                Spacer(modifier = Modifier.width(12.dp))
                Text(suggestion, color = Color.White, fontSize = 14.sp)
            }
            // A divider goes between rows but not after the last one. The comparison is by value,
            // so an earlier duplicate of the last string also skips its divider: [a, b, a] draws
            // only one divider, after b.
            if (suggestion != displaySuggestions.last()) {
                HorizontalDivider(color = Color.White.copy(alpha = 0.1f))
            }
        }
    }
}
