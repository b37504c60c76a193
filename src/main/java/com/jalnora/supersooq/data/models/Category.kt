/*
 * Gson shapes for a category and a key/value setting; type and value may come back null.
 */
package com.jalnora.supersooq.data.models

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: String?
)

data class Setting(
    @SerializedName("key") val key: String,
    @SerializedName("value") val value: String?
)
