/*
 * Wraps the ad endpoints of ApiService so that callers get a Kotlin Result, or a plain list for
 * suggestions, instead of handling responses themselves. Each public suspend method makes one
 * request and checks the HTTP status. It then checks the body's success flag and data. Any other
 * outcome becomes a failure carrying the server message or "HTTP code: body". The detail and
 * featured lookups also validate required fields and log each step; searchAds alone rethrows
 * CancellationException, while the others catch every Exception, cancellation included, and return
 * it as a failure.
 */
package com.jalnora.supersooq.data.repository

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalnora.supersooq.Constants
import com.jalnora.supersooq.data.models.Ad
import com.jalnora.supersooq.data.remote.ApiService
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Keeps no state beyond the injected apiService, so each call is independent of every earlier one.
 */
class AdsRepository(private val apiService: ApiService) {

    /**
     * A null categoryId is passed straight to the service; page starts at 1 and limit defaults to
     * Constants.Ad.PAGINATION_LIMIT, so page 2 asks for the next PAGINATION_LIMIT ads.
     */
    suspend fun browseAds(
        categoryId: Int?,
        page: Int = 1,
        limit: Int = Constants.Ad.PAGINATION_LIMIT
    ): Result<List<Ad>> {
        return try {
            val response = apiService.browseAds(
                page = page,
                limit = limit,
                categoryId = categoryId
            )
            if (response.isSuccessful) {
                val apiResponse = response.body()
                // success must be exactly true, so a null body, or a success of false or null,
                // takes the failure branch even on HTTP 2xx.
                if (apiResponse?.success == true && apiResponse.data != null) {
                    Result.success(apiResponse.data.ads)
                } else {
                    Result.failure(Exception(apiResponse?.message ?: "Unknown error"))
                }
            } else {
                // The error body is read once as a string; a 404 with body {"message":"x"} yields
                // the message "HTTP 404: {"message":"x"}".
                val errorBody = response.errorBody()?.string() ?: "API Error"
                Result.failure(Exception("HTTP ${response.code()}: $errorBody"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Same response handling as browseAds, but without paging; a null query is sent as an empty
     * search string.
     */
    suspend fun searchAds(
        categoryId: Int?,
        query: String?
    ): Result<List<Ad>> {
        return try {
            val response = apiService.searchAds(
                search = query ?: "",
                categoryId = categoryId
            )
            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse?.success == true && apiResponse.data != null) {
                    Result.success(apiResponse.data.ads)
                } else {
                    Result.failure(Exception(apiResponse?.message ?: "Unknown error"))
                }
            } else {
                val errorBody = response.errorBody()?.string() ?: "API Error"
                Result.failure(Exception("HTTP ${response.code()}: $errorBody"))
            }
        } catch (e: CancellationException) {
            // A search superseded by a newer query is cancelled, not failed.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * Unlike the list methods, data here is a single Ad rather than a wrapper holding an ads list.
     */
    suspend fun getAdDetails(adId: Int): Result<Ad> {
        return try {
            Log.d("AdsRepository", "Getting ad details for adId: $adId")
            val response = apiService.getAdDetails(adId)
            Log.d("AdsRepository", "API response code: ${response.code()}, successful: ${response.isSuccessful}")
            
            if (response.isSuccessful) {
                val apiResponse = response.body()
                Log.d("AdsRepository", "Response body: $apiResponse")
                
                if (apiResponse?.success == true && apiResponse.data != null) {
                    // The checks run in order id, title, price and the first one that fails
                    // returns early, so an ad with id 0 and no title reports only the missing id.
                    val ad = apiResponse.data
                    // Validate required fields
                    if (ad.id <= 0) {
                        Log.e("AdsRepository", "Missing required field: id")
                        return Result.failure(Exception("Missing required field: id"))
                    }
                    if (ad.title == null) {
                        Log.e("AdsRepository", "Missing required field: title")
                        return Result.failure(Exception("Missing required field: title"))
                    }
                    if (ad.price == null) {
                        Log.e("AdsRepository", "Missing required field: price")
                        return Result.failure(Exception("Missing required field: price"))
                    }
                    Log.d("AdsRepository", "Successfully got ad details: ${ad.title}")
                    Result.success(ad)
                } else {
                    val errorMessage = apiResponse?.message ?: "Unknown error"
                    Log.e("AdsRepository", "API returned error: $errorMessage")
                    Result.failure(Exception(errorMessage))
                }
            } else {
                val errorBody = response.errorBody()?.string() ?: "API Error"
                Log.e("AdsRepository", "HTTP error ${response.code()}: $errorBody")
                
                // Look for a field error in the JSON error body
                try {
                    // Looks at the top-level keys of the error JSON and takes the first one whose
                    // name contains "field" or "missing"; for {"missing_field":"price"} the result
                    // is "Field parsing error: price".
                    val jsonElement = Gson().fromJson(errorBody, JsonObject::class.java)
                    val fieldError = jsonElement.entrySet().firstOrNull { 
                        it.key.contains("field") || it.key.contains("missing") 
                    }?.value?.asString
                    
                    // When no such key exists, the message is the same "HTTP code: body" form used
                    // by the other methods.
                    if (fieldError != null) {
                        Log.e("AdsRepository", "Field parsing error: $fieldError")
                        Result.failure(Exception("Field parsing error: $fieldError"))
                    } else {
                        Result.failure(Exception("HTTP ${response.code()}: $errorBody"))
                    }
                } catch (e: Exception) {
                    Log.e("AdsRepository", "Failed to parse error JSON", e)
                    Result.failure(Exception("HTTP ${response.code()}: $errorBody"))
                }
            }
        } catch (e: Exception) {
            Log.e("AdsRepository", "Exception getting ad details", e)
            
            // Enhanced error handling for JSON parsing issues
            if (e.message?.contains("JSON") == true || e.message?.contains("gson") == true) {
                Log.e("AdsRepository", "JSON parsing error detected: ${e.message}")
                Result.failure(Exception("JSON parsing error: ${e.message}"))
            } else {
                Result.failure(e)
            }
        }
    }
    
    /**
     * No paging or category parameters; the endpoint decides how many ads come back.
     */
    suspend fun getFeaturedAds(): Result<List<Ad>> {
        return try {
            Log.d("AdsRepository", "Getting featured ads")
            val response = apiService.getFeaturedAds()
            Log.d("AdsRepository", "Featured ads API response code: ${response.code()}")
            
            if (response.isSuccessful) {
                val apiResponse = response.body()
                Log.d("AdsRepository", "Featured ads response body: $apiResponse")
                
                if (apiResponse?.success == true && apiResponse.data != null) {
                    val ads = apiResponse.data.ads
                    // The logged count is taken before filtering, so it can be higher than the
                    // size of the returned list.
                    Log.d("AdsRepository", "Successfully got ${ads.size} featured ads")
                    
                    // Validate each ad has required fields
                    val validAds = ads.filter { ad ->
                        val isValid = ad.id > 0 && ad.title?.isNotBlank() == true && ad.price != null && ad.price > 0
                        // An ad is kept only if id > 0, its title is non-blank and its price is
                        // non-null and above zero; an ad priced 0 or titled "  " is dropped and
                        // logged, not reported as a failure.
                        if (!isValid) {
                            Log.w("AdsRepository", "Skipping invalid ad: ${ad.id}, title: ${ad.title}, price: ${ad.price}")
                        }
                        isValid
                    }
                    
                    // Can be an empty success even when the server returned ads, if none of them
                    // passed validation.
                    Result.success(validAds)
                } else {
                    val errorMessage = apiResponse?.message ?: "Unknown error"
                    Log.e("AdsRepository", "Featured ads API returned error: $errorMessage")
                    Result.failure(Exception(errorMessage))
                }
            } else {
                val errorBody = response.errorBody()?.string() ?: "API Error"
                Log.e("AdsRepository", "Featured ads HTTP error ${response.code()}: $errorBody")
                Result.failure(Exception("HTTP ${response.code()}: $errorBody"))
            }
        } catch (e: Exception) {
            Log.e("AdsRepository", "Exception getting featured ads", e)
            
            // Handle JSON parsing errors specifically
            if (e.message?.contains("JSON") == true || e.message?.contains("gson") == true) {
                Log.e("AdsRepository", "JSON parsing error in featured ads: ${e.message}")
                Result.failure(Exception("JSON parsing error in featured ads: ${e.message}"))
            } else {
                Result.failure(e)
            }
        }
    }
    
    private fun parseHttpError(code: Int): String {
        return when (code) {
            400 -> "Bad Request - Invalid parameters or missing required fields"
            401 -> "Unauthorized - Authentication required"
            403 -> "Forbidden - Access denied"
            404 -> "Not Found - Resource not found"
            500 -> "Internal Server Error"
            else -> "HTTP Error $code"
        }
    }
    
    private fun parseHttpException(e: HttpException): String {
        return try {
            val errorBody = e.response()?.errorBody()?.string()
            "HTTP ${e.code()}: ${errorBody ?: "Unknown error"}"
        } catch (ex: Exception) {
            "HTTP ${e.code()}: ${e.message()}"
        }
    }
    /**
     * Get search suggestions based on query
     * @param query Search query
     * @param categoryId Optional category filter
     * @return List of suggestion strings
     */
    suspend fun getSuggestions(query: String, categoryId: Int? = null): List<String> {
        // Queries of zero or one character return immediately without a network call.
        if (query.length < 2) return emptyList()
        
        return try {
            // Reuses the search endpoint, always asking for the first page of at most 5 ads.
            val response = apiService.searchAds(
                search = query,
                page = 1,
                limit = 5, // Limit suggestions to 5
                categoryId = categoryId
            )
            
            if (response.isSuccessful) {
                // Null titles are dropped and duplicates removed, so fewer than 5 suggestions may
                // come back; a null body or null data gives an empty list.
                response.body()?.data?.ads?.mapNotNull { it.title }?.distinct() ?: emptyList()
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            // Every failure, HTTP or thrown, yields an empty list, so callers cannot tell an error
            // from a query with no matches.
            emptyList()
        }
    }
}
