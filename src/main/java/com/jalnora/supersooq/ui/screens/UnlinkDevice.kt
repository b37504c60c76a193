package com.jalnora.supersooq.ui.screens

import android.util.Log
import com.jalnora.supersooq.data.remote.ApiClient

// ✅ Call API to unlink device
suspend fun unlinkDevice(deviceId: String?) {
    // Any failure, including a null deviceId, is only logged, so the caller continues as if
    // unlinking succeeded.
    try {
        ApiClient.apiService.unlinkDevice(deviceId!!)
        Log.d("LOGOUT", "✅ Device unlinked")
    } catch (e: Exception) {
        Log.e("LOGOUT", "❌ Unlink failed: ${e.message}")
    }
}
