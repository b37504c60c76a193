/*
 * Hosts the app's single activity, which sets up the splash screen, full-screen mode, background
 * startup work and the Compose UI. Deep-link extras from a notification intent are written into
 * process-wide Compose state, which the navigation layer reads. This happens in onCreate and again
 * in onNewIntent when the activity is already running. onCreate starts the settings fetch, the
 * device sync and the topic subscription without waiting for any of them, then calls setContent
 * right away. On Android 13 and later it asks for notification permission through a launcher
 * registered when the activity is constructed.
 */
package com.jalnora.supersooq

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.google.firebase.messaging.FirebaseMessaging
import com.jalnora.supersooq.data.remote.ApiClient
import com.jalnora.supersooq.ui.navigation.AppNavigation
import com.jalnora.supersooq.ui.theme.SuperSooqTheme
import com.jalnora.supersooq.ui.viewmodel.SplashViewModel
import com.jalnora.supersooq.utils.SessionManager
import com.jalnora.supersooq.utils.SettingsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class MainActivity : ComponentActivity() {
    /**
     * Scoped to this activity, so its loading flag lasts across configuration changes and the
     * splash condition reads the same instance.
     */
    private val splashViewModel: SplashViewModel by viewModels()
    companion object {
        /**
         * Held in the companion so the target outlives this activity instance; both values are
         * process-wide and shared by every instance. They are Compose state, so AppNavigation
         * follows a target that arrives while the app is open.
         */
        var pendingNavigation: String? by mutableStateOf(null)
        var pendingAdId: String? by mutableStateOf(null)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Modern way to handle splash screen
            val splashScreen = installSplashScreen()
            // The system splash stays up for as long as isLoading is true, and is dismissed the
            // first time the condition returns false.
            splashScreen.setKeepOnScreenCondition { splashViewModel.isLoading.value }

            // Handle system UI (status bar and navigation bar)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On Android 11 and later both bars are hidden, and a swipe shows them only for a
                // moment; older versions fall back to the full-screen window flag.
                window.insetsController?.let { controller ->
                    controller.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                    controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            } else {
                @Suppress("DEPRECATION")
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
            // Both fields are assigned on every create, so a launch without the extras sets them
            // to null and clears any target left from before.
            pendingNavigation = intent?.getStringExtra("navigate_to")
            pendingAdId = intent?.getStringExtra("ad_id")
            val fromNotification = pendingNavigation
            if (fromNotification != null) {
                Log.d("DEEP_LINK", "📱 App opened from notification: $fromNotification")
            }
            // Called before the calls below that reach ApiClient.apiService.
            ApiClient.initialize(this)
            // Each of these three starts background work and returns at once, so the UI is set up
            // without waiting for the network or Firebase.
            fetchAndSaveSettings()
            syncDeviceToken()
            subscribeToTopics()
            setContent {
                SuperSooqTheme { AppNavigation() }
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // 🔥 DEBUG: GET FCM TOKEN
            try {
                // A separate token request that only logs the token and device id; the token sent
                // to the server comes from syncDeviceToken.
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val fcmToken = task.result
                        Log.d("FCM_TOKEN_DEBUG", "🔔 FCM Token: $fcmToken")
                        Log.d("FCM_TOKEN_DEBUG", "📱 Device ID: ${Settings.Secure.getString(
                            contentResolver,
                            Settings.Secure.ANDROID_ID
                        )}")
                    } else {
                        Log.e("FCM_TOKEN_DEBUG", "❌ Failed to get FCM token: ${task.exception?.message}")
                    }
                }
            } catch (e: Exception) {
                Log.e("FCM_TOKEN_DEBUG", "❌ Error getting FCM token: ${e.message}")
            }
            // Request notification permission (Android 13+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Without the permission, the launcher shows the system dialog, and the result
                // reaches the callback on requestPermissionLauncher.
                when {
                    ContextCompat.checkSelfPermission(
                        this, android.Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED -> {
                        Log.d("PERMISSION_DEBUG", "✅ Notification permission already granted")
                    }
                    else -> {
                        Log.d("PERMISSION_DEBUG", "📤 Requesting notification permission...")
                        requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                    }
                }
            } else {
                Log.d("PERMISSION_DEBUG", "✅ Notification permission granted by default (Android < 13)")
            }
        } catch (e: Exception) {
            Log.e("MAIN_ACTIVITY_ERROR", "❌ Error in onCreate: ${e.message}", e)
        }
    }
    /**
     * Created as a property initializer, so it is registered during construction, before the
     * activity is started, which registerForActivityResult needs.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            Log.d("PERMISSION_DEBUG", "✅ Notification permission granted")
        } else {
            Log.d("PERMISSION_DEBUG", "❌ Notification permission denied")
        }
    }
    private fun fetchAndSaveSettings() {
        // Runs on the IO dispatcher so the network call stays off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = ApiClient.apiService.getSettings()
                if (response.isSuccessful) {
                    val body = response.body()
                    // Settings are saved and marked as fetched only when the HTTP call succeeds,
                    // the body's success flag is true and data is present; in any other case
                    // nothing is written and nothing is logged.
                    if (body?.success == true) {
                        body.data?.let { data ->
                            val settings = data.mapValues { it.value.toString() }
                            SettingsManager.saveSettings(applicationContext, settings)
                            SettingsManager.markSettingsFetched(applicationContext)
                            Log.d("SETTINGS", "✅ Settings refreshed: $settings")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("SETTINGS", "❌ Failed to fetch settings: ${e.message}")
            }
        }
    }
    private fun syncDeviceToken() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // await suspends until the Firebase task finishes; if the task fails it throws,
                // the catch below handles it, and no sync or link is sent.
                val token = FirebaseMessaging.getInstance().token.await()
                val deviceId = Settings.Secure.getString(
                    contentResolver, Settings.Secure.ANDROID_ID
                )
                // Register device token
                val response = ApiClient.apiService.syncDevice(
                    mutableMapOf(
                        "device_id" to deviceId,
                        "fcm_token" to token,
                        "platform" to "android"
                    )
                )
                // The response status is only logged, so the link step below runs even when this
                // sync did not succeed.
                Log.d("FCM_SYNC", "✅ Device synced: ${response.body()?.success}")
                // If user is logged in, link device to user in users table
                val currentUser = SessionManager.getUser(applicationContext)
                // Links the device only when a user session is stored; a logged-out user gets the
                // sync without the link.
                if (currentUser != null) {
                    ApiClient.apiService.linkDevice(
                        mutableMapOf(
                            "device_id" to deviceId,
                            "user_id" to currentUser.id
                        )
                    )
                    Log.d("FCM_SYNC", "✅ Device linked to user: ${currentUser.id}")
                }
                // Only the first 20 characters of the token are logged.
                Log.d("FCM_SYNC", "✅ Token synced: ${token.take(20)}...")
            } catch (e: Exception) {
                Log.e("FCM_SYNC", "❌ Failed: ${e.message}")
            }
        }
    }
    private fun subscribeToTopics() {
        // The subscription is sent on every create, and its result is only logged.
        FirebaseMessaging.getInstance().subscribeToTopic("all_users")
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d("FCM_TOPIC", "✅ Subscribed to all_users topic")
                } else {
                    Log.e("FCM_TOPIC", "❌ Failed to subscribe: ${task.exception?.message}")
                }
            }
    }

    // Handles a notification intent delivered while the activity is already open
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val navigateTo = intent.getStringExtra("navigate_to")
        val adId = intent.getStringExtra("ad_id")

        // A target replaces the current one only when navigate_to is present, and ad_id is then
        // replaced as well, even with null. An intent with ad_id but no navigate_to changes
        // neither field.
        if (navigateTo != null) {
            pendingNavigation = navigateTo
            pendingAdId = adId
            Log.d("DEEP_LINK", "📱 App resumed from notification: $navigateTo")
        }
    }
}

/**
 * Shows the app's navigation graph inside the theme, as MainActivity does.
 */
@Composable
fun DefaultPreview() {
    SuperSooqTheme {
        AppNavigation()
    }
}
