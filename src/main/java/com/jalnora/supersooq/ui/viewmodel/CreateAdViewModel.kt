/*
 * Creates an ad in two steps: picked images are read from content URIs, shrunk to JPEG and sent to
 * the server one request at a time, and then a finished CreateAdRequest is posted. Upload progress
 * is published per image as a map from position to ImageUploadState, and the URLs the server
 * returns build up in uploadedImages. All work runs in viewModelScope: file reads run on
 * Dispatchers.IO, bitmap work on Dispatchers.Default, and requests go through ApiService.
 * isLoading, error and success track only the ad submission, and isUploadingImages tracks only the
 * batch upload.
 */
package com.jalnora.supersooq.ui.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnora.supersooq.data.models.AdImageRequest
import com.jalnora.supersooq.data.models.CreateAdRequest
import com.jalnora.supersooq.data.remote.ApiClient
import com.jalnora.supersooq.data.remote.ApiService
import com.jalnora.supersooq.utils.ErrorHelper
import java.io.ByteArrayOutputStream
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Context is passed into each call rather than stored, so the ViewModel keeps no reference to it
 * between calls.
 */
class CreateAdViewModel : ViewModel() {
    /**
     * Taken once from ApiClient's shared instance, so every upload and submission in this
     * ViewModel uses the same service.
     */
    private val apiService: ApiService = ApiClient.apiService

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    private val _success = MutableStateFlow(false)
    val success: StateFlow<Boolean> = _success

    /**
     * Only grows by appending, from both uploadImages and retryFailedImage; only resetImageUpload
     * empties it.
     */
    private val _uploadedImages = MutableStateFlow<List<AdImageRequest>>(emptyList())
    val uploadedImages: StateFlow<List<AdImageRequest>> = _uploadedImages

    /** Per-image upload states (index → state) */
    private val _imageUploadStates = MutableStateFlow<Map<Int, ImageUploadState>>(emptyMap())
    /**
     * Keys are positions across the whole ad (startIndex plus offset), so entries from several
     * batches live side by side. Each update publishes a fresh immutable copy, so a map already
     * handed to a collector is never changed afterwards.
     */
    val imageUploadStates: StateFlow<Map<Int, ImageUploadState>> = _imageUploadStates.asStateFlow()

    /** Whether any image upload is in progress */
    private val _isUploadingImages = MutableStateFlow(false)
    val isUploadingImages: StateFlow<Boolean> = _isUploadingImages.asStateFlow()

    fun clearError() { _error.value = null }
    fun clearSuccess() { _success.value = false }
    /**
     * Clears the URLs, the per-image states and the busy flag together so a new set of images
     * starts empty; the submission flows are left as they are.
     */
    fun resetImageUpload() { 
        _uploadedImages.value = emptyList()
        _imageUploadStates.value = emptyMap()
        _isUploadingImages.value = false
    }

    /**
     * Retry a failed image upload.
     */
    fun retryFailedImage(context: Context, uri: Uri, index: Int) {
        // Touches only the given index and never sets isUploadingImages, so a retry runs alongside
        // a batch without marking the screen as busy.
        viewModelScope.launch {
            try {
                val currentStates = _imageUploadStates.value.toMutableMap()
                currentStates[index] = ImageUploadState.Uploading
                _imageUploadStates.value = currentStates.toMap()

                // The result is null when the resolver gives no stream; use closes the stream even
                // if reading throws.
                val rawBytes = withContext(Dispatchers.IO) { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }

                if (rawBytes == null) {
                    currentStates[index] = ImageUploadState.Failed("فشل قراءة الصورة")
                    _imageUploadStates.value = currentStates.toMap()
                    return@launch
                }

                // Compression runs on Dispatchers.Default because decoding and JPEG encoding are
                // CPU work.
                val compressedBytes = withContext(Dispatchers.Default) { compressImageAggressive(rawBytes) }
                val requestBody = compressedBytes.toRequestBody("image/jpeg".toMediaTypeOrNull())
                // Uses the same form field as a batch upload, with a file name built from the
                // index, e.g. index 2 gives image_2.jpg.
                val part = MultipartBody.Part.createFormData("images", "image_$index.jpg", requestBody)

                val response = apiService.uploadImages(listOf(part))
                val body = response.body()

                // Success needs both an HTTP 2xx code and the body's success flag; a 2xx reply
                // whose success is false takes the failure branch with the server's message.
                if (response.isSuccessful && body?.success == true) {
                    val uploadedImageData = body.data?.images ?: emptyList()
                    if (uploadedImageData.isNotEmpty()) {
                        // The primary flag goes only to the first returned image, and only if the
                        // ad had no uploaded image before this retry.
                        val newImages = uploadedImageData.mapIndexed { i, img ->
                            AdImageRequest(
                                0,
                                img.originalUrl,
                                img.thumbnailUrl,
                                null,
                                i == 0 && _uploadedImages.value.isEmpty()
                            )
                        }
                        // Unlike a batch, a retried image is appended at once rather than after
                        // other uploads finish.
                        _uploadedImages.value = _uploadedImages.value.toMutableList().apply { addAll(newImages) }
                        currentStates[index] = ImageUploadState.Success
                        Log.d("UPLOAD", "Image $index re-uploaded successfully")
                    } else {
                        currentStates[index] = ImageUploadState.Failed("لم يتم استلام رابط الصورة")
                    }
                } else {
                    currentStates[index] = ImageUploadState.Failed(body?.message ?: "خطأ في الرفع")
                }
                _imageUploadStates.value = currentStates.toMap()
            } catch (e: Exception) {
                // The try block's map is out of scope here, so the latest published map is copied
                // again before the failure is written.
                val currentStates = _imageUploadStates.value.toMutableMap()
                currentStates[index] = ImageUploadState.Failed(e.message ?: "خطأ غير معروف")
                _imageUploadStates.value = currentStates.toMap()
            }
        }
    }

