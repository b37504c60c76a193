/*
 * Sends a report about an ad to the server and updates the report dialog only through the setter
 * callbacks it is given, so the caller owns all of that state.
 */
package com.jalnora.supersooq.ui.screens

import android.content.Context
import com.jalnora.supersooq.data.models.Ad
import com.jalnora.supersooq.data.models.ReportAdRequest
import com.jalnora.supersooq.data.remote.ApiClient
import com.jalnora.supersooq.utils.SessionManager
import kotlinx.coroutines.delay

private suspend fun submitAdReport(
    ad: Ad,
    context: Context,
    isReportingSetState: (Boolean) -> Unit,
    reportErrorSetState: (String?) -> Unit,
    reportSuccessSetState: (Boolean) -> Unit,
    reportReasonSetState: (String) -> Unit,
    reportDescSetState: (String) -> Unit,
    showReportDialogSetState: (Boolean) -> Unit,
    reportReason: String,
    reportDescription: String
) {
    isReportingSetState(true)
    reportErrorSetState(null)
    try {
        val user = SessionManager.getUser(context)
        // With no session user the request carries userId 0, and a blank description is sent as
        // null.
        val response = ApiClient.apiService.reportAd(
            ReportAdRequest(
                adId = ad.id,
                userId = user?.id ?: 0,
                reason = reportReason,
                description = reportDescription.ifBlank { null }
            )
        )
        // A null body counts as failure even when the HTTP status is a success code.
        if (response.isSuccessful && response.body()?.success == true) {
            reportSuccessSetState(true)
            reportReasonSetState("")
            reportDescSetState("")
            // Keeps the success state visible for two seconds before the dialog closes.
            delay(2000)
            showReportDialogSetState(false)
            reportSuccessSetState(false)
        } else {
            reportErrorSetState(response.body()?.message ?: "فشل إرسال البلاغ")
        }
    } catch (e: Exception) {
        reportErrorSetState("خطأ في الاتصال")
    } finally {
        // Runs on success, failure and exceptions, so the spinner stops in every case.
        isReportingSetState(false)
    }
}
