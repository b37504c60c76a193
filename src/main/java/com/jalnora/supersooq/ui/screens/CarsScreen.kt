/*
 * Connects the cars view model to the shared category layout. It collects the view model's flows,
 * hands query changes to SearchEffect and picks either search results or all car ads for the list.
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
import com.jalnora.supersooq.ui.viewmodel.CarsViewModel
import com.jalnora.supersooq.ui.viewmodel.CarsViewModelFactory

/**
 * Car ads (category 1); while a query is entered the list shows its search results.
 */
@Composable
fun CarsScreen(navController: NavHostController) {
    // A new repository and service are built on each composition, but viewModel() uses the factory
    // only when no CarsViewModel is stored yet. Later calls return the stored one.
    val viewModel: CarsViewModel = viewModel(factory = CarsViewModelFactory(AdsRepository(ApiService.create())))
    val searchQuery = remember { mutableStateOf("") }
    val suggestions by viewModel.suggestions.collectAsState()
    val carAds by viewModel.carAds.collectAsState()
    val searchResults by viewModel.searchResults.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isSearching by viewModel.isSearching.collectAsState()
    val error by viewModel.error.collectAsState()

    SearchEffect(searchQuery.value, viewModel::searchCarAds, viewModel::loadSuggestions, viewModel::clearSearch, viewModel::clearSuggestions)

    // A blank query falls back to all car ads, e.g. "   " shows carAds rather than old search
    // results.
    val ads = if (searchQuery.value.isNotBlank()) searchResults else carAds
    // The spinner shows while either loading or searching, and the empty text follows whichever
    // list was chosen above.
    CategoryScreen(
        navController, "cars", "سيارات", searchQuery, isLoading || isSearching, ads.isEmpty(),
        trailingIcon = { CarsSearchClearButton(viewModel, searchQuery) },
        suggestions = if (suggestions.isEmpty()) null else { { CarsSuggestionItems(suggestions, viewModel, searchQuery) } },
        error = error?.let { message -> { CarsErrorContent(message, viewModel) } }
    ) {
        // Ads are keyed by id, so ids must be unique within the list handed to LazyColumn.
        items(ads.size, key = { ads[it].id }) { index -> CarItemContent(index, ads, navController) }
    }
}
