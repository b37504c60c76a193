/*
 * Holds the body for reporting an ad, with a required reason and an optional description, and a
 * reply holding only the report id.
 */
package com.jalnora.supersooq.data.models

import com.google.gson.annotations.SerializedName

data class ReportAdRequest(
    @SerializedName("ad_id") val adId: Int,
    @SerializedName("user_id") val userId: Int,
    @SerializedName("reason") val reason: String,
    @SerializedName("description") val description: String?
)

data class ReportAdResponse(
    @SerializedName("report_id") val reportId: Int
)
