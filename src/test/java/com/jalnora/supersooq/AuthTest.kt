/*
 * Exercises registration and login against the stub backend, through the UI and through
 * UserRepository directly. Registration fills the form, after which the app opens WhatsApp to the
 * registration number loaded from settings. Logging in afterwards saves the session and links the
 * device. Other tests check the server's wrong-password message, that a second login elsewhere
 * ends this session, and that the repository's flows complete when only their first value is
 * collected.
 */
package com.jalnora.supersooq

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.jalnora.supersooq.data.models.LoginRequest
import com.jalnora.supersooq.data.models.RegisterRequest
import com.jalnora.supersooq.data.remote.ApiClient
import com.jalnora.supersooq.data.repositories.UserRepository
import com.jalnora.supersooq.utils.SessionManager
import com.jalnora.supersooq.utils.SettingsManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthTest : AppTestBase() {
    @Test
    fun newUserRegistersLogsInAndMayCreateAds() {
        launch()
        // The registration screen behind the plus button needs the registration number from
        // settings, so the test waits for the settings load before clicking.
        compose.waitUntil(10_000) { SettingsManager.getRegistrationNumber(context) == "+963933333333" }
        compose.onNodeWithContentDescription("Create ad").performClick()
        type("الاسم الكامل *", "Lina Saleh")
        type("رقم الموبايل *", "0966000004")
        type("كلمة المرور *", "linapass")
        click("إرسال طلب التسجيل")
        waitForText("دخول")
        assertTrue(backend.users().any { it["mobile_number"].asString == "0966000004" })
        val whatsApp = startedIntent()!!.dataString!!
        // The number loses its plus sign in the wa.me link and the name is URL-encoded, so the
        // space in Lina Saleh shows as %20.
        assertTrue(whatsApp, whatsApp.startsWith("https://wa.me/963933333333?text=") && "Lina%20Saleh" in whatsApp)

        // After registering, the app lands on the login screen, so the same labels now belong to
        // the login form's fields.
        type("رقم الموبايل *", "0966000004")
        type("كلمة المرور *", "linapass")
        click("دخول")
        waitForText("Toyota Corolla 2018")
        val user = SessionManager.getUser(context)!!
        assertEquals("Lina Saleh", user.fullName)
        assertEquals(user.id, backend.devices[DEVICE_ID]?.get("user_id")?.asInt)
        compose.onNodeWithContentDescription("Create ad").performClick()
        waitForText("نشر الإعلان")
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        launch()
        click("المزيد")
        click("تسجيل الدخول")
        type("رقم الموبايل *", "0933000001")
        type("كلمة المرور *", "not-the-password")
        click("دخول")
        waitForText("Wrong mobile number or password")
        assertEquals(null, SessionManager.getUser(context))
    }

    @Test
    fun loginElsewhereEndsThisSessionAndLoginShowsWhy() {
        loginAs("0933000001", "secret1")
        launch()
        waitForText("Toyota Corolla 2018")
        // A second client logs in as the same user, which retires this client's token.
        OkHttpClient().newCall(
            Request.Builder().url("${backend.baseUrl}/api/v1/users/login")
                .post("""{"mobile_number":"0933000001","password":"secret1"}""".toRequestBody("application/json".toMediaType()))
                .build()
        ).execute().close()
        // After the menu opens, the test waits until SessionManager holds no user, then checks
        // that the token is gone as well.
        click("المزيد")
        compose.waitUntil(10_000) { SessionManager.getUser(context) == null }
        assertEquals(null, SessionManager.getToken(context))
        // With no session left, My ads leads to the login screen, which must say that the account
        // was signed in from another device.
        scrollTo("إعلاناتي")
        click("إعلاناتي")
        waitForText("تم تسجيل الدخول من جهاز آخر")
    }

    @Test
    fun userFlowsEndCleanlyForACollectorThatTakesOnlyTheFirstResult() = runBlocking {
        ApiClient.initialize(context)
        val repository = UserRepository()
        val login = repository.loginUser(LoginRequest("0933000001", "secret1", null)).first().getOrThrow()
        assertEquals("0933000001", login.user.mobileNumber)
        assertTrue(repository.registerUser(RegisterRequest("Omar Haddad", "0977000005", "0977000005", "omarpass")).first().isSuccess)
        assertTrue(repository.updateFCMToken(login.user.id, "token-1").first().isSuccess)
    }
}
