package com.jalnora.supersooq.ui.viewmodel

/**
 * Image upload state for progress tracking
 */
sealed class ImageUploadState {
    object Pending : ImageUploadState()
    object Uploading : ImageUploadState()
    object Success : ImageUploadState()
    /**
     * Carries the message to show for this image.
     */
    data class Failed(val error: String) : ImageUploadState()
}
