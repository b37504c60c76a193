/*
 * The vehicle part of an ad for category 1. Every field defaults to null, so a request can fill
 * only some of them, as the create form does with three.
 */
package com.jalnora.supersooq.data.models

import com.google.gson.annotations.SerializedName

data class VehicleDetails(
    @SerializedName("manufacturer") val manufacturer: String? = null,
    @SerializedName("model_year") val modelYear: Int? = null,
    @SerializedName("mileage") val mileage: Double? = null,
    @SerializedName("fuel_type") val fuelType: String? = null,
    @SerializedName("transmission_type") val transmissionType: String? = null,
    @SerializedName("color") val color: String? = null,
    @SerializedName("condition") val condition: String? = null
)
