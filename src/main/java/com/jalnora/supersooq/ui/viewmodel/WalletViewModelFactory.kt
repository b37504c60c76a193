/*
 * Lets the lifecycle library build a WalletViewModel that needs a Context, which a no-argument
 * default factory cannot supply.
 */
package com.jalnora.supersooq.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class WalletViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for WalletViewModel or any supertype of it; any other class throws.
        if (modelClass.isAssignableFrom(WalletViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return WalletViewModel(context) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
