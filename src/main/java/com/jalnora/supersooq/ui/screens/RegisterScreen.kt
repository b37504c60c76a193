/*
 * Collects a registration request. The full name, mobile number and password are required, and
 * WhatsApp is optional. The submit handler builds a RegisterRequest, runs
 * UserRepository.registerUser in a coroutine and keeps the last Result. Success sets registered,
 * and the LaunchedEffect then opens WhatsApp with the same details and moves to login, removing
 * register from the back stack. Failure shows the message in FormColumn's error card.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.navigation.NavHostController
import com.jalnora.supersooq.data.models.RegisterRequest
import com.jalnora.supersooq.data.models.RegisterResponse
import com.jalnora.supersooq.data.repositories.UserRepository
import com.jalnora.supersooq.ui.theme.GoldPrimary
import com.jalnora.supersooq.utils.WhatsAppHelper
import kotlinx.coroutines.launch

// ─── شاشة إنشاء حساب ─
@Composable
fun RegisterScreen(navController: NavHostController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    var fullName by remember { mutableStateOf("") }
    var mobile by remember { mutableStateOf("") }
    var whatsapp by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var isLoading by remember { mutableStateOf(false) }
    var registered by remember { mutableStateOf(false) }

    // On success the request goes to WhatsApp and the user goes on to log in.
    LaunchedEffect(registered) {
        if (registered) {
            // The WhatsApp fallback is repeated here. For example, with whatsapp left blank and
            // mobile " 123 ", both the request and this call carry "123".
            WhatsAppHelper.openWhatsAppRegistration(context, fullName.trim(), mobile.trim(), whatsapp.trim().ifBlank { mobile.trim() })
            // popUpTo("register") with inclusive removes this form from the back stack, so
            // pressing Back from login does not reopen it.
            navController.navigate("login") { popUpTo("register") { inclusive = true } }
        }
    }

    FormColumn(title = "إنشاء حساب", error = error) {
        EditTextField(label = "الاسم الكامل *", value = fullName, onValueChange = { fullName = it })
        EditTextField(label = "رقم الموبايل *", value = mobile, keyboardType = KeyboardType.Phone, onValueChange = { mobile = it })
        EditTextField(label = "رقم الواتساب", value = whatsapp, keyboardType = KeyboardType.Phone, onValueChange = { whatsapp = it })
        EditTextField(label = "كلمة المرور *", value = password, keyboardType = KeyboardType.Password, onValueChange = { password = it })

        SubmitButton(label = "إرسال طلب التسجيل", isLoading = isLoading) {
            // WhatsApp is not checked here, because a blank value falls back to the mobile number.
            if (fullName.isBlank() || mobile.isBlank() || password.isBlank()) {
                error = "يرجى ملء جميع الحقول المطلوبة"
                return@SubmitButton
            }
            // A blank WhatsApp number means the mobile number is used for WhatsApp too.
            val request = RegisterRequest(fullName.trim(), mobile.trim(), whatsapp.trim().ifBlank { mobile.trim() }, password)
            scope.launch {
                isLoading = true; error = null
                var result: Result<RegisterResponse>? = null
                // result ends up as the last value the flow emitted. If the flow emits nothing,
                // result stays null and the screen shows neither success nor an error.
                UserRepository().registerUser(request).collect { result = it }
                isLoading = false
                // Only the flag is set on success. WhatsApp and navigation are left to the
                // LaunchedEffect above.
                result?.onSuccess { registered = true }?.onFailure { error = it.message ?: "فشل التسجيل" }
            }
        }
        // This pushes a new login entry, so pressing Back from login returns to this form.
        TextButton(onClick = { navController.navigate("login") }, modifier = Modifier.fillMaxWidth()) {
            Text("لديك حساب؟ سجّل الدخول", color = GoldPrimary)
        }
    }
}
