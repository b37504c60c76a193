/*
 * Lists up to five search suggestions as tappable rows separated by faint gold dividers. Tapping a
 * row copies its text into the caller-owned query state and asks the view model to clear the
 * suggestions.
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
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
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
import com.jalnora.supersooq.ui.viewmodel.LandsViewModel

internal class SearchSuggestionsColumn(
    private val suggestions: State<List<String>>,
    private val landsViewModel: LandsViewModel,
    private val searchQuery: MutableState<String>
) {
    @Composable
    fun ColumnScope.Content() {
        Column {
            // Only the first five entries are shown, so eight suggestions give rows for indexes 0
            // to 4, and an empty list composes only the empty Column.
            suggestions.value.take(5).forEach { suggestion ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The chosen text is written into the query first, and no search call
                            // is made from this click.
                            searchQuery.value = suggestion
                            landsViewModel.clearSuggestions()
                        }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null content description marks the icon as decorative, leaving the text to
                    // carry the meaning.
                    Icon(
                        Icons.Default.Search,
                        null,
                        modifier = Modifier.size(16.dp),
                        tint = GoldPrimary.copy(alpha = 0.6f)
                    )
                    Spacer(Modifier.width(12.dp))
                    Text(
                        suggestion,
                        color = Color.White,
                        fontSize = 14.sp
                    )
                }

                // Rows are compared by value, so any row equal to the last shown entry gets no
                // divider. With [a, b, a], only b is followed by a divider.
                if (suggestion != suggestions.value.take(5).last()) {
                    HorizontalDivider(
                        color = GoldPrimary.copy(alpha = 0.2f)
                    )
                }
            }
        }
    }
}