    /**
     * Upload images one by one — if one fails, the rest still upload.
     * Each image's state is tracked individually.
     */
    fun uploadImages(context: Context, uris: List<Uri>, startIndex: Int = 0) {
        viewModelScope.launch {
            try {
                // Stays true until the finally block, whichever way the batch ends.
                _isUploadingImages.value = true
                _error.value = null 
                
                val currentStates = _imageUploadStates.value.toMutableMap()
                // Every image in the batch is marked Pending before the first upload starts, so
                // the whole queue is visible at once; startIndex 3 with two URIs gives keys 3 and
                // 4.
                uris.indices.forEach { i ->
                    val globalIndex = startIndex + i
                    currentStates[globalIndex] = ImageUploadState.Pending
                }
                _imageUploadStates.value = currentStates.toMap()

                val allUploadedImages = mutableListOf<AdImageRequest>()
                
                // Uploads run one after another; each request finishes before the next image is
                // read.
                for ((localIndex, uri) in uris.withIndex()) {
                    val globalIndex = startIndex + localIndex
                    try {
                        // Mark as uploading
                        currentStates[globalIndex] = ImageUploadState.Uploading
                        _imageUploadStates.value = currentStates.toMap()

                        // Reading and compressing run off the main thread, and the stream is closed
                        // even when reading fails.
                        val rawBytes = withContext(Dispatchers.IO) { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }
                        
                        if (rawBytes == null) {
                            currentStates[globalIndex] = ImageUploadState.Failed("فشل قراءة الصورة")
                            _imageUploadStates.value = currentStates.toMap()
                            continue
                        }

                        // Size check: max 15MB
                        if (rawBytes.size > 15 * 1024 * 1024) {
                            currentStates[globalIndex] = ImageUploadState.Failed("حجم الصورة كبير جداً (أقصى 15 ميجابايت)")
                            _imageUploadStates.value = currentStates.toMap()
                            continue
                        }
                        
                        Log.d("UPLOAD", "Processing image $globalIndex: ${rawBytes.size / 1024}KB")

                        // Compress
                        val compressedBytes = withContext(Dispatchers.Default) { compressImageAggressive(rawBytes) }
                        Log.d("UPLOAD", "Image $globalIndex: ${rawBytes.size / 1024}KB → ${compressedBytes.size / 1024}KB")

                        // compressImageAggressive hands back the raw bytes when decoding fails, so
                        // a tiny unreadable file, say 50 bytes, comes back unchanged and is
                        // rejected here.
                        if (compressedBytes.size < 100) {
                            currentStates[globalIndex] = ImageUploadState.Failed("الصورة صغيرة جداً أو تالفة")
                            _imageUploadStates.value = currentStates.toMap()
                            continue
                        }

                        val requestBody = compressedBytes.toRequestBody("image/jpeg".toMediaTypeOrNull())
                        val part = MultipartBody.Part.createFormData("images", "image_$globalIndex.jpg", requestBody)
                        
                        Log.d("UPLOAD", "Uploading image $globalIndex to server...")
                        val response = apiService.uploadImages(listOf(part))
                        val body = response.body()

                        if (response.isSuccessful && body?.success == true) {
                            val uploadedImageData = body.data?.images ?: emptyList()
                            if (uploadedImageData.isNotEmpty()) {
                                val newImages = uploadedImageData.mapIndexed { i, img ->
                                    AdImageRequest(
                                        0,
                                        img.originalUrl,
                                        img.thumbnailUrl,
                                        null,
                                        i == 0 && allUploadedImages.isEmpty() && _uploadedImages.value.isEmpty()
                                    )
                                }
                                // Only the ad's first uploaded image gets the primary flag, so a
                                // batch of several uploads holds one primary image.
                                allUploadedImages.addAll(newImages)
                                currentStates[globalIndex] = ImageUploadState.Success
                                Log.d("UPLOAD", "Image $globalIndex uploaded OK")
                            } else {
                                currentStates[globalIndex] = ImageUploadState.Failed("لم يتم استلام رابط الصورة")
                            }
                        } else {
                            val errorCode = response.code()
                            // Without a server message the code is shown instead, e.g. a 413 reply
                            // with no body yields a message ending in 413.
                            val msg = body?.message ?: "خطأ HTTP $errorCode"
                            currentStates[globalIndex] = ImageUploadState.Failed(msg)
                            Log.e("UPLOAD", "Image $globalIndex failed ($errorCode): $msg")
                        }

                        _imageUploadStates.value = currentStates.toMap()
                    } catch (e: Exception) {
                        currentStates[globalIndex] = ImageUploadState.Failed(e.message ?: "خطأ في الاتصال")
                        _imageUploadStates.value = currentStates.toMap()
                        Log.e("UPLOAD", "Image $globalIndex exception: ${e.message}", e)
                    }
                }

                // Results are published in one update after the loop, so uploadedImages doesn't
                // change mid-batch and stays untouched if nothing succeeded.
                if (allUploadedImages.isNotEmpty()) {
                    _uploadedImages.value = _uploadedImages.value + allUploadedImages
                    Log.d("UPLOAD", "Batch done: ${allUploadedImages.size}/${uris.size} images uploaded")
                }
            } catch (e: Exception) {
                Log.e("UPLOAD", "Upload batch error", e)
            } finally {
                _isUploadingImages.value = false
            }
        }
    }

