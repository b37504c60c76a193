/*
 * Emits the profile header as bare children of a lazy item: an 80dp GoldPrimary account icon, the
 * user's full name in white bold and the mobile number in gray, with 24dp spacers above and below.
 * It adds no container of its own, so the caller's item layout decides how these children are
 * arranged.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalnora.supersooq.data.models.User
import com.jalnora.supersooq.ui.theme.GoldPrimary

/**
 * Renders the profile header as a lazy-list item body; it only reads the user given.
 */
@Composable
internal fun LazyItemScope.ProfileHeaderContent(user: User) {
        Spacer(Modifier.height(24.dp))
        // A null content description marks the icon as decorative for accessibility services,
        // leaving the name text below to carry the meaning.
        Icon(
            Icons.Default.AccountCircle, null,
            modifier = Modifier.size(80.dp),
            tint = GoldPrimary
        )
        Spacer(Modifier.height(12.dp))
        Text(
            user.fullName, color = Color.White,
            fontSize = 22.sp, fontWeight = FontWeight.Bold
        )
        // The mobile number is shown exactly as stored on User, with no formatting or masking
        // applied here.
        Text(
            user.mobileNumber, color = Color.Gray, fontSize = 14.sp
        )
        Spacer(Modifier.height(24.dp))
    }
