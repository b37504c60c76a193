/*
 * Covers the My ads screen for the seeded user whose id is 1: tabs by status, stat counts, opening
 * details, deleting, marking as sold, refreshing, leaving the screen, and editing with validation.
 * It also checks that a guest is sent to login. Editing another user's ad or an unknown id must
 * show an error. Each change is checked against the ad stored in the stub backend as well as on
 * screen.
 */
package com.jalnora.supersooq

import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyAdsTest : AppTestBase() {
    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    /**
     * Waits for Commercial land, which shows in the default tab, so that the list has loaded
     * before any test goes on.
     */
    private fun openMyAds() {
        loginAs("0933000001", "secret1")
        launch()
        click("المزيد")
        scrollTo("إعلاناتي")
        click("إعلاناتي")
        waitForText("Commercial land")
    }

    @Test
    fun myAdsListsTheUsersAdsByTabAndOpensDetails() {
        openMyAds()
        // The counts of the stat chips: all, active, archived.
        for (count in listOf("5", "3", "0")) waitForText(count)
        assertEquals(0, count("Office downtown"))
        click("بانتظار المراجعة")
        waitForText("Villa with garden")
        assertEquals(0, count("Commercial land"))
        click("Villa with garden")
        waitForText("Stone villa with a large garden")
    }

    @Test
    fun deleteRemovesTheAdAndSoldArchivesIt() {
        openMyAds()
        click("بانتظار المراجعة")
        waitForText("Villa with garden")
        // The card's three small buttons overlap their texts, so these go through the click action.
        press("🗑️ حذف")
        // The confirm dialog's button finishes the delete: the pending tab is then empty and the
        // stub no longer holds ad 203.
        click("حذف نهائي")
        waitForText("لا توجد إعلانات")
        assertNull(backend.ad(203))
        scrollClick("منشور")
        waitForText("Residential plot")
        press("✅ مبيوع")
        press("✅ نعم تم البيع")
        // A sale archives the ad: it leaves the published tab and shows under the archived one.
        compose.waitUntil(10_000) { count("Residential plot") == 0 }
        assertEquals("archived", backend.ad(302)!!["status"].asString)
        scrollClick("مؤرشف ✓")
        waitForText("Residential plot")
        // The header's refresh reloads the tab, and its back button leaves the screen.
        backend.ad(302)!!.addProperty("title", "Residential plot, sold")
        compose.onNodeWithContentDescription("تحديث").performClick()
        waitForText("Residential plot, sold")
        compose.onNodeWithContentDescription("رجوع").performClick()
        compose.waitUntil(10_000) { count("مؤرشف ✓") == 0 }
    }

    @Test
    fun withoutUserMyAdsGoesToLogin() {
        launch(Intent(context, MainActivity::class.java).putExtra("navigate_to", "my_ads"))
        waitForText("دخول")
    }

    @Test
    fun ownerEditsAPublishedAdAndDetailsShowTheChange() {
        openMyAds()
        click("منشور")
        waitForText("Residential plot")
        press("✏️ تعديل")
        waitForText("Residential plot ready for building")
        // The title node is kept so that the same field can be cleared and refilled; an empty
        // title must bring up the required-fields message.
        val title = compose.onNodeWithText("عنوان الإعلان *").performScrollTo()
        title.performTextClearance()
        click("حفظ التعديلات")
        waitForText("يرجى ملء جميع الحقول المطلوبة")
        title.performTextInput("Corner residential plot")
        // A price that is no number is refused as well, instead of being saved as 0.
        val price = compose.onNodeWithText("السعر (USD) *").performScrollTo()
        price.performTextClearance()
        price.performTextInput("32,000")
        click("حفظ التعديلات")
        compose.waitForIdle()
        // A count of one shows that the required-fields message is still up after the comma price
        // and no success message replaced it.
        assertEquals(1, count("يرجى ملء جميع الحقول المطلوبة"))
        price.performTextClearance()
        price.performTextInput("32000")
        click("حفظ التعديلات")
        waitForText("✅ تم تحديث الإعلان بنجاح")
        // The screen keeps the message up for two seconds, then goes back.
        compose.mainClock.advanceTimeBy(2_100)
        waitForText("Commercial land")
        scrollTo("Corner residential plot")
        click("Corner residential plot")
        waitForText("Residential plot ready for building")
        // edit_count is 1, so only one save was accepted although two earlier submits were
        // refused.
        assertEquals(1, backend.ad(302)!!["edit_count"].asInt)
        assertEquals(32000.0, backend.ad(302)!!["price"].asDouble, 0.0)
    }

    @Test
    fun editRefusesAnotherUsersAdAndSaysWhenTheAdIsGone() {
        loginAs("0933000001", "secret1")
        // Ad 102 belongs to another user, so the edit screen refuses it; use closes this scenario
        // before the next launch.
        launch(Intent(context, MainActivity::class.java).putExtra("navigate_to", "edit_ad/102")).use {
            waitForText("ليس لديك صلاحية تعديل هذا الإعلان")
        }
        // Ad 9999 does not exist, so loading it for editing fails and the screen says so.
        launch(Intent(context, MainActivity::class.java).putExtra("navigate_to", "edit_ad/9999"))
        waitForText("تعذر تحميل بيانات الإعلان")
    }
}
