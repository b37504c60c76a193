package com.jalnora.supersooq.data.models

import com.google.gson.annotations.SerializedName

/**
 * The envelope of every reply: callers check success before reading data.
 */
data class BaseResponse<T>(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: T?,
    @SerializedName("message") val message: String?
)

data class AdsResponse(
    @SerializedName("ads") val ads: List<Ad>
)
