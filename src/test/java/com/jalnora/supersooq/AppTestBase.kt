package com.jalnora.supersooq

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalnora.supersooq.data.models.LoginRequest
import com.jalnora.supersooq.data.models.LoginResponse
import com.jalnora.supersooq.data.models.User
import com.jalnora.supersooq.data.remote.ApiClient
import com.jalnora.supersooq.data.repositories.UserRepository
import com.jalnora.supersooq.stubs.StubBackend
import com.jalnora.supersooq.utils.SessionManager
import com.jalnora.supersooq.utils.SettingsManager
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Shadows.shadowOf

/**
 * Starts the stub backend for each test and points the app at it; tests launch MainActivity
 * themselves, so that each can give its own intent.
 */
abstract class AppTestBase {
    @get:Rule
    val compose = createEmptyComposeRule()

    lateinit var backend: StubBackend
    val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startBackend() {
        backend = StubBackend.start()
        SettingsManager.saveSettings(context, mapOf(ApiClient.BASE_URL_SETTING to backend.baseUrl))
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID)
    }

    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    @After
    fun stopBackend() {
        scenarios.forEach { it.close() }
        backend.stop()
    }

    fun launch(intent: Intent = Intent(context, MainActivity::class.java)): ActivityScenario<MainActivity> =
        ActivityScenario.launch<MainActivity>(intent).also { scenarios.add(it) }

    /** Logs in through the app's UserRepository and saves the session as the login screen does. */
    fun loginAs(mobile: String, password: String): User = runBlocking {
        ApiClient.initialize(context)
        var result: Result<LoginResponse>? = null
        UserRepository().loginUser(LoginRequest(mobile, password, null)).collect { result = it }
        val login = result!!.getOrThrow()
        SessionManager.saveSession(context, login.token, login.user)
        login.user
    }

    companion object {
        const val DEVICE_ID = "robolectric-device"
    }

    fun click(text: String) = compose.onAllNodesWithText(text).onFirst().performClick()

    /** Clicks through the node's click action, for a dialog button that touch does not reach. */
    fun press(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    /** Scrolls the screen's list to the node with this text, so that it can be clicked. */
    fun scrollTo(text: String) =
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text))

    fun type(label: String, text: String) = compose.onNodeWithText(label).performScrollTo().performTextInput(text)

    /** Clicks a node of a scrolling form, scrolled into view first. */
    fun scrollClick(text: String, substring: Boolean = false) =
        compose.onNodeWithText(text, substring = substring).performScrollTo().performClick()

    /** The next activity the app started (dialer, WhatsApp, picker), as Robolectric recorded it. */
    fun startedIntent(): Intent? = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity

    /** Moves the main looper's clock on, past the app's debounce and message delays. */
    fun advance(millis: Long) {
        compose.waitForIdle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    fun waitForText(text: String, substring: Boolean = false) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
    }
}
