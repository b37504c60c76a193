package com.jalnora.supersooq.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalnora.supersooq.Constants
import com.jalnora.supersooq.data.models.Ad
import com.jalnora.supersooq.data.remote.ApiClient
import com.jalnora.supersooq.data.repository.AdsRepository
import com.jalnora.supersooq.utils.ErrorHelper

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds home-screen state: featured ads, debounced global search, and autocomplete suggestions,
 * each exposed read-only as a StateFlow.
 */
class HomeViewModel : ViewModel() {

    private val apiService = ApiClient.apiService

    private val _featuredAds = MutableStateFlow<List<Ad>>(emptyList())
    val featuredAds: StateFlow<List<Ad>> = _featuredAds
    // Global search results
    private val _searchResults = MutableStateFlow<List<Ad>>(emptyList())
    val searchResults: StateFlow<List<Ad>> = _searchResults
    private val _suggestions = MutableStateFlow<List<String>>(emptyList())
    val suggestions: StateFlow<List<String>> = _suggestions
    private val adsRepository = AdsRepository(apiService)

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    // Separate loading state for search
    private val _isSearching = MutableStateFlow(false)
    val isSearching: StateFlow<Boolean> = _isSearching

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    // Search debounce job
    private var searchJob: Job? = null
    private var suggestionsJob: Job? = null

    /**
     * Featured ads start loading as soon as the ViewModel is created, so the screen does not need
     * to trigger the first load.
     */
    init {
        loadFeaturedAds()
    }

    fun loadFeaturedAds() {
        viewModelScope.launch {
            try {
                _isLoading.value = true
                _error.value = null

                val response = apiService.getFeaturedAds()

                if (response.isSuccessful) {
                    val baseResponse = response.body()

                    // Results are replaced only when the HTTP call succeeds and the body's success
                    // flag is set. Otherwise the server message becomes the error and the previous
                    // list stays.
                    if (baseResponse != null && baseResponse.success) {
                        // ✅ Ads يجي من داخل data
                        _featuredAds.value = (baseResponse.data?.ads.orEmpty()).distinctBy { it.id }
                    } else {
                        _error.value = ErrorHelper.sanitize(baseResponse?.message)
                    }
                } else {
                    _error.value = ErrorHelper.sanitize("Server error: ${response.code()}")
                }
            } catch (e: Exception) {
                _error.value = ErrorHelper.sanitize(e.message)
            } finally {
                _isLoading.value = false
            }
        }
    }

    // Global search with debounce
    fun searchAds(query: String) {
        // Cancel previous search job
        searchJob?.cancel()

        if (query.isBlank()) {
            _searchResults.value = emptyList()
            _isSearching.value = false
            return
        }

        // Each keystroke cancels the prior job, so only a query left unchanged for 500 ms reaches
        // the network.
        searchJob = viewModelScope.launch {
            try {
                _isSearching.value = true
                _error.value = null

                // Add delay for debounce (500ms)
                delay(Constants.UI.DEBOUNCE_DELAY)

                // Search always fetches only the first page of 20 results, with duplicate ids
                // removed.
                val response = apiService.globalSearchAds(
                    search = query,
                    page = 1,
                    limit = Constants.Ad.PAGINATION_LIMIT
                )

                if (response.isSuccessful) {
                    val baseResponse = response.body()

                    if (baseResponse != null && baseResponse.success) {
                        // ✅ Ads come from inside data
                        _searchResults.value = (baseResponse.data?.ads.orEmpty()).distinctBy { it.id }
                    } else {
                        // A null message becomes empty and is then shown as an empty error. Any
                        // message mentioning minimum, characters, حرف, or the digit 2 is
                        // suppressed.
                        val msg = baseResponse?.message ?: ""
                        // Don't show error for minimum length (query < 2 chars)
                        if (!msg.contains("minimum", ignoreCase = true) &&
                            !msg.contains("characters", ignoreCase = true) &&
                            !msg.contains("حرف", ignoreCase = true) &&
                            !msg.contains("2", ignoreCase = false)) {
                            _error.value = msg
                        }
                    }
                } else {
                    // Only show error if it's not a 400
                    if (response.code() != 400) {
                        _error.value = "Search error: ${response.code()}"
                    }
                }

            } catch (e: CancellationException) {
                // Rethrow cancellation so the coroutine stops properly
                throw e
            } catch (e: Exception) {
                // Filter out minimum length errors - don't show these to users
                val errorMsg = e.message ?: ""
                if (!errorMsg.contains("minimum", ignoreCase = true) &&
                    !errorMsg.contains("characters", ignoreCase = true)) {
                    _error.value = ErrorHelper.sanitize("Search error: $errorMsg")
                }
            } finally {
                // Runs on cancel too; only the current search turns the spinner off, so a
                // superseded job leaves a newer one's spinner on.
                if (searchJob == coroutineContext[Job]) _isSearching.value = false
            }
        }
    }

    /**
     * Unlike a blank query, this also clears the error but leaves isSearching untouched.
     */
    fun clearSearch() {
        searchJob?.cancel()
        _searchResults.value = emptyList()
        _error.value = null
    }
    /**
     * Load search suggestions for autocomplete
     */
    fun loadSuggestions(query: String) {
        suggestionsJob?.cancel()
        // Queries under 2 characters never reach the repository and empty the list.
        if (query.length < 2) {
            _suggestions.value = emptyList()
            return
        }

        // Each request cancels the one before, so a slower earlier reply cannot overwrite a newer
        // one. Any failure yields an empty list.
        suggestionsJob = viewModelScope.launch {
            try {
                _suggestions.value = adsRepository.getSuggestions(query, null)
            } catch (e: Exception) {
                _suggestions.value = emptyList()
            }
        }
    }

    /**
     * Clear suggestions
     */
    fun clearSuggestions() {
        suggestionsJob?.cancel()
        _suggestions.value = emptyList()
    }


    /**
     * viewModelScope cancels its children anyway; this only cancels the search explicitly.
     */
    override fun onCleared() {
        super.onCleared()
        searchJob?.cancel()
    }

    fun retry() {
        loadFeaturedAds()
    }
}
