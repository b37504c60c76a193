/*
 * Lists at most five search suggestions as full-width tappable rows, each with a faded gold search
 * icon and white text, separated by faint dividers. Tapping a row writes that suggestion into the
 * caller's query state, then asks RealEstateViewModel to clear its suggestions.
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
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnora.supersooq.ui.theme.GoldPrimary
import com.jalnora.supersooq.ui.viewmodel.RealEstateViewModel

@Composable
internal fun ColumnScope.SuggestionsList(suggestions: State<List<String>>, realEstateViewModel: RealEstateViewModel, searchQuery: MutableState<String>) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // take(5) caps the list at five rows; an empty list renders an empty Column.
        suggestions.value.take(5).forEach { suggestion ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // The chosen suggestion replaces whatever text was typed.
                        searchQuery.value = suggestion
                        realEstateViewModel.clearSuggestions()
                    }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon has no content description, because the Text beside it already carries
                // the suggestion.
                Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = GoldPrimary.copy(alpha = 0.6f)
                )
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = suggestion,
                    color = Color.White,
                    fontSize = 14.sp
                )
            }
            // A divider is drawn after every row except the last of the same first five items. The
            // check compares values rather than positions, so an earlier duplicate of the last
            // item also gets no divider. For [a, b, a], a divider is drawn only after b.
            if (suggestion != suggestions.value.take(5).last()) {
                HorizontalDivider(
                    color = Color.White.copy(alpha = 0.1f)
                )
            }
        }
    }
}
