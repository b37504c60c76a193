/*
 * Logs a user in with a mobile number and a password. The submit handler checks that both are
 * filled, then launches a coroutine that fetches the device's Firebase messaging token, calls
 * UserRepository.loginUser and keeps the last value the flow emits. On success it saves the
 * session, sends the token for the logged-in user and sets loggedIn, which a LaunchedEffect turns
 * into navigation to home. On failure FormColumn shows the error text. A one-time session-expired
 * notice appears above the fields when there is one.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.google.firebase.messaging.FirebaseMessaging
import com.jalnora.supersooq.data.models.LoginRequest
import com.jalnora.supersooq.data.models.LoginResponse
import com.jalnora.supersooq.data.remote.AuthInterceptor
import com.jalnora.supersooq.data.repositories.UserRepository
import com.jalnora.supersooq.ui.theme.GoldPrimary
import com.jalnora.supersooq.utils.SessionManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

// ─── شاشة تسجيل الدخول ─
@Composable
fun LoginScreen(navController: NavHostController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The message that AuthInterceptor stored after a 401; reading it clears it, so it shows once.
    val sessionMessage = remember { AuthInterceptor(context).getSessionExpiredMessage() }

    var mobile by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var isLoading by remember { mutableStateOf(false) }
    // Set to true only after the session is saved and the token update has finished. The
    // LaunchedEffect below reacts to that change, so navigation runs from an effect rather than
    // from the click's coroutine.
    var loggedIn by remember { mutableStateOf(false) }

    LaunchedEffect(loggedIn) {
        // popUpTo(0) with inclusive clears the back stack, so pressing Back from home does not
        // return to login or register.
        if (loggedIn) navController.navigate("home") { popUpTo(0) { inclusive = true } }
    }

    FormColumn(title = "تسجيل الدخول", error = error) {
        sessionMessage?.let {
            Card(colors = CardDefaults.cardColors(containerColor = GoldPrimary.copy(alpha = 0.1f))) {
                Text(text = it, modifier = Modifier.padding(12.dp), color = GoldPrimary)
            }
        }

        EditTextField(label = "رقم الموبايل *", value = mobile, keyboardType = KeyboardType.Phone, onValueChange = { mobile = it })
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("كلمة المرور *", color = GoldPrimary.copy(alpha = 0.7f)) },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = Color.White, unfocusedTextColor = Color.White,
                cursorColor = GoldPrimary, focusedBorderColor = GoldPrimary, unfocusedBorderColor = Color.Gray.copy(alpha = 0.5f)
            )
        )

        SubmitButton(label = "دخول", isLoading = isLoading) {
            // isBlank rejects fields that hold only spaces. The mobile number is trimmed before
            // sending, but the password is sent exactly as typed.
            if (mobile.isBlank() || password.isBlank()) {
                error = "يرجى إدخال رقم الموبايل وكلمة المرور"
                return@SubmitButton
            }
            scope.launch {
                // Clearing the error hides any earlier message while the new attempt runs. Setting
                // isLoading makes SubmitButton show its spinner and turn itself off.
                isLoading = true; error = null
                // Without a token the login still goes through; only the device link waits for one.
                val fcmToken = runCatching { FirebaseMessaging.getInstance().token.await() }.getOrNull()
                val repository = UserRepository()
                // collect suspends until the flow completes, so result ends up holding the last
                // emitted Result. If the flow emits nothing, result stays null, neither branch
                // runs, and no error is shown.
                var result: Result<LoginResponse>? = null
                repository.loginUser(LoginRequest(mobile.trim(), password, fcmToken)).collect { result = it }
                // isLoading is reset before the success branch runs, so the button is active again
                // while the token update is still being collected.
                isLoading = false
                // The session is stored before loggedIn changes, so it is saved before navigation
                // to home begins.
                result?.onSuccess { login ->
                    SessionManager.saveSession(context, login.token, login.user)
                    // Ties this device's token to the user who logged in.
                    fcmToken?.let { repository.updateFCMToken(login.user.id, it).collect { } }
                    // This is reached after the token update's flow completes. Whatever that flow
                    // emits is discarded, so its outcome does not affect the login.
                    loggedIn = true
                }?.onFailure { error = it.message ?: "فشل تسجيل الدخول" }
            }
        }
        // navigate pushes register on top of login, so pressing Back from register comes back
        // here.
        TextButton(onClick = { navController.navigate("register") }, modifier = Modifier.fillMaxWidth()) {
            Text("ليس لديك حساب؟ أنشئ حساباً", color = GoldPrimary)
        }
    }
}
