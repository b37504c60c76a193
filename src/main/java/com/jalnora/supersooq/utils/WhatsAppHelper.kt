/*
 * Builds WhatsApp chat links for a few fixed purposes and launches them. Each public method picks
 * a target number and a prefilled text, then hands both to openWhatsApp. The number comes from
 * SettingsManager, except for listings, where the caller supplies it. openWhatsApp tries the
 * WhatsApp app first, then any handler for the bare link, then the Play Store page.
 */
package com.jalnora.supersooq.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object WhatsAppHelper {

    // ─── Core send ────────────────────────────────────────────────────────────

    private fun openWhatsApp(context: Context, phoneNumber: String, message: String = "") {
        // wa.me wants plain digits, so "+963 11 234" becomes "96311234"; other characters such as
        // dashes stay.
        val cleanNumber = phoneNumber.replace("+", "").replace(" ", "")
        try {
            // A blank message gives a link with no text parameter; otherwise Uri.encode escapes
            // the newlines and non-ASCII text so they survive as one query value.
            val url = if (message.isNotBlank())
                "https://wa.me/$cleanNumber?text=${Uri.encode(message)}"
            else
                "https://wa.me/$cleanNumber"

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Tying the intent to the WhatsApp package makes startActivity throw when that app is
            // absent, which moves control to the fallback.
            intent.setPackage("com.whatsapp")
            context.startActivity(intent)
        } catch (e: Exception) {
            try {
                // The fallback drops the message and lets any app, such as a browser, open the
                // link.
                val fallback = Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://wa.me/$cleanNumber"))
                context.startActivity(fallback)
            } catch (e2: Exception) {
                // Nothing could handle the link — open Play Store
                context.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")))
            }
        }
    }

    // ─── Typed calls ──────────────────────────────────────────────────────────

    /** General support */
    fun openWhatsAppSupport(context: Context) {
        openWhatsApp(
            context,
            SettingsManager.getSupportNumber(context),
            "مرحباً، أحتاج إلى مساعدة في تطبيق سوبر سوق"
        )
    }

    /** Balance recharge request */
    fun openWhatsAppRecharge(context: Context, userName: String, mobile: String, currentBalance: Double) {
        openWhatsApp(
            context,
            SettingsManager.getRechargeNumber(context),
            "مرحباً، أريد شحن رصيد المحفظة\nالاسم: $userName\nرقم الموبايل: $mobile\nرصيدي الحالي: $currentBalance $"
        )
    }

    /** Registration request */
    fun openWhatsAppRegistration(context: Context, fullName: String, mobile: String, whatsapp: String) {
        openWhatsApp(
            context,
            SettingsManager.getRegistrationNumber(context),
            "طلب تسجيل جديد في سوبر سوق\n" +
            "الاسم: $fullName\n" +
            "رقم الموبايل: $mobile\n" +
            "رقم الواتساب: $whatsapp\n" +
            "التاريخ: ${SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date())}"
        )
    }

    /** Customer wants to contact advertiser about a listing */
    fun openWhatsAppForAd(context: Context, phoneNumber: String, adTitle: String) {
        // The number comes straight from the caller, and openWhatsApp cleans it the same way as
        // the others.
        openWhatsApp(
            context,
            phoneNumber,
            "مرحباً، أنا مهتم بإعلانك في سوبر سوق\n$adTitle\nأريد المزيد من التفاصيل"
        )
    }

    /** Generic — uses support number */
    fun openWhatsAppWithMessage(context: Context, message: String) {
        openWhatsApp(context, SettingsManager.getSupportNumber(context), message)
    }
}
