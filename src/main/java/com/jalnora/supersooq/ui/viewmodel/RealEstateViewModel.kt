/*
 * Exposes real-estate ads, search results, suggestions, loading flags and an error message to the
 * UI as StateFlows, all fetched from AdsRepository with one fixed category id. Construction starts
 * a browse load. Searches and suggestion lookups each keep their own Job, so a newer call cancels
 * the older one before it launches. Browse and search both clear the shared error when they start
 * and write sanitized failures back into it, so whichever finishes last decides what the UI shows.
 */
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

class RealEstateViewModel(private val adsRepository: AdsRepository) : ViewModel() {

    /**
     * Passed as the category to every repository call here, so browse, search and suggestions all
     * stay within one category.
     */
    private val realEstateCategoryId = 2 // Real Estate category ID

    private val _realEstateAds = MutableStateFlow<List<Ad>>(emptyList())

    private val _searchResults = MutableStateFlow<List<Ad>>(emptyList())
    val searchResults: StateFlow<List<Ad>> = _searchResults
    val realEstateAds: StateFlow<List<Ad>> = _realEstateAds

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _isSearching = MutableStateFlow(false)
    val isSearching: StateFlow<Boolean> = _isSearching

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    private var searchJob: Job? = null
    private var suggestionsJob: Job? = null

    private val _suggestions = MutableStateFlow<List<String>>(emptyList())
    val suggestions: StateFlow<List<String>> = _suggestions

    /**
     * A query shorter than two characters clears the list without calling the repository. Any
     * failure also yields an empty list, so suggestions never touch the shared error state.
     */
    fun loadSuggestions(query: String) {
        // Cancelled first, even for short queries, so a slower lookup for an earlier query cannot
        // overwrite the cleared list.
        suggestionsJob?.cancel()
        if (query.length < 2) {
            _suggestions.value = emptyList()
            return
        }

        suggestionsJob = viewModelScope.launch {
            try {
                _suggestions.value = adsRepository.getSuggestions(query, realEstateCategoryId)
            } catch (e: Exception) {
                _suggestions.value = emptyList()
            }
        }
    }

    fun clearSuggestions() {
        suggestionsJob?.cancel()
        _suggestions.value = emptyList()
    }

    init {
        try {
            loadRealEstateAds()
        } catch (e: Exception) {
            _error.value = ErrorHelper.sanitize("ApiClient not initialized: ${e.message}")
        }
    }

    /**
     * On a failed Result the current ad list is kept and only the error is set. The finally block
     * resets isLoading whether the call succeeds, fails or throws.
     */
    fun loadRealEstateAds() {
        viewModelScope.launch {
            try {
                _isLoading.value = true
                _error.value = null

                val result = adsRepository.browseAds(realEstateCategoryId)

                if (result.isSuccess) {
                    // Remove duplicate ads by id
                    _realEstateAds.value = result.getOrThrow()
                        .distinctBy { it.id }
                }

                result.exceptionOrNull()?.let {
                    _error.value = ErrorHelper.sanitize(it.message)
                }

            } catch (e: Exception) {
                _error.value = ErrorHelper.sanitize("Network error: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * A blank query cancels any pending search and empties the results. Otherwise each call
     * cancels the previous job and starts one that first waits the debounce delay. For example,
     * typing three letters quickly cancels the first two jobs during their delay, and only the
     * last query reaches the repository.
     */
    fun searchRealEstateAds(query: String) {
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

                // Cancelling this job during the delay throws CancellationException here, which
                // skips the repository call.
                delay(Constants.UI.DEBOUNCE_DELAY)

                val result = adsRepository.searchAds(
                    categoryId = realEstateCategoryId,
                    query = query
                )

                if (result.isSuccess) {
                    _searchResults.value = result.getOrThrow()
                        .distinctBy { it.id }
                }

                result.exceptionOrNull()?.let { exception ->
                    val errorMsg = exception.message ?: ""
                    // Messages mentioning a minimum, characters or the other listed keyword leave
                    // error untouched, so short-query rejections do not show as errors. A null
                    // message becomes an empty string and is sanitized as is.
                    if (errorMsg.contains("minimum", ignoreCase = true) ||
                        errorMsg.contains("characters", ignoreCase = true) ||
                        errorMsg.contains("حرف", ignoreCase = true)
                    ) {
                        // Silently ignore
                    } else {
                        _error.value = ErrorHelper.sanitize(errorMsg)
                    }
                }

            } catch (e: CancellationException) {
                // Rethrown so a cancelled search is not reported as a network error by the catch
                // below.
                throw e
            } catch (e: Exception) {
                _error.value = ErrorHelper.sanitize("Network error: ${e.message}")
            } finally {
                // Runs on cancellation too; only the current search resets isSearching, so a
                // superseded job cannot clear a newer one's flag.
                if (searchJob == coroutineContext[Job]) _isSearching.value = false
            }
        }
    }

    /**
     * The cancelled job is still stored in searchJob, so its finally block sees itself as current
     * and resets isSearching.
     */
    fun clearSearch() {
        searchJob?.cancel()
        _searchResults.value = emptyList()
    }

    // Cancel search when ViewModel is cleared
    override fun onCleared() {
        super.onCleared()
        searchJob?.cancel()
    }

    fun clearError() {
        _error.value = null
    }

    /**
     * Reruns the whole browse load, which clears error and sets isLoading again.
     */
    fun retry() {
        loadRealEstateAds()
    }
}
