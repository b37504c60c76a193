/*
 * Drives the ad details screen through MainActivity, which each test opens straight to one ad by
 * putting the navigate_to and ad_id extras on its launch intent. The tests then check what the
 * screen renders and the dial and wa.me intents it starts. They also check the reports that reach
 * the stub backend and the error text shown for an unknown id and for a non-numeric one.
 */
package com.jalnora.supersooq

import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdDetailsTest : AppTestBase() {
    /**
     * The id goes in as a string, which lets the last test hand over abc and reach the app's own
     * id check.
     */
    private fun openDetails(adId: String) = launch(
        Intent(context, MainActivity::class.java).putExtra("navigate_to", "ad_details").putExtra("ad_id", adId)
    )

    @Test
    fun detailsShowTheAdAndCallWhatsAppAndReportWork() {
        val user = loginAs("0944000002", "secret2")
        openDetails("101")
        waitForText("Clean family sedan, one owner")
        // onNodeWithText fails unless exactly one node carries the text, so scrolling each of
        // these into view also asserts that each field shows once.
        for (text in listOf("Toyota Corolla 2018", "USD 12500", "Ahmad Khatib", "تفاصيل السيارة", "Toyota", "85000 كم", "Mazzeh")) {
            compose.onNodeWithText(text).performScrollTo()
        }
        compose.onNodeWithContentDescription("Toyota Corolla 2018 - Image 1").assertExists()

        click("Call")
        // startedIntent takes recorded intents in order, so the dial intent must be read before
        // WhatsApp is clicked or the two would be mixed up.
        val dial = startedIntent()!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0933000001", dial.dataString)
        click("WhatsApp")
        assertTrue(startedIntent()!!.dataString!!.startsWith("https://wa.me/0933000001?text="))

        compose.onNodeWithText("🚩 Report Ad").performScrollTo().performClick()
        click("سعر غير واقعي")
        click("Submit Report")
        waitForText("✅ تم إرسال البلاغ بنجاح، شكراً لمساعدتنا")
        // single() also fails if the report was sent more than once, so the assertions look at
        // exactly one report carrying the logged-in user's id.
        val report = backend.reports.single()
        assertEquals(101, report["ad_id"].asInt)
        assertEquals(user.id, report["user_id"].asInt)
        assertEquals("سعر غير واقعي", report["reason"].asString)
    }

    @Test
    fun reportWithoutReasonSendsNothing() {
        openDetails("201")
        waitForText("Three rooms apartment near the university")
        waitForText("تفاصيل العقار")
        compose.onNodeWithText("🚩 Report Ad").performScrollTo().performClick()
        // No reason was chosen, so Submit must only show the prompt and leave backend.reports
        // empty.
        click("Submit Report")
        waitForText("يرجى اختيار سبب الإبلاغ")
        assertTrue(backend.reports.isEmpty())
    }

    @Test
    fun swipeTurnsToTheAdsNextImage() {
        openDetails("201")
        waitForText("Three rooms apartment near the university")
        compose.onNodeWithContentDescription("Apartment in Mazzeh - Image 1").performTouchInput { swipeLeft() }
        // The swipe is animated, so the test waits until a node described as the second image
        // exists instead of asserting at once.
        compose.waitUntil(10_000) {
            compose.onAllNodesWithContentDescription("Apartment in Mazzeh - Image 2").fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun unknownAndInvalidIdsShowTheirErrors() {
        val unknown = openDetails("9999")
        waitForText("حدث خطأ: البيانات المطلوبة غير موجودة")
        waitForText("إعادة المحاولة")
        // The first scenario is closed before the second launch, so the next error text can only
        // come from the activity opened with abc.
        unknown.close()
        openDetails("abc")
        waitForText("حدث خطأ: Invalid ad ID: abc")
    }
}
