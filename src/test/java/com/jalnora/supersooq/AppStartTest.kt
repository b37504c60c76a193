/*
 * Checks what MainActivity does as it starts. With a user logged in, it registers this device with
 * the stub backend and links it to the user. It also stores the settings the backend returns,
 * subscribes to the all_users topic and asks for the notification permission. A second test opens
 * ad details from an intent like the one a notification would carry, once at launch and once
 * through onNewIntent on the running activity.
 */
package com.jalnora.supersooq

import android.Manifest
import android.content.Intent
import androidx.test.platform.app.InstrumentationRegistry
import com.google.firebase.messaging.FirebaseMessaging
import com.jalnora.supersooq.utils.SettingsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTestBase() {
    @Test
    fun startStoresSettingsRegistersAndLinksDeviceSubscribesAndAsksPermission() {
        val user = loginAs("0933000001", "secret1")
        val scenario = launch()
        // The device record is written after launch and not at once, so the test polls until its
        // user_id matches the logged-in user before reading the other fields.
        compose.waitUntil(10_000) { backend.devices[DEVICE_ID]?.get("user_id")?.asInt == user.id }
        val device = backend.devices.getValue(DEVICE_ID)
        assertEquals("android", device["platform"].asString)
        assertTrue(device["fcm_token"].asString.isNotBlank())
        assertEquals("+963911111111", SettingsManager.getSupportNumber(context))
        assertEquals(5.0, SettingsManager.getPremiumAdPrice(context), 0.0)
        assertEquals(4, SettingsManager.getMaxImages(context))
        assertTrue("all_users" in FirebaseMessaging.getInstance().subscribedTopics)
        scenario.onActivity {
            val asked = shadowOf(it).lastRequestedPermission
            assertTrue(Manifest.permission.POST_NOTIFICATIONS in asked.requestedPermissions)
        }
    }

    private fun detailsIntent(adId: Int) = Intent(context, MainActivity::class.java)
        .putExtra("navigate_to", "ad_details").putExtra("ad_id", adId.toString())

    @Test
    fun notificationOpensTheAdAtLaunchAndWhileOpen() {
        val scenario = launch(detailsIntent(202))
        waitForText("Office space for rent in the city centre")
        scenario.onActivity {
            // callActivityOnNewIntent hands the second intent to the same activity, so the second
            // ad's text can only appear if the open screen handles new intents.
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, detailsIntent(302))
        }
        waitForText("Residential plot ready for building")
    }
}
