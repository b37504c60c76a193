/*
 * Exposes one category's ad listings, search results and text suggestions to the UI as read-only
 * state flows, each backed by a private mutable flow that only this view model writes. Browsing,
 * searching and suggestions run in viewModelScope. Search and suggestions keep a handle to their
 * current job, so a new query cancels the one before it. Loading and searching both clear the
 * shared error flow when they start and set a sanitized message on failure, while a failed
 * suggestion request only empties its list.
 */
package com.jalnora.supersooq.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnora.supersooq.Constants
import com.jalnora.supersooq.data.models.Ad
import com.jalnora.supersooq.data.repository.AdsRepository
import com.jalnora.supersooq.utils.ErrorHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class LandsViewModel(
    private val adsRepository: AdsRepository
) : ViewModel() {
    
    private val _landAds = MutableStateFlow<List<Ad>>(emptyList())
    val landAds: StateFlow<List<Ad>> = _landAds
    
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

    /**
     * Category id passed to every repository call here, so browsing, search and suggestions all
     * stay within the same category.
     */
    private val landsCategoryId = 3
    private var searchJob: Job? = null
    private var suggestionsJob: Job? = null

    init {
        try {
            loadLandAds()
        } catch (e: Exception) {
            _error.value = ErrorHelper.sanitize("ApiClient not initialized: ${e.message}")
        }
    }

    fun loadLandAds() {
        viewModelScope.launch {
            try {
                _isLoading.value = true
                _error.value = null
                // Only the first page is requested, and results are deduplicated by id before
                // publishing, so two entries sharing an id appear once.
                adsRepository.browseAds(
                    categoryId = landsCategoryId,
                    page = 1,
                    limit = Constants.Ad.PAGINATION_LIMIT
                ).also { result ->
                    result.onSuccess { ads ->
                        _landAds.value = ads.distinctBy { it.id }
                    }
                    // A failed result leaves the previous list in place and only sets the error
                    // message.
                    result.exceptionOrNull()?.let {
                        _error.value = ErrorHelper.sanitize(it.message)
                    }
                }
            } catch (e: Exception) {
                _error.value = ErrorHelper.sanitize("Network error: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun searchLandAds(query: String) {
        if (query.isBlank()) {
            searchJob?.cancel()
            _searchResults.value = emptyList()
            return
        }
        
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            try {
                _isSearching.value = true
                _error.value = null
                // Each call cancels the previous job before launching, so keystrokes arriving
                // within this delay cancel the pending job while it waits, and only the last query
                // in a burst reaches the repository.
                delay(Constants.UI.DEBOUNCE_DELAY) // Debounce 500ms
                
                adsRepository.searchAds(landsCategoryId, query).also { result ->
                    result.onSuccess { ads ->
                        _searchResults.value = ads.distinctBy { it.id }
                    }
                    result.exceptionOrNull()?.let { e ->
                        val msg = e.message ?: ""
                        // Messages containing "minimum", "characters" or the listed Arabic word,
                        // matched case-insensitively, are not shown; every other failure replaces
                        // the error text.
                        if (!msg.contains("minimum", true) && !msg.contains("characters", true) && !msg.contains("حرف", true)) {
                            _error.value = ErrorHelper.sanitize(msg)
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so a superseded search ends quietly instead of being reported as a
                // search error.
                throw e
            } catch (e: Exception) {
                _error.value = ErrorHelper.sanitize("Search error: ${e.message}")
            } finally {
                // Only the current search resets the flag, so a superseded job cannot turn it off.
                if (searchJob == coroutineContext[Job]) _isSearching.value = false
            }
        }
    }

    fun clearSearch() {
        searchJob?.cancel()
        _searchResults.value = emptyList()
    }

    fun loadSuggestions(query: String) {
        suggestionsJob?.cancel()
        // Suggestions need at least two characters; a one-letter query like "a" clears the list,
        // and no job stays running because the previous one was cancelled above.
        if (query.length < 2) {
            _suggestions.value = emptyList()
            return
        }
        // Each request cancels the one before, so a slower earlier response cannot replace a later
        // one's list.
        suggestionsJob = viewModelScope.launch {
            try {
                _suggestions.value = adsRepository.getSuggestions(query, landsCategoryId)
            } catch (e: Exception) {
                // Any failure yields an empty list rather than setting the error flow.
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
        searchJob?.cancel()
    }

    fun clearError() {
        _error.value = null
    }

    fun retry() {
        loadLandAds()
    }
}
