package com.jalnora.supersooq.data.models

import com.google.gson.annotations.SerializedName

// Responses
data class LoginResponse(
    @SerializedName("user") val user: User,
    @SerializedName("token") val token: String,
    @SerializedName("message") val message: String
)
