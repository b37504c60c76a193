/*
 * Draws the page shared by the category screens and runs their search side effect. CategoryScreen
 * stacks a title, a search field bound to the caller's MutableState, optional suggestion and error
 * cards, and a box that shows a spinner, an empty message or the caller's list. Typing writes to
 * that state, which recomposes the caller. The caller then passes the new text to SearchEffect,
 * which calls back into the caller's search, suggestion or clear functions. CategoryScreen holds
 * no data of its own; loading, emptiness, suggestions and errors are all decided by the caller and
 * passed in as flags or lambdas.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.jalnora.supersooq.ui.components.HomeBottomNavigation
import com.jalnora.supersooq.ui.theme.BlackSecondary
import com.jalnora.supersooq.ui.theme.GoldPrimary
import com.jalnora.supersooq.ui.theme.GoldSecondary

/**
 * The body that the real estate, cars and lands screens share, laid out like the home screen: the
 * title, the search field, the suggestions card, the error card, then the spinner, the list or the
 * empty text. Each screen hands in its own pieces.
 */
@Composable
internal fun CategoryScreen(
    navController: NavHostController,
    route: String,
    title: String,
    searchQuery: MutableState<String>,
    isLoading: Boolean,
    isEmpty: Boolean,
    trailingIcon: @Composable () -> Unit,
    suggestions: (@Composable ColumnScope.() -> Unit)?,
    error: (@Composable ColumnScope.() -> Unit)?,
    items: LazyListScope.() -> Unit
) {
    // systemBarsPadding on the Scaffold and its paddingValues on the column keep the content clear
    // of the system bars and the bottom navigation. route is handed to HomeBottomNavigation.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        bottomBar = { HomeBottomNavigation(navController, route) }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .padding(paddingValues)
                .padding(16.dp)
        ) {
            Text(title, color = GoldPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(bottom = 16.dp))
            // Each keystroke writes straight into searchQuery, so the caller recomposes with the
            // new text and SearchEffect sees it.
            OutlinedTextField(
                value = searchQuery.value,
                onValueChange = { searchQuery.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("ابحث في $title") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null, tint = GoldPrimary) },
                trailingIcon = trailingIcon,
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    cursorColor = GoldPrimary,
                    focusedBorderColor = GoldPrimary,
                    unfocusedBorderColor = GoldSecondary
                ),
                shape = RoundedCornerShape(12.dp)
            )
            // Suggestions appear only for a non-blank query, so a suggestions lambda the caller
            // still passes is hidden once the field is emptied. The lambda draws inside the card's
            // column scope.
            if (suggestions != null && searchQuery.value.isNotBlank()) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = BlackSecondary),
                    border = BorderStroke(1.dp, GoldPrimary.copy(alpha = 0.3f)),
                    content = suggestions
                )
            }
            // The error card sits above the results box and stays as long as error is non-null,
            // whatever the loading or empty state.
            if (error != null) {
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.Red.copy(alpha = 0.1f)),
                    border = BorderStroke(1.dp, Color.Red.copy(alpha = 0.3f)),
                    content = error
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                contentAlignment = Alignment.TopCenter
            ) {
                // Loading takes precedence over empty: while isLoading is true the spinner shows
                // even for an empty list, and the list is drawn only when neither flag holds.
                when {
                    // The 80.dp top padding places the spinner and the empty text well below the
                    // search field, in the same position.
                    isLoading -> CircularProgressIndicator(color = GoldPrimary, modifier = Modifier.padding(top = 80.dp))
                    isEmpty -> Text("لا توجد إعلانات حالياً", color = Color.Gray, fontSize = 16.sp, modifier = Modifier.padding(top = 80.dp))
                    else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp), content = items)
                }
            }
        }
    }
}

/**
 * Searches and loads suggestions for each query entered; an empty field clears both, as on the
 * home screen.
 */
@Composable
internal fun SearchEffect(
    searchQuery: String,
    search: (String) -> Unit,
    loadSuggestions: (String) -> Unit,
    clearSearch: () -> Unit,
    clearSuggestions: () -> Unit
) {
    // Keyed on the text, so each change cancels the previous run and starts a new one, while
    // recomposing with the same query does nothing.
    LaunchedEffect(searchQuery) {
        // isNotBlank treats whitespace as empty, e.g. "  " clears results and suggestions instead
        // of searching.
        if (searchQuery.isNotBlank()) {
            // Search is requested before suggestions, both with the untrimmed text as typed.
            search(searchQuery)
            loadSuggestions(searchQuery)
        } else {
            clearSearch()
            clearSuggestions()
        }
    }
}
