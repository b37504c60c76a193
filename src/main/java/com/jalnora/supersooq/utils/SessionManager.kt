/*
 * Persists the login session in one private SharedPreferences file. saveSession writes token, user
 * id, a Gson JSON copy of the user and a logged-in flag in one apply; clearSession removes them,
 * and the getters read the same keys back.
 */
package com.jalnora.supersooq.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.jalnora.supersooq.data.models.User

object SessionManager {
    private const val PREFS_NAME = "super_sooq_prefs"
    private const val KEY_AUTH_TOKEN = "auth_token"
    private const val KEY_USER_ID = "user_id"
    private const val KEY_USER_DATA = "user_data"
    private const val KEY_IS_LOGGED_IN = "is_logged_in"

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun saveSession(context: Context, token: String, user: User) {
        val editor = getPrefs(context).edit()
        editor.putString(KEY_AUTH_TOKEN, token)
        editor.putInt(KEY_USER_ID, user.id)
        editor.putBoolean(KEY_IS_LOGGED_IN, true)
        editor.putString(KEY_USER_DATA, Gson().toJson(user))
        editor.apply()
    }

    fun clearSession(context: Context) {
        val editor = getPrefs(context).edit()
        editor.remove(KEY_AUTH_TOKEN)
        editor.remove(KEY_USER_ID)
        editor.remove(KEY_USER_DATA)
        // Written false rather than removed; isLoggedIn treats both cases as logged out.
        editor.putBoolean(KEY_IS_LOGGED_IN, false)
        editor.apply()
    }

    fun isLoggedIn(context: Context): Boolean {
        // Needs both the flag and a token, so a true flag with no stored token still reports
        // logged out.
        return getPrefs(context).getBoolean(KEY_IS_LOGGED_IN, false) && getToken(context) != null
    }

    fun getToken(context: Context): String? {
        return getPrefs(context).getString(KEY_AUTH_TOKEN, null)
    }

    fun getUserId(context: Context): Int? {
        // -1 marks an absent id, so a stored id of -1 would also come back as null.
        val id = getPrefs(context).getInt(KEY_USER_ID, -1)
        return if (id == -1) null else id
    }

    fun getUser(context: Context): User? {
        val userJson = getPrefs(context).getString(KEY_USER_DATA, null) ?: return null
        // Unparseable JSON yields null instead of throwing.
        return try {
            Gson().fromJson(userJson, User::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
