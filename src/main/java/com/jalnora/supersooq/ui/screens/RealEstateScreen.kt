/*
 * Shows the real estate ads list together with its search. RealEstateViewModel exposes the ads,
 * search results, suggestions, loading flags and error as flows, and the query text lives in local
 * state. SearchEffect receives that text along with the view model's search, suggestion and clear
 * functions. CategoryScreen is then given the list to show, a combined loading flag, an empty
 * flag, and the clear button, suggestions and error slots built from ClearSearchButton,
 * SuggestionsList and ErrorMessage.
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
import com.jalnora.supersooq.ui.viewmodel.RealEstateViewModel
import com.jalnora.supersooq.ui.viewmodel.RealEstateViewModelFactory

/**
 * Real estate ads (category 2); while a query is entered the list shows its search results.
 */
@Composable
fun RealEstateScreen(navController: NavHostController) {
    // viewModel() only uses this factory the first time for this owner. Later passes get the same
    // instance back.
    val viewModel: RealEstateViewModel = viewModel(factory = RealEstateViewModelFactory(AdsRepository(ApiService.create())))
    val searchQuery = remember { mutableStateOf("") }
    val suggestions = viewModel.suggestions.collectAsState()
    val realEstateAds by viewModel.realEstateAds.collectAsState()
    val searchResults by viewModel.searchResults.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isSearching by viewModel.isSearching.collectAsState()
    val error by viewModel.error.collectAsState()

    SearchEffect(searchQuery.value, viewModel::searchRealEstateAds, viewModel::loadSuggestions, viewModel::clearSearch, viewModel::clearSuggestions)

    // A query of only spaces still shows realEstateAds. searchResults replace the list only once
    // the query has visible text.
    val ads = if (searchQuery.value.isNotBlank()) searchResults else realEstateAds
    CategoryScreen(
        navController, "real_estate", "عقارات", searchQuery, isLoading || isSearching, ads.isEmpty(),
        trailingIcon = { ClearSearchButton(viewModel, searchQuery) },
        suggestions = if (suggestions.value.isEmpty()) null else { { SuggestionsList(suggestions, viewModel, searchQuery) } },
        error = error?.let { message -> { ErrorMessage(message, viewModel) } }
    ) {
        // Each row is keyed by its ad's id, so rows keep their identity when the shown list
        // changes. The ids must be unique within one list.
        items(ads.size, key = { ads[it].id }) { index -> RealEstateItemContent(ads, navController, index) }
    }
}
