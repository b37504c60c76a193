package com.jalnora.supersooq.data.models

import com.google.gson.annotations.SerializedName

/**
 * A user account as the server sends it. Id, full name and mobile number are non-nullable, while
 * the WhatsApp number, region, status and the three ad counts may be null.
 */
data class User(
    @SerializedName("id") val id: Int,
    @SerializedName("full_name") val fullName: String,
    @SerializedName("mobile_number") val mobileNumber: String,
    @SerializedName("whatsapp_number") val whatsappNumber: String?,
    @SerializedName("city_region") val cityRegion: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("ads_count") val adsCount: Int?,
    @SerializedName("active_ads_count") val activeAdsCount: Int?,
    @SerializedName("archived_ads_count") val archivedAdsCount: Int?
)
