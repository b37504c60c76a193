/*
 * Builds CarsViewModel instances for ViewModelProvider, handing each one this factory's repository
 * and rejecting requested classes that CarsViewModel cannot be assigned to.
 */
package com.jalnora.supersooq.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.jalnora.supersooq.data.repository.AdsRepository

class CarsViewModelFactory(private val adsRepository: AdsRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes for CarsViewModel or any supertype such as ViewModel, so the cast below
        // holds for every class that gets through.
        if (!modelClass.isAssignableFrom(CarsViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        @Suppress("UNCHECKED_CAST")
        return CarsViewModel(adsRepository) as T
    }
}
