/*
 * Builds one card for the ad at the given index and offers actions based on the ad's status.
 * Opening always navigates to the details screen, while the sold and delete actions only store the
 * ad id in shared state for a dialog to read.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.jalnora.supersooq.data.models.Ad

@Composable
fun LazyItemScope.MyAdListItem(
    index: Int,
    items: List<Ad>,
    navController: NavHostController,
    showSoldDialog: MutableState<Int>,
    showDeleteDialog: MutableState<Int>
) {
    val ad = items[index]
    val onOpen = remember(navController, ad) { { navController.navigate("ad_details/${ad.id}") } }
    // Editing is offered only for published ads whose edit count, with null treated as zero, is
    // still zero.
    val onEdit = if (ad.status == "published" && (ad.editCount ?: 0) < 1) {
        remember(navController, ad) { { navController.navigate("edit_ad/${ad.id}") } }
    } else null
    val onSold = if (ad.status == "published") {
        remember(ad) { { showSoldDialog.value = ad.id } }
    } else null
    val onDelete = if (ad.status in listOf("archived", "expired", "rejected")) {
        remember(ad) { { showDeleteDialog.value = ad.id } }
    } else null
    MyAdCard(ad, onOpen, onEdit, onSold, onDelete)
}
