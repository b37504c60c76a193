package com.jalnora.supersooq.data.remote

import android.content.Context
import com.jalnora.supersooq.Constants
import com.jalnora.supersooq.utils.SettingsManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the one ApiService of the app. initialize must run before apiService is read; MainActivity
 * calls it first thing. The server is Constants.BASE_URL unless the "api_base_url" setting names
 * another.
 */
object ApiClient {
    const val BASE_URL_SETTING = "api_base_url"

    lateinit var apiService: ApiService
        private set

    fun initialize(context: Context) {
        val baseUrl = SettingsManager.getSetting(context, BASE_URL_SETTING) ?: Constants.BASE_URL
        val client = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(context.applicationContext))
            .build()
        // Retrofit wants the base to end with a slash, which BASE_URL leaves out.
        apiService = Retrofit.Builder()
            .baseUrl(baseUrl.trimEnd('/') + "/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    /**
     * A path built by putting a base before an image's URL keeps the URL when it is already
     * absolute, e.g. "https://a.example/https://b.example/x.jpg" gives "https://b.example/x.jpg".
     */
    fun getImageUrl(path: String): String {
        val absolute = maxOf(path.lastIndexOf("http://"), path.lastIndexOf("https://"))
        return if (absolute > 0) path.substring(absolute) else path
    }
}
