/*
 * Holds the body sent to register an account, whose four fields are all required strings, and the
 * reply, which carries a User and an optional message.
 */
package com.jalnora.supersooq.data.models

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    @SerializedName("full_name") val fullName: String,
    @SerializedName("mobile_number") val mobileNumber: String,
    @SerializedName("whatsapp_number") val whatsappNumber: String,
    @SerializedName("password") val password: String
)

data class RegisterResponse(
    @SerializedName("user") val user: User,
    @SerializedName("message") val message: String?
)
