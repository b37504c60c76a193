/*
 * Builds a lazy list item that shows a red outlined logout button between vertical spacers.
 * Pressing it reads the device's ANDROID_ID and starts unlinking that device on an IO coroutine.
 * It then clears the stored session and navigates to home with the whole back stack popped, so
 * Back cannot return to signed-in screens. These local steps run straight away and don't wait for
 * the unlink to finish.
 */
package com.jalnora.supersooq.ui.screens

import android.content.Context
import android.provider.Settings
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.jalnora.supersooq.utils.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Returns the item content rather than being a composable itself, so it can be handed to a lazy
 * list; context and navController are captured by the lambda.
 */
fun logoutButton(context: Context, navController: NavHostController): @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(16.dp))

    OutlinedButton(
        onClick = {
            val deviceId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )

            // Unlinking runs in the background; the local session is cleared right away
            CoroutineScope(Dispatchers.IO).launch {
                // The scope is not tied to the screen, so navigating away right after does not
                // cancel this call.
                unlinkDeviceFromUser(deviceId)
            }

            SessionManager.clearSession(context)

            navController.navigate("home") { popUpTo(0) { inclusive = true } }
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, Color.Red.copy(alpha = 0.7f))
    ) {
        Icon(Icons.AutoMirrored.Outlined.Logout, contentDescription = "تسجيل الخروج", tint = Color.Red, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(8.dp))
        // The same label as the icon's description, in red to match the icon and border.
        Text("تسجيل الخروج", fontSize = 16.sp, fontWeight = FontWeight.Medium, color = Color.Red)
    }
    Spacer(Modifier.height(24.dp))
}
