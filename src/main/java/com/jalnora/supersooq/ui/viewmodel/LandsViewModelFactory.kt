/*
 * Supplies a ViewModelProvider with LandsViewModel instances built around the given repository.
 */
package com.jalnora.supersooq.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalnora.supersooq.data.repository.AdsRepository

class LandsViewModelFactory(
    private val adsRepository: AdsRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts LandsViewModel or any supertype of it; every other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(LandsViewModel::class.java)) {
            return LandsViewModel(adsRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
