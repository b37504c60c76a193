/*
 * Maps a JSON object's categories and settings arrays into typed Kotlin lists.
 */
package com.jalnora.supersooq.data.models

import com.google.gson.annotations.SerializedName

data class InitDataResponse(
    @SerializedName("categories") val categories: List<Category>,
    @SerializedName("settings") val settings: List<Setting>
)
