/*
 * Covers ad creation for a logged-in user: the form is reached from the menu, images come from a
 * faked system picker, and submitting sends the ad to the stub backend. The picker is answered
 * through Robolectric's shadow activity with a ClipData of content URIs. Each readable URI is
 * backed by a registered input stream that records which thread opened it. The tests check the
 * upload status lines and that the images are read off the main thread. They also check the
 * pending status, the wallet charge, validation, a refusal for low balance and retrying a failed
 * upload.
 */
package com.jalnora.supersooq

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class CreateAdTest : AppTestBase() {
    private val photo = javaClass.getResourceAsStream("/images/car.png")!!.readBytes()
    /**
     * Copy-on-write because the stream suppliers run on whatever thread the app reads from, while
     * the test thread reads the list.
     */
    private val openedOn = CopyOnWriteArrayList<Thread>()

    /**
     * With readable false no stream is registered, so opening the URI fails and its upload shows
     * the failure line.
     */
    private fun photoUri(name: String, readable: Boolean = true) = Uri.parse("content://com.jalnora.supersooq.test/$name").also {
        if (readable) shadowOf(context.contentResolver).registerInputStreamSupplier(it) {
            openedOn.add(Thread.currentThread())
            ByteArrayInputStream(photo)
        }
    }

    private fun openCreateAdAs(mobile: String, password: String): ActivityScenario<MainActivity> {
        loginAs(mobile, password)
        val scenario = launch()
        click("المزيد")
        scrollTo("إنشاء إعلان جديد")
        click("إنشاء إعلان جديد")
        waitForText("نشر الإعلان")
        return scenario
    }

    /** Answers the system picker that the app opened with these images. */
    private fun pick(scenario: ActivityScenario<MainActivity>, vararg uris: Uri) {
        scrollClick("إضافة صور", substring = true)
        scenario.onActivity {
            val request = shadowOf(it).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            // newRawUri takes the first URI and the rest are added as items, so picking two images
            // gives a clip with two entries.
            val clip = ClipData.newRawUri(null, uris.first()).apply { uris.drop(1).forEach { uri -> addItem(ClipData.Item(uri)) } }
            shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        }
    }

    private fun fillForm(title: String) {
        type("عنوان الإعلان *", title)
        type("الوصف *", "Hatchback in good shape")
        type("السعر (USD) *", "11000")
        type("المحافظة *", "Damascus")
        type("المنطقة *", "Mezzeh")
    }

    @Test
    fun adWithTwoImagesIsSubmittedForReviewAndPaidFromTheWallet() {
        val scenario = openCreateAdAs("0933000001", "secret1")
        fillForm("Honda Civic 2019")
        pick(scenario, photoUri("one.png"), photoUri("two.png"))
        waitForText("صورة 1: ✓ تم الرفع")
        waitForText("صورة 2: ✓ تم الرفع")
        // The picked images are read off the main thread.
        assertEquals(2, openedOn.size)
        assertTrue(openedOn.none { it == Looper.getMainLooper().thread })
        scrollClick("نشر الإعلان")
        waitForText("Honda Civic 2019")
        waitForText("بانتظار المراجعة ⏳")
        val ad = backend.adsOf(1).first { it["title"].asString == "Honda Civic 2019" }
        assertEquals("pending_review", ad["status"].asString)
        assertEquals(2, ad.getAsJsonArray("images").size())
        click("المزيد")
        scrollTo("تم اغلاق الشحن مؤقتا")
        // The same user's wallet reads 25.0 when the menu test opens it, so 23.0 here means 2.0
        // was taken when the ad was posted.
        waitForText("23.0 $")
    }

    @Test
    fun missingFieldsSendNothingAndShortBalanceIsRefused() {
        openCreateAdAs("0944000002", "secret2")
        // The count before submitting lets the test show that the refused ad was never stored.
        val before = backend.adsOf(2).size
        scrollClick("نشر الإعلان")
        waitForText("يرجى ملء جميع الحقول المطلوبة")
        fillForm("Bicycle")
        scrollClick("نشر الإعلان")
        // The server refuses for the balance; the view model shows its message sanitized.
        waitForText("حدث خطأ، يرجى المحاولة مرة أخرى")
        assertEquals(before, backend.adsOf(2).size)
        // The balance stays at 0.5, so nothing was charged for the refused ad.
        assertEquals(0.5, backend.user(2)!!["balance"].asDouble, 0.0)
    }

    @Test
    fun failedUploadCanBeRetried() {
        val scenario = openCreateAdAs("0933000001", "secret1")
        val unreadable = photoUri("missing.png", readable = false)
        pick(scenario, unreadable)
        waitForText("صورة 1: ✗", substring = true)
        // Registering a stream now makes the same URI readable, so retry can upload the image that
        // failed before.
        shadowOf(context.contentResolver).registerInputStreamSupplier(unreadable) { ByteArrayInputStream(photo) }
        scrollClick("إعادة المحاولة")
        waitForText("صورة 1: ✓ تم الرفع")
    }
}
