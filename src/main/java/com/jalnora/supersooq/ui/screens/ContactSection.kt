/*
 * Builds a centered contact block with a gold heading, a support email shown as text, and a gold
 * line that opens WhatsApp support when tapped. It extends ColumnScope, so it must sit inside a
 * parent column, and it nests its own full-width column padded by 16 dp.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnora.supersooq.ui.theme.GoldPrimary
import com.jalnora.supersooq.utils.WhatsAppHelper

@Composable
fun ColumnScope.ContactSection() {
    // The context is read during composition and captured by the click lambda, because the helper
    // needs a Context to open WhatsApp.
    val context = LocalContext.current
    
    Column(
        modifier = Modifier
            .fillMaxWidth()

            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            "للتواصل معنا",
            color = GoldPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(bottom = 8.dp)
        )
        
        // The email is display-only and has no click handler.
        Text(
            "support@mail.example",
            color = Color.White,
            fontSize = 14.sp
        )
        
        Text(
            "اضغط للتواصل عبر واتساب",
            color = GoldPrimary,
            fontSize = 14.sp,
            modifier = Modifier.clickable { WhatsAppHelper.openWhatsAppSupport(context) }
        )
    }
}
