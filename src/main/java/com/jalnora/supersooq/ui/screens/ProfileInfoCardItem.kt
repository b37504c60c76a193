/*
 * Renders a user's account details as one lazy-list entry: a rounded card on a mostly opaque dark
 * background with a faint gold outline, holding a column of five ProfileInfoRow label/value pairs,
 * then a 16dp gap. Data flows only one way, from the User fields into displayed text, and nothing
 * here changes state.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.jalnora.supersooq.data.models.User
import com.jalnora.supersooq.ui.theme.BlackSecondary
import com.jalnora.supersooq.ui.theme.GoldPrimary

/** Card listing the user's account details, followed by a spacer. */
@Composable
fun LazyItemScope.ProfileInfoCardItem(user: User) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = BlackSecondary.copy(alpha = 0.9f)
        ),
        border = BorderStroke(1.dp, GoldPrimary.copy(alpha = 0.3f))
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ProfileInfoRow(
                label = "الاسم الكامل",
                value = user.fullName
            )
            ProfileInfoRow(
                label = "رقم الموبايل",
                value = user.mobileNumber
            )
            // Nullable fields fall back to "-", so the row always has a visible value.
            ProfileInfoRow(
                label = "رقم الواتساب",
                value = user.whatsappNumber ?: "-"
            )
            ProfileInfoRow(
                label = "المنطقة",
                value = user.cityRegion ?: "-"
            )
            // Known status codes map to fixed labels, and any other code is shown as the raw
            // string; for example, "banned" would display as "banned".
            ProfileInfoRow(
                label = "حالة الحساب",
                value = when (user.status) {
                    "active" -> "نشط ✓"
                    "pending" -> "معلق ⏳"
                    "suspended" -> "موقوف ✗"
                    else -> user.status
                },
                valueColor = when {
                    // The colour is chosen separately from the label: "active" is green,
                    // "suspended" is red, and everything else, including "pending" and unknown
                    // codes, is yellow.
                    user.status == "active" -> Color.Green
                    user.status == "suspended" -> Color.Red
                    else -> Color.Yellow
                }
            )
        }
    }
    Spacer(modifier = Modifier.height(16.dp))
}
