/*
 * Builds RealEstateViewModel instances with the given AdsRepository for a ViewModelProvider. A
 * request for any other class makes create throw IllegalArgumentException.
 */
package com.jalnora.supersooq.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalnora.supersooq.data.repository.AdsRepository

class RealEstateViewModelFactory(
    private val adsRepository: AdsRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype such as ViewModel itself, and the cast to T
        // still holds then.
        if (modelClass.isAssignableFrom(RealEstateViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return RealEstateViewModel(adsRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