    /**
     * Aggressive image compression:
     * - First try scaling down to 800px max
     * - Then reduce JPEG quality until under 300KB
     */
    private fun compressImageAggressive(rawBytes: ByteArray): ByteArray {
        try {
            // inSampleSize 2 halves both sides while decoding, a quarter of the pixels, before the
            // 800px scaling below.
            val opts = BitmapFactory.Options().apply { inSampleSize = 2 }
            var bitmap = BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.size, opts)
            if (bitmap == null) return rawBytes 

            // Scale down to 800px
            val maxDim = 800
            // Example: 4000×3000 decodes to 2000×1500; scale = min(800/2000, 800/1500) = 0.4,
            // giving 800×600.
            val scale = min(maxDim.toFloat() / bitmap.width, maxDim.toFloat() / bitmap.height)
            // Images already within 800px on both sides (scale of 1 or more) keep their decoded
            // size.
            if (scale < 1f) {
                val newW = (bitmap.width * scale).toInt()
                val newH = (bitmap.height * scale).toInt()
                bitmap = Bitmap.createScaledBitmap(bitmap, newW, newH, true)
            }

            // Try quality levels from 70 down to 35
            val stream = ByteArrayOutputStream()
            var quality = 70
            val targetSize = 300 * 1024

            // Always encodes at least once. Qualities 70, 65, … 35 are tried; after the pass at 35
            // the value drops to 30 and the loop stops even if the result is still above 300KB.
            do {
                stream.reset()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
                quality -= 5
            } while (stream.size() > targetSize && quality > 30)

            val result = stream.toByteArray()
            Log.d("UPLOAD", "Compression: ${rawBytes.size / 1024}KB → ${result.size / 1024}KB (quality=$quality)")
            return result
        } catch (e: Exception) {
            Log.e("UPLOAD", "Compression failed: ${e.message}", e)
            return rawBytes // Return raw bytes on compression failure
        }
    }

    /** Simple compression: scale down to 800px max, JPEG quality 65 */
    private fun compressImage(rawBytes: ByteArray): ByteArray {
        // A single pass at quality 65 with no subsampling; a failed decode ends in the catch and
        // returns rawBytes.
        return try {
            val bitmap = BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.size)
            val maxDim = 800
            val scale = min(maxDim.toFloat() / bitmap.width, maxDim.toFloat() / bitmap.height)
            val scaled = if (scale < 1f) {
                val newW = (bitmap.width * scale).toInt()
                val newH = (bitmap.height * scale).toInt()
                Bitmap.createScaledBitmap(bitmap, newW, newH, true)
            } else bitmap
            val stream = ByteArrayOutputStream()
            scaled.compress(Bitmap.CompressFormat.JPEG, 65, stream)
            stream.toByteArray()
        } catch (e: Exception) { rawBytes }
    }

    /**
     * Submit the ad to the server.
     */
    fun submitAd(context: Context, request: CreateAdRequest) {
        // The context parameter is not read here; the request is sent exactly as the caller built
        // it.
        viewModelScope.launch {
            try {
                _isLoading.value = true
                _error.value = null
                
                val response = apiService.createAd(request)
                val body = response.body()

                // The same two-part success rule as the uploads: HTTP 2xx plus the body's success
                // flag.
                if (response.isSuccessful && body?.success == true) {
                    _success.value = true
                } else {
                    val rawMsg = body?.message ?: ""
                    // Messages containing any of the three markers are shown word for word; every
                    // other message, including when the body is null, goes through
                    // ErrorHelper.sanitize.
                    _error.value = if (rawMsg.contains("مميزة") || rawMsg.contains("slots_full") || rawMsg.contains("ممتلئة")) rawMsg
                                   else ErrorHelper.sanitize(rawMsg)
                }
            } catch (e: Exception) {
                // The exception text gets a fixed prefix first and is then sanitized like a server
                // message.
                _error.value = ErrorHelper.sanitize("خطأ في الاتصال: ${e.message}")
            } finally {
                // Reset in finally so the loading flag clears on success, failure and cancellation
                // alike.
                _isLoading.value = false
            }
        }
    }
}
