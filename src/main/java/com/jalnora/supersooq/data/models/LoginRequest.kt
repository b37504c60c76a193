package com.jalnora.supersooq.data.models

import com.google.gson.annotations.SerializedName

// Requests
data class LoginRequest(
    @SerializedName("mobile_number") val mobileNumber: String,
    @SerializedName("password") val password: String,
    @SerializedName("fcm_token") val fcmToken: String?
)
