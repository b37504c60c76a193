/*
 * Gives ViewModelProvider a way to build AdDetailsViewModel, which needs an AdsRepository in its
 * constructor. A request for any other class throws IllegalArgumentException.
 */
package com.jalnora.supersooq.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalnora.supersooq.data.repository.AdsRepository

class AdDetailsViewModelFactory(
    private val adsRepository: AdsRepository
) : ViewModelProvider.Factory {
    
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AdDetailsViewModel::class.java)) {
            return AdDetailsViewModel(adsRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
