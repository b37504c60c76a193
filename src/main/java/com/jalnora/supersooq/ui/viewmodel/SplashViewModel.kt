/*
 * Holds a Compose State loading flag for the splash screen that starts true. A coroutine launched
 * at construction sets it to false, so observers see it change once that coroutine runs.
 */
package com.jalnora.supersooq.ui.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SplashViewModel : ViewModel() {
    private val _isLoading = mutableStateOf(true)
    val isLoading: State<Boolean> = _isLoading

    init {
        initializeSplash()
    }

    private fun initializeSplash() {
        viewModelScope.launch {
            _isLoading.value = false
        }
    }
}
