package com.jalnora.supersooq

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTestBase() {
    @Test
    fun startShowsHomeWithSeededFeaturedAds() {
        launch()
        waitForText("Toyota Corolla 2018")
        compose.onNodeWithText("Toyota Corolla 2018").assertIsDisplayed()
    }
}
