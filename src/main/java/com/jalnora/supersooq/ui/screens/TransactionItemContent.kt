package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalnora.supersooq.data.models.WalletTransaction

/**
 * Draws the transaction at index followed by an 8dp gap; the index must be valid for items.
 */
fun transactionItemContent(items: List<WalletTransaction>): @Composable LazyItemScope.(Int) -> Unit = { index ->
      TransactionCard(items[index])
      Spacer(modifier = Modifier.height(8.dp))
}
