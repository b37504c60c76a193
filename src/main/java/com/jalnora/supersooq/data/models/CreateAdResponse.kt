/*
 * Maps the ad-creation reply's ad_id, message and status JSON keys to Kotlin properties.
 */
package com.jalnora.supersooq.data.models

import com.google.gson.annotations.SerializedName

data class CreateAdResponse(
    @SerializedName("ad_id") val adId: Int,
    @SerializedName("message") val message: String,
    @SerializedName("status") val status: String
)
