/*
 * Shows the land ads list together with its search. LandsViewModel exposes the ads, search
 * results, suggestions, loading flags and error as flows, and the query text lives in local state.
 * SearchEffect gets that text along with the view model's search, suggestion and clear functions.
 * CategoryScreen then receives the list to show, one combined loading flag and an empty flag.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.jalnora.supersooq.data.remote.ApiService
import com.jalnora.supersooq.data.repository.AdsRepository
import com.jalnora.supersooq.ui.viewmodel.LandsViewModel
import com.jalnora.supersooq.ui.viewmodel.LandsViewModelFactory

/**
 * Land ads (category 3); while a query is entered the list shows its search results.
 */
@Composable
fun LandsScreen(navController: NavHostController) {
    // viewModel() builds a view model with the factory only the first time for this owner. Later
    // recompositions get the existing instance back, even though a new repository and factory are
    // created on each pass.
    val viewModel: LandsViewModel = viewModel(factory = LandsViewModelFactory(AdsRepository(ApiService.create())))
    val searchQuery = remember { mutableStateOf("") }
    val suggestions = viewModel.suggestions.collectAsState()
    val landAds by viewModel.landAds.collectAsState()
    val searchResults by viewModel.searchResults.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isSearching by viewModel.isSearching.collectAsState()
    val error by viewModel.error.collectAsState()

    SearchEffect(searchQuery.value, viewModel::searchLandAds, viewModel::loadSuggestions, viewModel::clearSearch, viewModel::clearSuggestions)

    // The query must have visible text to count as a search. A query of only spaces still shows
    // the full landAds list rather than searchResults.
    val ads = if (searchQuery.value.isNotBlank()) searchResults else landAds
    CategoryScreen(
        navController, "lands", "أراضي", searchQuery, isLoading || isSearching, ads.isEmpty(),
        trailingIcon = { SearchClearButton(viewModel, searchQuery).Content() },
        suggestions = if (suggestions.value.isEmpty()) null else {
            { with(SearchSuggestionsColumn(suggestions, viewModel, searchQuery)) { Content() } }
        },
        error = error?.let { message -> { with(ErrorRetryColumn(message, viewModel)) { Content() } } }
    ) {
        // Each row is keyed by its ad's id, so rows keep their identity when the list switches
        // between landAds and searchResults. LazyColumn requires these keys to be unique within
        // the list.
        items(ads.size, key = { ads[it].id }) { index -> LandItemContent(ads, navController, index) }
    }
}
