/*
 * Holds the fields for creating an ad; Gson serializes each property under the snake_case key
 * given in its SerializedName annotation rather than the Kotlin name.
 */
package com.jalnora.supersooq.data.models

import com.google.gson.annotations.SerializedName

/**
 * Callers may omit currency, negotiable and adType, which fall back to USD, false and regular;
 * images and the real-estate or vehicle details default to null, and images are loose string-keyed
 * maps.
 */
data class CreateAdRequest(
    @SerializedName("user_id") val userId: Int,
    @SerializedName("category_id") val categoryId: Int,
    @SerializedName("purpose") val purpose: String,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("price") val price: Double,
    @SerializedName("currency") val currency: String = "USD",
    @SerializedName("negotiable") val negotiable: Boolean = false,
    @SerializedName("governorate") val governorate: String,
    @SerializedName("city_region") val cityRegion: String,
    @SerializedName("detailed_location") val detailedLocation: String?,
    @SerializedName("address") val address: String?,
    @SerializedName("owner_name") val ownerName: String,
    @SerializedName("contact_mobile") val contactMobile: String,
    @SerializedName("contact_whatsapp") val contactWhatsapp: String,
    @SerializedName("ad_type") val adType: String = "regular",
    @SerializedName("images") val images: List<Map<String, Any>>? = null,
    @SerializedName("real_estate_details") val realEstateDetails: RealEstateDetails? = null,
    @SerializedName("vehicle_details") val vehicleDetails: VehicleDetails? = null
)
