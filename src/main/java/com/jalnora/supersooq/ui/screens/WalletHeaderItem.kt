/*
 * Builds the header item for the wallet's transaction list: a full-width row with a gold title at
 * one end and a refresh button at the other, followed by an 8dp gap. The header holds no state of
 * its own, and refreshing only calls the view model's loadWalletData.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnora.supersooq.ui.theme.GoldPrimary
import com.jalnora.supersooq.ui.viewmodel.WalletViewModel

/**
 * Returns the content lambda so the header can be placed as a lazy list item; the view model is
 * captured when the lambda is built.
 */
fun walletHeader(walletViewModel: WalletViewModel): @Composable LazyItemScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "سجل المعاملات",
            color = GoldPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        // Each tap starts a new load, and nothing here stops repeated taps.
        IconButton(onClick = { walletViewModel.loadWalletData() }) {
            Icon(Icons.Outlined.Refresh, contentDescription = "تحديث", tint = GoldPrimary, modifier = Modifier.size(18.dp))
        }
    }
    Spacer(Modifier.height(8.dp))
}
