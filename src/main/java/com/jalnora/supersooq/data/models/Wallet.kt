package com.jalnora.supersooq.data.models

import com.google.gson.annotations.SerializedName

data class WalletBalance(
    @SerializedName("balance") val balance: Double
)

data class WalletHistory(
    @SerializedName("transactions") val transactions: List<WalletTransaction>
)

/**
 * A credit adds amount to the balance, a debit takes it away.
 */
data class WalletTransaction(
    @SerializedName("id") val id: Int,
    @SerializedName("type") val type: String?,
    @SerializedName("amount") val amount: Double?,
    @SerializedName("description") val description: String?,
    @SerializedName("created_at") val createdAt: String?
)
