/*
 * Declares the Retrofit contract for the marketplace backend: ad browsing, search and editing,
 * categories and init data, registration, login and profile, wallet, notifications, settings,
 * reports and device linking. Each suspend method maps to one HTTP call, and companion create()
 * hands back the instance held by ApiClient rather than building one. A nullable @Query left at
 * null is dropped from the URL, so callers pass only the filters they want. Paged lists default to
 * page 1 and Constants.Ad.PAGINATION_LIMIT. Ad lists arrive as BaseResponse<AdsResponse>, while
 * mutations with no fixed schema use loose Map<String, Any> bodies and results.
 */
package com.jalnora.supersooq.data.remote

import com.jalnora.supersooq.Constants
import com.jalnora.supersooq.data.models.Ad
import com.jalnora.supersooq.data.models.AdsResponse
import com.jalnora.supersooq.data.models.BaseResponse
import com.jalnora.supersooq.data.models.Category
import com.jalnora.supersooq.data.models.CreateAdRequest
import com.jalnora.supersooq.data.models.CreateAdResponse
import com.jalnora.supersooq.data.models.InitDataResponse
import com.jalnora.supersooq.data.models.LoginRequest
import com.jalnora.supersooq.data.models.LoginResponse
import com.jalnora.supersooq.data.models.NotificationsResponse
import com.jalnora.supersooq.data.models.RegisterRequest
import com.jalnora.supersooq.data.models.RegisterResponse
import com.jalnora.supersooq.data.models.ReportAdRequest
import com.jalnora.supersooq.data.models.ReportAdResponse
import com.jalnora.supersooq.data.models.UpdateProfileRequest
import com.jalnora.supersooq.data.models.UploadImagesResponse
import com.jalnora.supersooq.data.models.User
import com.jalnora.supersooq.data.models.WalletBalance
import com.jalnora.supersooq.data.models.WalletHistory

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every endpoint returns a raw Retrofit Response, so callers must check isSuccessful and the body
 * themselves; HTTP errors do not throw. Body maps such as Map<String, Any> would reach Retrofit as
 * Map<String, ? extends Object>, which it refuses, hence @JvmSuppressWildcards.
 */
@JvmSuppressWildcards
interface ApiService {

    // Browse Ads
    @GET("/api/v1/ads")
    suspend fun browseAds(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = Constants.Ad.PAGINATION_LIMIT,
        @Query("category_id") categoryId: Int? = null,
        @Query("city_region") cityRegion: String? = null,
        @Query("price_min") priceMin: Double? = null,
        @Query("price_max") priceMax: Double? = null,
        @Query("purpose") purpose: String? = null,
        @Query("ad_type") adType: String? = null,
        @Query("featured_only") featuredOnly: Boolean? = null,
        @Query("search") search: String? = null
    ): Response<BaseResponse<AdsResponse>>

    // Search Ads with filters
    @GET("/api/v1/ads/search")
    suspend fun searchAds(
        @Query("search") search: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = Constants.Ad.PAGINATION_LIMIT,
        @Query("category_id") categoryId: Int? = null,
        @Query("purpose") purpose: String? = null,
        @Query("city_region") cityRegion: String? = null,
        @Query("price_min") priceMin: Double? = null,
        @Query("price_max") priceMax: Double? = null,
        @Query("ad_type") adType: String? = null,
        @Query("sort_by") sortBy: String? = null,
        @Query("sort_order") sortOrder: String? = null
    ): Response<BaseResponse<AdsResponse>>

    // Global Search all Ads
    @GET("/api/v1/ads/search")
    suspend fun globalSearchAds(
        @Query("search") search: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = Constants.Ad.PAGINATION_LIMIT,
    ): Response<BaseResponse<AdsResponse>>


    // Get Categories
    @GET("/api/v1/categories")
    suspend fun getCategories(
        @Query("type") type: String? = null,
        @Query("is_active") isActive: Boolean? = true
    ): Response<BaseResponse<List<Category>>>

    // Get Init Data
    @GET("/api/v1/init")
    suspend fun getInitData(): Response<BaseResponse<InitDataResponse>>

    // Get Recommended Ads
    @GET("/api/v1/ads/recommended/{adId}")
    suspend fun getRecommendedAds(
        @Path("adId") adId: Int
    ): Response<BaseResponse<AdsResponse>>

    // Featured Ads
    @GET("/api/v1/ads/featured")
    suspend fun getFeaturedAds(): Response<BaseResponse<AdsResponse>>

    // Create Ad
    @POST("/api/v1/ads/create")
    suspend fun createAd(@Body request: CreateAdRequest): Response<BaseResponse<CreateAdResponse>>

    // Upload Images
    @Multipart
    @POST("/api/v1/ads/upload")
    suspend fun uploadImages(
        @Part images: List<MultipartBody.Part>
    ): Response<UploadImagesResponse>

    // Get Ad Details
    @GET("api/v1/ads/{adId}")
    suspend fun getAdDetails(
        @Path("adId") adId: Int
    ): Response<BaseResponse<Ad>>

    // Get Ad Details by ID (same endpoint as above)
    @GET("api/v1/ads/{adId}")
    suspend fun getAdDetailsById(
        @Path("adId") adId: Int
    ): Response<BaseResponse<Ad>>

    // User Registration
    @POST("/api/v1/users/register")
    suspend fun registerUser(@Body request: RegisterRequest): Response<BaseResponse<RegisterResponse>>

