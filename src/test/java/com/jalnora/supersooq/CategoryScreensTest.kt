/*
 * Checks the three category tabs with one shared routine. Each tab must show its newest ad and
 * hide ads of other categories. Typing a query must narrow the list to an older ad, which then
 * opens its details. A last test stops the backend and sees each tab show the connection error
 * with a retry button. It then restarts the backend on the same port so that retry loads again.
 */
package com.jalnora.supersooq

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.jalnora.supersooq.stubs.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoryScreensTest : AppTestBase() {
    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    /**
     * Opens the tab, checks that its newest ad shows and others don't, narrows by a query to an
     * older ad of the category and opens it.
     */
    private fun browse(tab: String, newest: String, hidden: List<String>, query: String, match: String, details: String) {
        launch()
        waitForText("Toyota Corolla 2018")
        click(tab)
        waitForText(newest)
        // The message argument names the hidden text when it does show, so a failure says which ad
        // leaked into the tab.
        hidden.forEach { assertEquals(it, 0, count(it)) }
        compose.onNode(hasSetTextAction()).performTextInput(query)
        // advance moves the main looper's clock past the search debounce, so the query is sent
        // without waiting in real time.
        advance(600)
        // The newest ad gone plus at least two nodes for the match, a suggestion and a list card,
        // mean the filtered results have arrived.
        compose.waitUntil(10_000) { count(newest) == 0 && count(match) >= 2 }
        // The suggestion comes first, the matching ad last.
        compose.onAllNodesWithText(match).onLast().performClick()
        waitForText(details)
    }

    @Test
    fun realEstateListsSearchesAndOpensDetails() = browse(
        "عقارات", "Office downtown", listOf("Villa with garden", "Toyota Corolla 2018"),
        "mazzeh", "Apartment in Mazzeh", "Three rooms apartment near the university"
    )

    @Test
    fun carsListsSearchesAndOpensDetails() = browse(
        "سيارات", "Hyundai Tucson 2016", listOf("Office downtown"),
        "kia", "Kia Rio 2020", "Economic city car with low mileage"
    )

    @Test
    fun landsListsSearchesAndOpensDetails() = browse(
        "أراضي", "Residential plot", listOf("Commercial land", "Toyota Corolla 2018"),
        "olive", "Olive farm land", "Agricultural land with olive trees"
    )

    @Test
    fun eachScreenShowsABackendErrorWithRetry() {
        val port = backend.port
        backend.stop()
        launch()
        for (tab in listOf("عقارات", "سيارات", "أراضي")) {
            click(tab)
            waitForText("خطأ: تعذر الاتصال بالخادم", substring = true)
            waitForText("إعادة المحاولة")
        }
        // Reusing the old port keeps the base URL saved in settings pointing at the new backend.
        backend = StubBackend.start(port)
        click("إعادة المحاولة")
        waitForText("Residential plot")
    }
}
