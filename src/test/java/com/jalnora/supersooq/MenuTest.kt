/*
 * Checks the menu tab with a session and without one. It shows the profile and wallet figures and
 * the recharge and support WhatsApp links built from settings numbers. It also shows the wallet
 * history and a manual refresh that picks up a changed balance. Logging out unlinks the device,
 * and a guest can open the terms screen.
 */
package com.jalnora.supersooq

import android.app.Activity
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.google.gson.JsonNull
import com.jalnora.supersooq.utils.SessionManager
import com.jalnora.supersooq.utils.SettingsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuTest : AppTestBase() {
    /**
     * Logs in, launches and waits for the recharge number to load from settings, since the wallet
     * button's link uses it. It then opens the menu and scrolls the wallet into view, where the
     * seeded balance reads 25.0.
     */
    private fun openMenuAs(mobile: String, password: String) = loginAs(mobile, password).let { launch() }.also {
        compose.waitUntil(10_000) { SettingsManager.getRechargeNumber(context) == "+963922222222" }
        click("المزيد")
        waitForText("Ahmad Khatib")
        scrollTo("تم اغلاق الشحن مؤقتا")
        waitForText("25.0 $")
    }

    @Test
    fun menuShowsProfileAndWalletAndOpensWhatsApp() {
        openMenuAs("0933000001", "secret1")
        for (text in listOf("0933000001", "Mazzeh", "نشط ✓")) waitForText(text)
        click("تم اغلاق الشحن مؤقتا")
        val recharge = startedIntent()!!.dataString!!
        // The link carries the number without its plus sign and mentions the current balance of
        // 25.0.
        assertTrue(recharge, recharge.startsWith("https://wa.me/963922222222?text=") && "25.0" in recharge)

        scrollTo("Wallet recharge")
        waitForText("+30.0 $")
        waitForText("-5.0 $")
        // A balance changed directly in the stub only shows once the refresh button reloads the
        // profile.
        backend.user(1)!!.addProperty("balance", 40.0)
        compose.onNodeWithContentDescription("تحديث").performClick()
        scrollTo("تم اغلاق الشحن مؤقتا")
        waitForText("40.0 $")

        scrollTo("اضغط للتواصل عبر واتساب")
        click("اضغط للتواصل عبر واتساب")
        assertTrue(startedIntent()!!.dataString!!.startsWith("https://wa.me/963911111111?text="))
    }

    @Test
    fun logOutUnlinksTheDeviceClearsTheSessionAndGoesHome() {
        val scenario = openMenuAs("0933000001", "secret1")
        compose.waitUntil(10_000) { backend.devices[DEVICE_ID]?.get("user_id")?.asInt == 1 }
        scrollTo("تسجيل الخروج")
        click("تسجيل الخروج")
        waitForText("Toyota Corolla 2018")
        // Logout leaves the device record in place but sets its user_id to JSON null.
        compose.waitUntil(10_000) { backend.devices.getValue(DEVICE_ID)["user_id"] is JsonNull }
        assertEquals(null, SessionManager.getUser(context))
        // The back stack was emptied, so back leaves the app.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed(); assertTrue(it.isFinishing) }
    }

    @Test
    fun withoutUserMenuOffersLoginRegisterAndTerms() {
        launch()
        compose.waitUntil(10_000) { SettingsManager.getSupportNumber(context) == "+963911111111" }
        click("المزيد")
        waitForText("تسجيل الدخول")
        waitForText("إنشاء حساب")
        scrollTo("شروط الاستخدام")
        click("شروط الاستخدام")
        waitForText("آخر تحديث: 9 مارس 2026")
        compose.onNodeWithText("تواصل عبر واتساب").performScrollTo().performClick()
        assertTrue(startedIntent()!!.dataString!!.startsWith("https://wa.me/963911111111?text="))
        // Back from the terms returns to the guest menu, which still offers account creation.
        compose.onNodeWithContentDescription("رجوع").performClick()
        waitForText("إنشاء حساب")
    }
}
