/*
 * Holds a profile update body whose three fields are all nullable, and a notifications reply that
 * keeps each notification as a raw map.
 */
package com.jalnora.supersooq.data.models

import com.google.gson.annotations.SerializedName

data class UpdateProfileRequest(
    @SerializedName("full_name") val fullName: String?,
    @SerializedName("whatsapp_number") val whatsappNumber: String?,
    @SerializedName("city_region") val cityRegion: String?
)

data class NotificationsResponse(
    @SerializedName("notifications") val notifications: List<Map<String, Any>>
)
