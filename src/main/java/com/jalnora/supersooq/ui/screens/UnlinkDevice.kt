/*
 * Two suspend helpers send the same unlink request to the API and differ only in their log text;
 * neither one rethrows.
 */
package com.jalnora.supersooq.ui.screens

import android.util.Log
import com.jalnora.supersooq.data.remote.ApiClient

// ✅ Call API to unlink device
suspend fun unlinkDevice(deviceId: String?) {
    try {
        // A null deviceId makes !! throw NullPointerException, which the catch below logs like any
        // API failure.
        ApiClient.apiService.unlinkDevice(deviceId!!)
        Log.d("LOGOUT", "✅ Device unlinked")
    } catch (e: Exception) {
        Log.e("LOGOUT", "❌ Unlink failed: ${e.message}")
    }
}

suspend fun unlinkDeviceFromUser(deviceId: String?) {
    try {
        ApiClient.apiService.unlinkDevice(deviceId!!)
        Log.d("LOGOUT", "✅ Device unlinked from user")
    } catch (e: Exception) {
        Log.e("LOGOUT", "❌ Failed to unlink device: ${e.message}")
    }
}
