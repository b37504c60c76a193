package com.jalnora.supersooq.data.models

import com.google.gson.annotations.SerializedName
import com.jalnora.supersooq.R

/**
 * An ad as the server sends it in lists and details. Gson leaves any key missing from the JSON
 * null, so every field but the id is nullable.
 */
data class Ad(
    @SerializedName("id") val id: Int,
    @SerializedName("user_id") val userId: Int?,
    @SerializedName("category_id") val categoryId: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("price") val price: Double?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("negotiable") val negotiable: Boolean?,
    @SerializedName("condition") val condition: String?,
    @SerializedName("purpose") val purpose: String?,
    @SerializedName("governorate") val governorate: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("city_region") val cityRegion: String?,
    @SerializedName("city_display_name") val cityDisplayName: String?,
    @SerializedName("category") val category: String?,
    @SerializedName("category_display_name") val categoryDisplayName: String?,
    @SerializedName("detailed_location") val detailedLocation: String?,
    @SerializedName("contact_name") val contactName: String?,
    @SerializedName("contact_mobile") val contactMobile: String?,
    @SerializedName("contact_whatsapp") val contactWhatsapp: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("edit_count") val editCount: Int?,
    @SerializedName("has_payment") val hasPayment: Boolean?,
    @SerializedName("is_featured") val isFeatured: Boolean?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("images") val images: List<AdImage>?,
    @SerializedName("vehicle_details") val vehicleDetails: VehicleDetails?,
    @SerializedName("real_estate_details") val realEstateDetails: RealEstateDetails?
)

data class AdImage(
    @SerializedName("id") val id: Int?,
    @SerializedName("original_url") val originalUrl: String?,
    @SerializedName("thumbnail_url") val thumbnailUrl: String?,
    @SerializedName("sort_order") val sortOrder: Int?,
    @SerializedName("order_index") val orderIndex: Int?
)

/**
 * The picture shown for an ad without a usable image: cars for category 1, lands for 3, and the
 * home picture for real estate (2) and anything else.
 */
fun getCategoryPlaceholder(categoryId: Int?): Int = when (categoryId) {
    1 -> R.drawable.cars
    3 -> R.drawable.lands
    else -> R.drawable.home
}
