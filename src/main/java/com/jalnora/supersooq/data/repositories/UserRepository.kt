/*
 * Wraps three remote calls (registration, login and push-token update) in cold flows that each
 * emit a single Result to the collector. Each call needs a 2xx response and a body whose success
 * flag is true, and then unwraps the body's data. Any other outcome becomes a failure that carries
 * the server's message or the HTTP status message. Exceptions thrown upstream are emitted as
 * failures, so collectors receive Result values instead of errors.
 */
package com.jalnora.supersooq.data.repositories

import com.jalnora.supersooq.data.models.LoginRequest
import com.jalnora.supersooq.data.models.LoginResponse
import com.jalnora.supersooq.data.models.RegisterRequest
import com.jalnora.supersooq.data.models.RegisterResponse
import com.jalnora.supersooq.data.remote.ApiClient
import com.jalnora.supersooq.data.remote.ApiService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class UserRepository {

    /**
     * The ApiClient lookup is deferred until the first request runs, not done when the repository
     * is created.
     */
    private val apiService: ApiService by lazy {
        ApiClient.apiService
    }

    suspend fun registerUser(
        request: RegisterRequest
    ): Flow<Result<RegisterResponse>> {
        // Nothing is sent until the flow is collected, and each new collection repeats the network
        // call.
        return flow {
            val response = apiService.registerUser(request)

            // A 2xx reply whose body is missing or says success false still goes to the failure
            // branch.
            if (response.isSuccessful && response.body()?.success == true) {
                // emit returns Unit, so the elvis branch runs only when data is null.
                response.body()?.data?.let {
                    emit(Result.success(it))
                } ?: emit(Result.failure(Exception("Registration data is null")))
            } else {
                // On a non-2xx reply Retrofit's body() is null, so the HTTP status message is
                // normally the one used.
                val errorMessage = response.body()?.message ?: response.message()
                emit(Result.failure(Exception(errorMessage)))
            }
        }.catch { e ->
            // Only failures from upstream land here; an exception thrown by the collector
            // passes through, as flow exception transparency requires.
            emit(Result.failure(e))
        }
    }

    suspend fun loginUser(
        request: LoginRequest
    ): Flow<Result<LoginResponse>> {
        return flow {
            val response = apiService.loginUser(request)

            if (response.isSuccessful && response.body()?.success == true) {
                response.body()?.data?.let {
                    emit(Result.success(it))
                } ?: emit(Result.failure(Exception("Login data is null")))
            } else {
                val errorMessage = response.body()?.message ?: response.message()
                emit(Result.failure(Exception(errorMessage)))
            }
        }.catch { e ->
            emit(Result.failure(e))
        }
    }

    suspend fun updateFCMToken(
        userId: Int,
        token: String
    ): Flow<Result<Map<String, Any>>> {
        return flow {
            // The map mixes Int and String values, which is why its type is Map<String, Any>;
            // device_info is always "Android".
            val requestBody = mapOf(
                "user_id" to userId,
                "token" to token,
                "device_info" to "Android"
            )

            val response = apiService.updateFCMToken(requestBody)

            if (response.isSuccessful && response.body()?.success == true) {
                response.body()?.data?.let {
                    emit(Result.success(it))
                } ?: emit(Result.failure(Exception("FCM token update data is null")))
            } else {
                val errorMessage = response.body()?.message ?: response.message()
                emit(Result.failure(Exception(errorMessage)))
            }
        }.catch { e ->
            emit(Result.failure(e))
        }
    }
}
