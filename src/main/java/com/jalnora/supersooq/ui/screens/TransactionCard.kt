/*
 * Turns a WalletTransaction into a card row. A weighted text column takes the free width, and the
 * amount text keeps its natural size at the end. The sign and the colour depend only on whether
 * type equals "credit".
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnora.supersooq.data.models.WalletTransaction
import com.jalnora.supersooq.ui.theme.BlackSecondary
import com.jalnora.supersooq.ui.theme.GoldPrimary

/** A wallet transaction: a credit in green with a plus, a debit in red with a minus. */
@Composable
fun TransactionCard(t: WalletTransaction) {
    // Only the exact string "credit" counts as a credit. Any other type, including null or
    // "Credit", is shown as a debit.
    val isCredit = t.type == "credit"
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = BlackSecondary.copy(alpha = 0.9f)),
        border = BorderStroke(1.dp, GoldPrimary.copy(alpha = 0.2f))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the description and date whatever width the amount leaves free, so
            // a long description wraps instead of pushing the amount off the card.
            Column(modifier = Modifier.weight(1f)) {
                // A missing description or date is shown as empty text, and the line still takes
                // its place in the layout.
                Text(t.description ?: "", color = Color.White, fontSize = 14.sp)
                Text(t.createdAt ?: "", color = Color.Gray, fontSize = 12.sp)
            }
            Text(
                text = "${if (isCredit) "+" else "-"}${t.amount ?: 0.0} $",
                color = if (isCredit) Color.Green else Color.Red,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
