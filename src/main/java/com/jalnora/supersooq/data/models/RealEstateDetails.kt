package com.jalnora.supersooq.data.models

import com.google.gson.annotations.SerializedName

/**
 * Serves both real estate and lands: landType is read for category 3, the rest for properties.
 */
data class RealEstateDetails(
    @SerializedName("area_sqm") val areaSqm: Double? = null,
    @SerializedName("land_type") val landType: String? = null,
    @SerializedName("rooms") val rooms: Int? = null,
    @SerializedName("bathrooms") val bathrooms: Int? = null,
    @SerializedName("floor_number") val floorNumber: Int? = null,
    @SerializedName("building_type") val buildingType: String? = null,
    @SerializedName("has_elevator") val hasElevator: Boolean? = null,
    @SerializedName("is_furnished") val isFurnished: Boolean? = null,
    @SerializedName("has_parking") val hasParking: Boolean? = null
)
