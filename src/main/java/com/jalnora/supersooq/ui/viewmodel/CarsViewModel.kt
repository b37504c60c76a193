package com.jalnora.supersooq.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalnora.supersooq.Constants
import com.jalnora.supersooq.data.models.Ad
import com.jalnora.supersooq.data.repository.AdsRepository
import com.jalnora.supersooq.utils.ErrorHelper

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CarsViewModel(private val adsRepository: AdsRepository) : ViewModel() {

    private val _carAds = MutableStateFlow<List<Ad>>(emptyList())
    val carAds: StateFlow<List<Ad>> = _carAds

    // ──── Search-specific state ────
    private val _searchResults = MutableStateFlow<List<Ad>>(emptyList())
    val searchResults: StateFlow<List<Ad>> = _searchResults

    private val _suggestions = MutableStateFlow<List<String>>(emptyList())
    val suggestions: StateFlow<List<String>> = _suggestions

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _isSearching = MutableStateFlow(false)
    val isSearching: StateFlow<Boolean> = _isSearching

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    // For debounce — only keep one search in flight
    private var searchJob: Job? = null
    private var suggestionsJob: Job? = null

    // Cars category is ID 1
    private val carsCategoryId = 1

    init {
        // Errors thrown synchronously while launching are reported through error instead of
        // crashing construction.
        try {
            loadCarAds()
        } catch (e: Exception) {
            _error.value = ErrorHelper.sanitize("ApiClient not initialized: ${e.message}")
        }
    }

    fun loadCarAds() {
        viewModelScope.launch {
            try {
                _isLoading.value = true
                _error.value = null
                // Always fetches only the first page of 20 cars in category 1. A retry replaces
                // the list rather than appending to it.
                adsRepository.browseAds(
                    categoryId = carsCategoryId, // Cars category
                    page = 1,
                    limit = Constants.Ad.PAGINATION_LIMIT
                )
                    .onSuccess {
                        // Deduplicate by ID to prevent displaying same items
                        _carAds.value = it.distinctBy { car -> car.id }
                    }
                    .onFailure {
                        _error.value = ErrorHelper.sanitize(it.message)
                    }
            } catch (e: Exception) {
                _error.value = ErrorHelper.sanitize("Network error: ${e.message}")
            } finally {
                // Cleared on success, failure or exception alike, so the spinner never sticks.
                _isLoading.value = false
            }
        }
    }

    // Search for car ads with query (DEBOUNCED)
    fun searchCarAds(query: String) {
        if (query.isBlank()) {
            // empty query → clear search results & cancel any pending job
            searchJob?.cancel()
            _searchResults.value = emptyList()
            // don't clear _carAds here
            return
        }

        // cancel previous job (if any) so only the latest search runs
        searchJob?.cancel()

        // The delay runs inside the job, so a newer call that cancels this job before 500 ms have
        // passed stops it before any request is made. Only the last query typed within that window
        // reaches the repository.
        searchJob = viewModelScope.launch {
            try {
                _isSearching.value = true
                _error.value = null

                // Debounce: wait a bit before querying
                delay(Constants.UI.DEBOUNCE_DELAY)

                val result = adsRepository.searchAds(
                    categoryId = carsCategoryId,
                    query = query
                )

                // Results with a repeated id keep only their first occurrence. Carousel results in
                // _carAds stay untouched, so the UI can fall back to them.
                result.onSuccess { findings ->
                    _searchResults.value = findings.distinctBy { it.id }
                }

                // Failures whose message mentions "minimum", "characters" or "حرف" are dropped
                // without a message, so short queries leave the previous error state untouched.
                // Any other failure is shown after sanitizing; a null message becomes an empty
                // string.
                result.onFailure { e ->
                    val msg = e.message ?: ""
                    // ignore minimum-length errors
                    if (!msg.contains("minimum", true) &&
                        !msg.contains("characters", true) &&
                        !msg.contains("حرف", true)
                    ) {
                        _error.value = ErrorHelper.sanitize(msg)
                    }
                }
            } catch (e: CancellationException) {
                // cancellation must propagate, not be reported as an error
                throw e
            } catch (e: Exception) {
                _error.value = ErrorHelper.sanitize("Network error: ${e.message}")
            } finally {
                // Runs on cancellation too; only the current search resets the flag, so a
                // superseded job cannot turn it off while a newer one runs.
                if (searchJob == coroutineContext[Job]) _isSearching.value = false
            }
        }
    }

    // Clear search results and stop search job
    fun clearSearch() {
        searchJob?.cancel()
        _searchResults.value = emptyList()
        // keep the latest _carAds as-is
        _error.value = null
    }

    // Load search suggestions
    fun loadSuggestions(query: String) {
        suggestionsJob?.cancel()
        // Queries of zero or one character clear suggestions without a request. Any failure also
        // yields an empty list instead of an error.
        if (query.length < 2) {
            _suggestions.value = emptyList()
            return
        }
        suggestionsJob = viewModelScope.launch {
            try {
                _suggestions.value = adsRepository.getSuggestions(query, carsCategoryId)
            } catch (e: Exception) {
                _suggestions.value = emptyList()
            }
        }
    }

    fun clearSuggestions() {
        suggestionsJob?.cancel()
        _suggestions.value = emptyList()
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the search explicitly; viewModelScope also cancels all its jobs when cleared.
        searchJob?.cancel()
    }

    fun clearError() {
        _error.value = null
    }

    fun retry() {
        loadCarAds()
    }
}
