/*
 * The README's start command: does the host's part for one run. It starts the stub backend, points
 * the app at it, launches MainActivity under Robolectric, waits until the home screen shows the
 * seeded featured ads, prints the texts on the screen and ends.
 */
package com.jalnora.supersooq.stubs

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalnora.supersooq.MainActivity
import com.jalnora.supersooq.data.remote.ApiClient
import com.jalnora.supersooq.utils.SettingsManager
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun run() {
        val backend = StubBackend.start()
        println("Stub backend on ${backend.baseUrl}")
        val context = ApplicationProvider.getApplicationContext<Application>()
        SettingsManager.saveSettings(context, mapOf(ApiClient.BASE_URL_SETTING to backend.baseUrl))
        ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java))
        val featured = backend.featuredTitles()
        compose.waitUntil(15_000) {
            featured.any { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }
        }
        println("Home screen texts:")
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { println("  [field] $it") }
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  $it") }
            node.children.forEach(::walk)
        }
        walk(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        backend.stop()
    }
}
