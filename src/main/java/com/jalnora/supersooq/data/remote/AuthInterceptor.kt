/*
 * Attaches the stored bearer token to each outgoing OkHttp request. On a 401 reply it wipes the
 * local session and leaves a session-expired flag and message in the same private
 * SharedPreferences file. saveAuthToken writes the token, user id and logged-in flag after login,
 * and isLoggedIn and getCurrentUserId read them back, so the app shares session state only through
 * these preference keys. hasSessionExpired and getSessionExpiredMessage let the UI detect a forced
 * logout afterwards. The flag stays set until the next saveAuthToken.
 */
package com.jalnora.supersooq.data.remote

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit

import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(private val context: Context) : Interceptor {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val TAG = "AuthInterceptor"
        private const val PREFS_NAME = "super_sooq_prefs"
        private const val KEY_AUTH_TOKEN = "auth_token"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_IS_LOGGED_IN = "is_logged_in"
        // SessionManager keeps the logged-in user here; a cleared session must not leave it behind.
        private const val KEY_USER_DATA = "user_data"
    }

    /**
     * The token is read from preferences on every call, not cached, so a token saved or cleared
     * elsewhere takes effect on the next request.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // Read the token from SharedPreferences
        val authToken = getAuthToken()

        // Add the token to the request if present
        val newRequest = if (authToken != null) {
            originalRequest.newBuilder()
                .addHeader("Authorization", "Bearer $authToken")
                .build()
        } else {
            originalRequest
        }

        val response = chain.proceed(newRequest)

        // Handle 401 Unauthorized responses
        if (response.code == 401) {
            // The 401 response is still returned to the caller unchanged. After the clearing
            // below, later requests go out without an Authorization header.
            Log.w(TAG, "\ud83d\udeab Received 401 Unauthorized - Session expired or login from another device")
            clearSessionData()
            notifySessionExpired()
        }

        return response
    }

    private fun getAuthToken(): String? {
        return sharedPreferences.getString(KEY_AUTH_TOKEN, null)
    }

    /**
     * Removing the token alone, or setting the flag to false alone, would each make isLoggedIn
     * false. session_expired is left untouched, so a manual logout is not reported as an expiry.
     */
    private fun clearSessionData() {
        Log.d(TAG, "\ud83e\uddf9 Clearing local session data")
        sharedPreferences.edit {
            remove(KEY_AUTH_TOKEN)
            remove(KEY_USER_ID)
            remove(KEY_USER_DATA)
            putBoolean(KEY_IS_LOGGED_IN, false)
        }
    }

    /**
     * edit's lambda receives the Editor, so the chained putString lands in the same batch as the
     * flag, and both are written by one apply().
     */
    private fun notifySessionExpired() {
        Log.d(TAG, "\ud83d\udce2 Notifying app of session expiration")

        // Store session expired flag
        sharedPreferences.edit {
            putBoolean("session_expired", true)
                .putString(
                    "session_message",
                    "\u062a\u0645 \u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644 \u0645\u0646 \u062c\u0647\u0627\u0632 \u0622\u062e\u0631"
                )
        }
    }

    /**
     * Save the token and user info after login
     */
    fun saveAuthToken(token: String, userId: Int) {
        Log.d(TAG, "\ud83d\udcbe Saving auth token for user: $userId")
        // Resetting session_expired and dropping any unread message keeps a past forced logout
        // from being shown after a fresh login.
        sharedPreferences.edit {
            putString(KEY_AUTH_TOKEN, token)
                .putInt(KEY_USER_ID, userId)
                .putBoolean(KEY_IS_LOGGED_IN, true)
                .putBoolean("session_expired", false)
                .remove("session_message")
        }
    }

    /**
     * Check whether a user is logged in
     */
    fun isLoggedIn(): Boolean {
        // Check both flag and actual token presence
        val hasFlag = sharedPreferences.getBoolean(KEY_IS_LOGGED_IN, false)
        val hasToken = getAuthToken() != null
        return hasFlag && hasToken
    }

    /**
     * Get the current user ID
     */
    fun getCurrentUserId(): Int? {
        // -1 is the missing-key default. Example: logged in with id 42 stored returns 42, while a
        // missing key returns null.
        return if (isLoggedIn()) {
            val userId = sharedPreferences.getInt(KEY_USER_ID, -1)
            if (userId != -1) userId else null
        } else {
            null
        }
    }

    /**
     * Check if session has expired
     */
    fun hasSessionExpired(): Boolean {
        return sharedPreferences.getBoolean("session_expired", false)
    }

    /**
     * Get session expiration message
     */
    fun getSessionExpiredMessage(): String? {
        // The message can be read only once: the first call returns and removes it, and later
        // calls return null while hasSessionExpired may still be true.
        val message = sharedPreferences.getString("session_message", null)
        // Clear the message after reading
        if (message != null) {
            sharedPreferences.edit { remove("session_message") }
        }
        return message
    }

    /**
     * Logout manually
     */
    fun logout() {
        Log.d(TAG, "\ud83d\udc4b Manual logout")
        clearSessionData()
    }
}