    // User Login
    @POST("api/v1/users/login")
    suspend fun loginUser(@Body request: LoginRequest): Response<BaseResponse<LoginResponse>>

    /**
     * Fetches one user's profile by numeric id, wrapped in BaseResponse; updateUserProfile below
     * returns the same BaseResponse<User> shape, so one parsing path serves both calls.
     */
    @GET("/api/v1/users/profile/{userId}")
    suspend fun getUserProfile(
        @Path("userId") userId: Int
    ): Response<BaseResponse<User>>

    /**
     * UpdateProfileRequest is serialized as the JSON body, while the target user comes from the
     * path, so the id in the path decides whose profile is addressed.
     */
    @PUT("/api/v1/users/profile/{userId}")
    suspend fun updateUserProfile(
        @Path("userId") userId: Int,
        @Body request: UpdateProfileRequest
    ): Response<BaseResponse<User>>

    /**
     * Owned ads are paged with per_page, not the limit name used by browseAds and searchAds, and a
     * null status sends no status filter. Example: getUserAds(7, page = 2) requests
     * /api/v1/users/ads/7?page=2&per_page=<PAGINATION_LIMIT>.
     */
    @GET("/api/v1/users/ads/{userId}")
    suspend fun getUserAds(
        @Path("userId") userId: Int,
        @Query("status") status: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = Constants.Ad.PAGINATION_LIMIT
    ): Response<BaseResponse<AdsResponse>>

    /**
     * Archived ads use the same page and per_page pair as getUserAds but take no status filter.
     */
    @GET("/api/v1/users/ads/archive/{userId}")
    suspend fun getUserArchivedAds(
        @Path("userId") userId: Int,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = Constants.Ad.PAGINATION_LIMIT
    ): Response<BaseResponse<AdsResponse>>

    /**
     * The map holds only the fields being changed and is serialized as one JSON object. This path
     * has no leading slash, so Retrofit resolves it relative to the base URL's path, not the host
     * root.
     */
    @PUT("api/v1/ads/{adId}/edit")
    suspend fun editAd(
        @Path("adId") adId: Int,
        @Body request: Map<String, Any>
    ): Response<BaseResponse<Map<String, Any>>>

    @DELETE("api/v1/ads/{adId}")
    suspend fun deleteAd(
        @Path("adId") adId: Int,
        @Query("user_id") userId: Int
    ): Response<BaseResponse<Map<String, Any>>>

    @PUT("api/v1/ads/{adId}/sold")
    suspend fun markAdSold(
        @Path("adId") adId: Int,
        @Body request: MutableMap<String, Any>
    ): Response<BaseResponse<Map<String, Any>>>

    /**
     * Balance and history are separate endpoints, so a screen that shows both issues two requests.
     */
    @GET("/api/v1/wallet/balance/{userId}")
    suspend fun getWalletBalance(
        @Path("userId") userId: Int
    ): Response<BaseResponse<WalletBalance>>

    /**
     * Wallet transactions are paged with page and per_page, reusing the ad pagination limit as the
     * default page size.
     */
    @GET("/api/v1/wallet/history/{userId}")
    suspend fun getWalletHistory(
        @Path("userId") userId: Int,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = Constants.Ad.PAGINATION_LIMIT
    ): Response<BaseResponse<WalletHistory>>

    // Update FCM Token
    @POST("/api/v1/devices/sync")
    suspend fun updateFCMToken(
        @Body tokenRequest: Map<String, Any>
    ): Response<BaseResponse<Map<String, Any>>>

    // Notifications Endpoints
    @GET("/api/v1/notifications/{userId}")
    suspend fun getUserNotifications(
        @Path("userId") userId: Int,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = Constants.Ad.PAGINATION_LIMIT,
        @Query("unread_only") unreadOnly: Boolean? = null
    ): Response<BaseResponse<NotificationsResponse>>

    @PUT("/api/v1/notifications/{userId}/{notificationId}/read")
    suspend fun markNotificationAsRead(
        @Path("userId") userId: Int,
        @Path("notificationId") notificationId: Int
    ): Response<BaseResponse<Map<String, Any>>>

    // App Settings Endpoint
    @GET("/api/v1/settings")
    suspend fun getSettings(): Response<BaseResponse<Map<String, Any>>>

    // Report Ad Endpoint
    @POST("api/v1/reports")
    suspend fun reportAd(
        @Body request: ReportAdRequest
    ): Response<BaseResponse<ReportAdResponse>>


    /**
     * Sends whatever key/value pairs the caller built to link this device, and returns an untyped
     * map.
     */
    @POST("api/v1/devices/link")
    suspend fun linkDevice(@Body request: MutableMap<String, Any>): Response<BaseResponse<Map<String, Any>>>

    /**
     * deviceId is a String, unlike the Int ids elsewhere, and Retrofit URL-encodes it into the
     * path segment.
     */
    @DELETE("api/v1/devices/{deviceId}")
    suspend fun unlinkDevice(@Path("deviceId") deviceId: String): Response<BaseResponse<Map<String, Any>>>

    /**
     * Targets devices/sync like updateFCMToken, but without the leading slash and with a mutable
     * map body.
     */
    @POST("api/v1/devices/sync")
    suspend fun syncDevice(@Body request: MutableMap<String, Any>): Response<BaseResponse<Map<String, Any>>>

    // Companion object for easy service creation
    companion object {
        // Delegates to ApiClient.apiService; no Retrofit instance is built here.
        fun create(): ApiService {
            return ApiClient.apiService
        }
    }
}
