package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.jalnora.supersooq.data.models.RegisterRequest
import com.jalnora.supersooq.data.models.RegisterResponse
import com.jalnora.supersooq.data.repositories.UserRepository
import com.jalnora.supersooq.ui.theme.BlackPrimary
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
            WhatsAppHelper.openWhatsAppRegistration(context, fullName.trim(), mobile.trim(), whatsapp.trim().ifBlank { mobile.trim() })
            navController.navigate("login") { popUpTo("register") { inclusive = true } }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BlackPrimary)
            .systemBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = "إنشاء حساب",
            modifier = Modifier.fillMaxWidth(),
            color = GoldPrimary,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        error?.let {
            Card(colors = CardDefaults.cardColors(containerColor = Color.Red.copy(alpha = 0.1f))) {
                Text(text = it, modifier = Modifier.padding(12.dp), color = Color.Red)
            }
        }

        EditTextField(label = "الاسم الكامل *", value = fullName, onValueChange = { fullName = it })
        EditTextField(label = "رقم الموبايل *", value = mobile, keyboardType = KeyboardType.Phone, onValueChange = { mobile = it })
        EditTextField(label = "رقم الواتساب", value = whatsapp, keyboardType = KeyboardType.Phone, onValueChange = { whatsapp = it })
        EditTextField(label = "كلمة المرور *", value = password, keyboardType = KeyboardType.Password, onValueChange = { password = it })

        Button(
            onClick = {
                if (fullName.isBlank() || mobile.isBlank() || password.isBlank()) {
                    error = "يرجى ملء جميع الحقول المطلوبة"
                    return@Button
                }
                // A blank WhatsApp number means the mobile number is used for WhatsApp too.
                val request = RegisterRequest(fullName.trim(), mobile.trim(), whatsapp.trim().ifBlank { mobile.trim() }, password)
                scope.launch {
                    isLoading = true; error = null
                    var result: Result<RegisterResponse>? = null
                    UserRepository().registerUser(request).collect { result = it }
                    isLoading = false
                    result?.onSuccess { registered = true }?.onFailure { error = it.message ?: "فشل التسجيل" }
                }
            },
            modifier = Modifier.fillMaxWidth().height(56.dp),
            enabled = !isLoading,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = GoldPrimary, contentColor = BlackPrimary)
        ) {
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(24.dp), color = BlackPrimary, strokeWidth = 2.dp)
            } else {
                Text("إرسال طلب التسجيل", fontSize = 18.sp, fontWeight = FontWeight.Bold)
            }
        }
        TextButton(onClick = { navController.navigate("login") }, modifier = Modifier.fillMaxWidth()) {
            Text("لديك حساب؟ سجّل الدخول", color = GoldPrimary)
        }
    }
}
