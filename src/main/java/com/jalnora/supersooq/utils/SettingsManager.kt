/*
 * Stores key/value settings as strings in a private SharedPreferences file and serves typed values
 * with fallbacks. saveSettings writes each map entry under its own key and the getters read those
 * keys back, while markSettingsFetched, isSettingsStale and clearSettingsCache track a last-fetch
 * time against a five-minute window so callers can tell when to fetch again.
 */
package com.jalnora.supersooq.utils

import android.content.Context
import android.content.SharedPreferences
import com.jalnora.supersooq.Constants

object SettingsManager {
    private const val PREFS_NAME = "super_sooq_settings"
    private const val CACHE_DURATION_MS = 5 * 60 * 1000L // 5 minutes

    // Keys
    private const val KEY_LAST_FETCH = "settings_last_fetch"
    private const val DEFAULT_NUMBER = "+963900000000"
    private const val DEFAULT_REGULAR_PRICE = "1.0"
    private const val DEFAULT_PREMIUM_PRICE = "3.0"
    private const val DEFAULT_MAX_IMAGES = "5"
    private const val DEFAULT_DURATION = "15"

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun saveSettings(context: Context, settings: Map<String, String>) {
        val editor = getPrefs(context).edit()
        settings.forEach { (key, value) ->
            editor.putString(key, value)
        }
        editor.apply()
    }

    fun getSetting(context: Context, key: String): String? {
        return getPrefs(context).getString(key, null)
    }

    fun getSupportNumber(context: Context): String {
        return getPrefs(context).getString("whatsapp_support_number", DEFAULT_NUMBER) ?: DEFAULT_NUMBER
    }

    fun getRechargeNumber(context: Context): String {
        return getPrefs(context).getString("whatsapp_recharge_number", DEFAULT_NUMBER) ?: DEFAULT_NUMBER
    }

    fun getRegistrationNumber(context: Context): String {
        return getPrefs(context).getString("whatsapp_registration_number", DEFAULT_NUMBER) ?: DEFAULT_NUMBER
    }

    fun getRegularAdPrice(context: Context): Double {
        return getPrefs(context).getString("regular_ad_price", DEFAULT_REGULAR_PRICE)?.toDoubleOrNull() ?: Constants.Ad.REGULAR_PRICE
    }

    fun getPremiumAdPrice(context: Context): Double {
        return getPrefs(context).getString("premium_ad_price", DEFAULT_PREMIUM_PRICE)?.toDoubleOrNull() ?: Constants.Ad.PREMIUM_PRICE
    }

    fun getAdDurationDays(context: Context): Int {
        return getPrefs(context).getString("default_ad_duration_days", DEFAULT_DURATION)?.toIntOrNull() ?: 15
    }

    fun getMaxImages(context: Context): Int {
        return getPrefs(context).getString("max_images_per_ad", DEFAULT_MAX_IMAGES)?.toIntOrNull() ?: Constants.ImageUpload.MAX_IMAGES_PER_AD
    }

    fun isSettingsStale(context: Context): Boolean {
        val lastFetch = getPrefs(context).getLong(KEY_LAST_FETCH, 0L)
        // A missing timestamp reads as 0, so settings count as stale until first marked; marked 4
        // minutes ago gives 240000, not above 300000, so still fresh.
        return (System.currentTimeMillis() - lastFetch) > CACHE_DURATION_MS
    }

    fun markSettingsFetched(context: Context) {
        getPrefs(context).edit().putLong(KEY_LAST_FETCH, System.currentTimeMillis()).apply()
    }

    fun clearSettingsCache(context: Context) {
        // Zeroes only the timestamp, forcing the next staleness check to true while stored values
        // stay readable.
        getPrefs(context).edit().putLong(KEY_LAST_FETCH, 0L).apply()
    }

    fun isMaintenanceMode(context: Context): Boolean {
        // Only the exact lowercase string "true" turns maintenance mode on.
        return getPrefs(context).getString("maintenance_mode", "false") == "true"
    }
}
