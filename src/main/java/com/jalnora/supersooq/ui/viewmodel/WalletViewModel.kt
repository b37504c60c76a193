/*
 * Exposes the signed-in user's wallet balance and transactions as state flows, loading them once
 * on creation and again on each loadWalletData call. The user id comes from SessionManager;
 * balance and history are then fetched in sequence inside viewModelScope, with isLoading raised
 * around the work and error set only when a call throws.
 */
package com.jalnora.supersooq.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnora.supersooq.data.models.WalletTransaction
import com.jalnora.supersooq.data.remote.ApiClient
import com.jalnora.supersooq.utils.SessionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class WalletViewModel(private val context: Context) : ViewModel() {

    private val apiService = ApiClient.apiService

    /**
     * Stays null until a successful balance response arrives; a failed response leaves the last
     * value in place.
     */
    private val _balance = MutableStateFlow<Double?>(null)
    val balance: StateFlow<Double?> = _balance

    private val _transactions = MutableStateFlow<List<WalletTransaction>>(emptyList())
    val transactions: StateFlow<List<WalletTransaction>> = _transactions

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    init {
        loadWalletData()
    }

    fun loadWalletData() {
        // With no stored user id nothing is fetched and no state changes, so isLoading is never
        // raised.
        val userId = SessionManager.getUserId(context) ?: return

        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            // A throw from the balance call skips the history call, while a reply with success
            // false just leaves that flow unchanged and sets no error.
            try {
                // Fetch balance
                val balanceResponse = apiService.getWalletBalance(userId)
                if (balanceResponse.isSuccessful && balanceResponse.body()?.success == true) {
                    _balance.value = balanceResponse.body()?.data?.balance
                }

                // Fetch transactions
                val historyResponse = apiService.getWalletHistory(userId)
                if (historyResponse.isSuccessful && historyResponse.body()?.success == true) {
                    _transactions.value = historyResponse.body()?.data?.transactions ?: emptyList()
                }
            } catch (e: Exception) {
                _error.value = "تعذر تحميل بيانات المحفظة"
            } finally {
                _isLoading.value = false
            }
        }
    }
}
