/*
 * Draws the wallet card for one lazy-list item: a gold-tinted card with a label, then either a
 * spinner or the balance, and a full-width button. The button passes the given Context, the user's
 * full name, mobile number and displayed balance to WhatsAppHelper.openWhatsAppRecharge. The
 * amount comes in as a plain Double and the loading flag as State. The caller therefore decides
 * which balance is shown, while the flag alone chooses between the spinner and the amount. A
 * spacer after the card keeps the next list item 16dp below it.
 */
package com.jalnora.supersooq.ui.screens

import android.content.Context

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalnora.supersooq.data.models.User
import com.jalnora.supersooq.ui.theme.BlackPrimary
import com.jalnora.supersooq.ui.theme.GoldPrimary
import com.jalnora.supersooq.utils.WhatsAppHelper

/**
 * Lazy-list item body for the wallet card. The loading flag is read as State so that it can change
 * without a new balance.
 */
@Composable
internal fun LazyItemScope.BalanceCard(
    displayBalance: Double,
    context: Context,
    isLoading: State<Boolean>,
    user: User
) {
        // Fill and border both derive from GoldPrimary, the fill at 0.15 alpha and the border at
        // 0.5, so the edge reads stronger than the body.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = GoldPrimary.copy(alpha = 0.15f)),
            border = BorderStroke(1.dp, GoldPrimary.copy(alpha = 0.5f))
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("رصيد المحفظة", color = Color.Gray, fontSize = 14.sp)
                Spacer(Modifier.height(8.dp))
                // Reading isLoading.value here subscribes this composition to the flag. While it
                // is true the amount is not shown at all, only the 32dp spinner.
                if (isLoading.value) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(32.dp),
                        color = GoldPrimary,
                        strokeWidth = 2.dp
                    )
                } else {
                    // The Double is put straight into a string template, so Kotlin's own toString
                    // decides the digits: 12.5 renders as "12.5 $" and 10.0 as "10.0 $", with no
                    // rounding, grouping or currency formatting.
                    Text(
                        text = "$displayBalance $",
                        color = GoldPrimary,
                        fontSize = 36.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(Modifier.height(16.dp))
                // The click passes the balance of this composition, not a value re-read at click
                // time.
                Button(
                    onClick = {
                        WhatsAppHelper.openWhatsAppRecharge(
                            context, user.fullName,
                            user.mobileNumber, displayBalance
                        )
                    },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = GoldPrimary,
                        contentColor = BlackPrimary
                    )
                ) {
                    // The Row centers its children vertically and holds a single Text, so anything
                    // placed beside the label lines up on the same line.
                    Row (
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "تم اغلاق الشحن مؤقتا",
                            fontWeight = FontWeight.Bold, fontSize = 15.sp
                        )
                    }
                }
            }
        }

        // This spacer sits outside the Card but inside the same lazy item, so the 16dp gap belongs
        // to this item and separates the card from whatever item follows.
        Spacer(Modifier.height(16.dp))

}
