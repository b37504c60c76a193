/*
 * Drives the home screen and bottom bar against the stub backend. It covers featured ads and their
 * details, switching tabs and what Back does, and the plus button with and without a session. It
 * also covers search with its suggestions and clear button, and the connection error with retry
 * after the backend restarts on its old port.
 */
package com.jalnora.supersooq

import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.jalnora.supersooq.stubs.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTestBase() {
    /**
     * A getter, so each use finds the field again in the current tree as suggestions come and go.
     */
    private val searchField get() = compose.onNode(hasSetTextAction())

    @Test
    fun featuredAdsShowAndOpenTheirDetails() {
        launch()
        waitForText("Toyota Corolla 2018")
        waitForText("12500 USD")
        waitForText("FEATURED")
        click("Toyota Corolla 2018")
        waitForText("Clean family sedan, one owner")
    }

    @Test
    fun bottomBarOpensEachTab() {
        val scenario = launch()
        waitForText("Toyota Corolla 2018")
        click("عقارات"); waitForText("Office downtown")
        click("سيارات"); waitForText("Hyundai Tucson 2016")
        click("أراضي"); waitForText("Residential plot")
        click("المزيد"); waitForText("تسجيل الدخول")
        click("الرئيسية"); waitForText("Toyota Corolla 2018")
        // The tabs replaced each other, so Back from home leaves the app instead of revisiting them.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed(); assertTrue(it.isFinishing) }
    }

    @Test
    fun plusButtonOpensRegisterWithoutUserAndCreateAdWithOne() {
        val withoutUser = launch()
        // With no session the plus button leads to registration; after loginAs the same button
        // opens the ad form, and the first scenario is closed so only one activity answers.
        compose.onNodeWithContentDescription("Create ad").performClick()
        waitForText("إرسال طلب التسجيل")
        withoutUser.close()
        loginAs("0933000001", "secret1")
        launch()
        compose.onNodeWithContentDescription("Create ad").performClick()
        waitForText("نشر الإعلان")
    }

    @Test
    fun searchShowsSuggestionsResultsAndClears() {
        launch()
        waitForText("Toyota Corolla 2018")
        searchField.performTextInput("o")
        // Each piece of typing is followed by advancing past the debounce so that the search
        // really runs.
        advance(600)
        waitForText("Toyota Corolla 2018")
        // A one-letter query must not lead to any error text, and the featured ad must still show.
        assertTrue(compose.onAllNodesWithText("خطأ", substring = true).fetchSemanticsNodes().isEmpty())
        searchField.performTextInput("ffice")
        advance(600)
        // The suggestion card and the result both name the ad; tapping the suggestion fills the field.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Office downtown").fetchSemanticsNodes().size >= 2 }
        // Index 0 is the suggestion card, the first of the two nodes naming the ad.
        compose.onAllNodesWithText("Office downtown")[0].performClick()
        searchField.assertTextEquals("Office downtown")
        compose.onNodeWithContentDescription("مسح البحث").performClick()
        searchField.assertTextEquals("خبيت!", "")
        waitForText("Toyota Corolla 2018")
        // After clearing, the office ad no longer shows on home, so the search results were
        // dropped.
        assertEquals(0, compose.onAllNodesWithText("Office downtown").fetchSemanticsNodes().size)
    }

    @Test
    fun connectionErrorShowsAndRetryLoadsOnceBackendIsBack() {
        val port = backend.port
        backend.stop()
        launch()
        waitForText("تعذر الاتصال بالخادم", substring = true)
        backend = StubBackend.start(port)
        click("إعادة المحاولة")
        waitForText("Toyota Corolla 2018")
    }
}
