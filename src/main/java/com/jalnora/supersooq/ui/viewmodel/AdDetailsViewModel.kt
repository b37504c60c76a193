/*
 * Loads one ad through AdsRepository and exposes it to the UI as three read-only StateFlows: the
 * ad, a loading flag and an error message. loadAdDetails clears the error and fetches in
 * viewModelScope. A successful fetch replaces the ad. A failure or a thrown exception sets a
 * sanitized message and keeps the last loaded ad. The finally block always lowers the loading
 * flag.
 */
package com.jalnora.supersooq.ui.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnora.supersooq.data.models.Ad
import com.jalnora.supersooq.data.repository.AdsRepository
import com.jalnora.supersooq.utils.ErrorHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AdDetailsViewModel(
    private val adsRepository: AdsRepository
) : ViewModel() {
    
    private val _adDetails = MutableStateFlow<Ad?>(null)
    val adDetails: StateFlow<Ad?> = _adDetails.asStateFlow()
    
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()
    
    fun loadAdDetails(adId: Int) {
        Log.d("AdDetailsViewModel", "Loading ad details for adId: $adId")
        // Only set loading if we don't already have data
        if (_adDetails.value == null) {
            _isLoading.value = true
        }
        _error.value = null
        
        // Each call launches a new coroutine and does not cancel earlier ones, so when calls
        // overlap the last one to finish writes adDetails and error.
        viewModelScope.launch {
            try {
                Log.d("AdDetailsViewModel", "Calling repository.getAdDetails($adId)")
                adsRepository.getAdDetails(adId)
                    .onSuccess { ad ->
                        Log.d("AdDetailsViewModel", "Successfully loaded ad: ${ad.title}")
                        _adDetails.value = ad
                    }
                    .onFailure { e ->
                        Log.e("AdDetailsViewModel", "Failed to load ad details", e)
                        _error.value = ErrorHelper.sanitize(e.message)
                    }
            } catch (e: Exception) {
                Log.e("AdDetailsViewModel", "Unexpected error loading ad details", e)
                _error.value = ErrorHelper.sanitize("Unexpected error: ${e.message}")
            } finally {
                Log.d("AdDetailsViewModel", "Loading finished, isLoading set to false")
                _isLoading.value = false
            }
        }
    }
    
    /**
     * Lets callers set an error from outside a load, and it also ends any loading state.
     */
    fun setError(errorMessage: String) {
        _error.value = errorMessage
        _isLoading.value = false
    }
    

    fun clearError() {
        _error.value = null
    }
}
