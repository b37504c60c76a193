/*
 * Describes the image upload reply and an image as an ad request carries it. The reply's data
 * nests a list of uploaded images, each with two URLs that may be null.
 */
package com.jalnora.supersooq.data.models

import com.google.gson.annotations.SerializedName

// Upload replies come without the BaseResponse envelope.
data class UploadImagesResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: UploadedImages?,
    @SerializedName("message") val message: String?
)

/**
 * Gson fills fields without running the constructor, so images can still be null at runtime if the
 * key is missing.
 */
data class UploadedImages(
    @SerializedName("images") val images: List<UploadedImage>
)

data class UploadedImage(
    @SerializedName("original_url") val originalUrl: String?,
    @SerializedName("thumbnail_url") val thumbnailUrl: String?
)

/**
 * An uploaded image as an ad request carries it.
 */
data class AdImageRequest(
    @SerializedName("id") val id: Int,
    @SerializedName("original_url") val originalUrl: String?,
    @SerializedName("thumbnail_url") val thumbnailUrl: String?,
    @SerializedName("sort_order") val sortOrder: Int?,
    @SerializedName("is_primary") val isPrimary: Boolean
)
