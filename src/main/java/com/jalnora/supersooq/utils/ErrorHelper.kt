/*
 * Maps raw error text to a fixed Arabic user-facing message through substring checks, so the
 * returned text carries none of the raw exception detail or host names.
 */
package com.jalnora.supersooq.utils

object ErrorHelper {
    fun sanitize(error: String?): String {
        // A null error gets its own generic unexpected-error message.
        if (error == null) return "حدث خطأ غير متوقع"
        
        // Branches are tried top to bottom and the first match wins, so "timeout after 500 ms"
        // yields the connection message, not the server one.
        return when {
            error.contains("unable to resolve host", ignoreCase = true) ||
            error.contains("failed to connect", ignoreCase = true) ||
            error.contains("connection refused", ignoreCase = true) ||
            error.contains("timeout", ignoreCase = true) ||
            error.contains("SocketTimeoutException", ignoreCase = true) ||
            error.contains("UnknownHostException", ignoreCase = true) ||
            error.contains("workers.dev", ignoreCase = true) ||
            error.contains("ConnectException", ignoreCase = true) ||
            error.contains("sampleowner", ignoreCase = true) ||
            error.contains("super-sooq-backend", ignoreCase = true) -> 
                "تعذر الاتصال بالخادم، تحقق من اتصالك بالإنترنت"
            
            // Status codes are matched as bare substrings anywhere in the text, so "HTTP 401
            // Unauthorized" lands here through either test.
            error.contains("401") || error.contains("unauthorized", ignoreCase = true) ->
                "انتهت جلستك، يرجى تسجيل الدخول مجدداً"
            
            error.contains("404") || error.contains("not found", ignoreCase = true) ->
                "البيانات المطلوبة غير موجودة"
            
            error.contains("500") || error.contains("server error", ignoreCase = true) ->
                "حدث خطأ في الخادم، يرجى المحاولة لاحقاً"
            
            else -> 
                "حدث خطأ، يرجى المحاولة مرة أخرى"
        }
    }
}
