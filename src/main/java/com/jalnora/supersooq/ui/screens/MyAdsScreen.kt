/*
 * Shows the signed-in user's ads, fetched from the server and filtered by status tab, and lets
 * them edit, mark as sold or delete an ad. MyAdsScreen keeps every piece of state in remembered
 * variables: the ad list, the loading and error flags, the selected tab, the ad id behind each
 * open dialog and the last action message. Changing the tab starts a fetch through loadAds, whose
 * result picks one of four content states: spinner, error, empty or list. The sold and delete
 * dialogs call the API and then reload the current tab. StatChip and MyAdCard draw the counters
 * and each list row.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.jalnora.supersooq.data.models.Ad
import com.jalnora.supersooq.data.remote.ApiClient
import com.jalnora.supersooq.data.remote.ApiConstants
import com.jalnora.supersooq.ui.components.HomeBottomNavigation
import com.jalnora.supersooq.ui.theme.BlackPrimary
import com.jalnora.supersooq.ui.theme.BlackSecondary
import com.jalnora.supersooq.ui.theme.GoldPrimary
import com.jalnora.supersooq.utils.SessionManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// ─── MyAdsScreen ───────────────────────────────────────────────────────────────
// يجلب الإعلانات مباشرة من API

@Composable
fun MyAdsScreen(navController: NavHostController) {
    // Used only to read the stored session user.
    val context = LocalContext.current
    // The user is read once and kept across recompositions, so the stat chips below show the
    // counts saved in the session, not counts derived from the ads loaded here.
    val user = remember { SessionManager.getUser(context) }
    val scope = rememberCoroutineScope()
    // Starts from the current back stack entry so the bottom bar has a route on the first frame,
    // before the flow emits.
    val currentRoute by navController.currentBackStackEntryFlow.collectAsState(initial = navController.currentBackStackEntry)

    var ads by remember { mutableStateOf<List<Ad>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    var selectedTab by remember { mutableStateOf(0) }
    // Holds the id of the ad whose sold dialog is open; null means the dialog is closed.
    var showSoldDialog by remember { mutableStateOf<Int?>(null) }
    // Same as showSoldDialog but for the delete dialog; the dialog reads the id from here when
    // confirmed.
    var showDeleteDialog by remember { mutableStateOf<Int?>(null) }
    var actionLoading by remember { mutableStateOf(false) }
    var actionMessage by remember { mutableStateOf<String?>(null) }
    // Holds the running fetch so loadAds can cancel it before starting another.
    var loadJob by remember { mutableStateOf<Job?>(null) }

    // Without a session user the screen navigates to login once and pops my_ads so Back does not
    // return here. The early return means no code below runs with a null user, which is why later
    // calls use user.id directly.
    if (user == null) {
        LaunchedEffect(Unit) {
            navController.navigate("login") { popUpTo("my_ads") { inclusive = true } }
        }
        return
    }

    // Each pair is a tab label and the status value passed to getUserAds; the list index is the
    // value of selectedTab. The first tab passes null as the status.
    val tabs = listOf(
        "الكل" to null,
        "منشور" to "published",
        "بانتظار المراجعة" to "pending_review",
        "مرفوض" to "rejected",
        "منتهي" to "expired",
        "مؤرشف ✓" to "archived"
    )

    // دالة تجلب الإعلانات
    fun loadAds(status: String? = null) {
        // Each call cancels the load still in flight, so a slower reply for an earlier tab cannot
        // replace this one's list; the finally block clears the spinner on success, server failure
        // and thrown exceptions alike.
        loadJob?.cancel()
        loadJob = scope.launch {
            isLoading = true
            error = null
            try {
                // Fetches by user id and the selected status, for example "rejected" when
                // selectedTab is 3.
                val response = ApiClient.apiService.getUserAds(user.id, status)
                // A reply counts as good only if the HTTP call succeeded and the body's own
                // success flag is true; anything else shows the load error.
                if (response.isSuccessful && response.body()?.success == true) {
                    // A good reply with no data or ads list gives an empty list, which leads to
                    // the empty state rather than an error.
                    ads = response.body()?.data?.ads ?: emptyList()
                } else {
                    error = "تعذر تحميل الإعلانات"
                }
            } catch (e: Exception) {
                error = "خطأ في الاتصال"
            } finally {
                isLoading = false
            }
        }
    }

    // تحميل أولي وعند تغيير التاب
    LaunchedEffect(selectedTab) {
        loadAds(tabs[selectedTab].second)
    }

    // دالة حذف الإعلان
    fun deleteAd(adId: Int) {
        scope.launch {
            try {
                val response = ApiClient.apiService.deleteAd(adId, user.id)
                if (response.isSuccessful && response.body()?.success == true) {
                    actionMessage = "✅ تم حذف الإعلان نهائياً"
                    // After a successful delete, the current tab is fetched again instead of
                    // removing the item locally, so the list matches the server.
                    loadAds(tabs[selectedTab].second)
                } else {
                    // A failure leaves the list as it was and only sets the message, which stays
                    // on screen until another action replaces it.
                    actionMessage = "فشل حذف الإعلان"
                }
            } catch (e: Exception) {
                actionMessage = "خطأ في الاتصال"
            }
        }
    }

    // ─── Dialogs ────────────────────────────────────────────────────────────────

    if (showDeleteDialog != null) {
        // Shown whenever showDeleteDialog holds an id; dismissing it any way resets the id to
        // null.
        AlertDialog(
            onDismissRequest = { showDeleteDialog = null },
            title = { Text("حذف نهائي 🗑️", color = GoldPrimary, fontWeight = FontWeight.Bold) },
            text  = { Text("سيتم حذف الإعلان نهائياً مع جميع بياناته وصوره.\nلا يمكن التراجع عن هذا الإجراء!", color = Color.White) },
            confirmButton = {
                Button(
                    onClick = { showDeleteDialog?.let { deleteAd(it) }; showDeleteDialog = null },
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Red)
                ) { Text("حذف نهائي") }
            },
            dismissButton = {
                Button(onClick = { showDeleteDialog = null }, colors = ButtonDefaults.buttonColors(containerColor = Color.Gray)) {
                    Text("إلغاء", color = Color.White)
                }
            },
            shape = RoundedCornerShape(16.dp),
            containerColor = BlackSecondary
        )
    }

    // The let binds the id at composition time, so the request below uses the ad the dialog was
    // opened for even after showSoldDialog is cleared.
    showSoldDialog?.let { adId ->
        AlertDialog(
            onDismissRequest = { showSoldDialog = null },
            title = { Text("تأكيد البيع 🎉", color = GoldPrimary, fontWeight = FontWeight.Bold) },
            text  = { Text("هل تم بيع هذا الإعلان عبر سوق؟", color = Color.White) },
            confirmButton = {
                Button(
                    onClick = {
                        scope.launch {
                            // Confirming a sale archives the ad as sold on the server, then the
                            // current tab is reloaded as after a deletion.
                            actionLoading = true
                            try {
                                // The user id is sent in a body map, unlike deleteAd, which passes
                                // it as a separate argument.
                                val response = ApiClient.apiService.markAdSold(adId, mutableMapOf<String, Any>("user_id" to user.id))
                                if (response.isSuccessful && response.body()?.success == true) {
                                    actionMessage = "✅ تم تسجيل البيع ونقل الإعلان إلى الأرشيف"
                                    loadAds(tabs[selectedTab].second)
                                } else {
                                    actionMessage = "فشل تسجيل البيع"
                                }
                            } catch (e: Exception) {
                                actionMessage = "خطأ في الاتصال"
                            }
                            actionLoading = false
                            // The dialog closes only after the request ends, whether it succeeded,
                            // failed or threw.
                            showSoldDialog = null
                        }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Green)
                ) { Text("✅ نعم تم البيع") }
            },
            dismissButton = {
                OutlinedButton(onClick = { showSoldDialog = null }) { Text("لاحقاً", color = Color.White) }
            },
            containerColor = BlackSecondary
        )
    }

    // ─── UI ─────────────────────────────────────────────────────────────────────

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        bottomBar = {
            HomeBottomNavigation(navController, currentRoute?.destination?.route ?: "menu")
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(BlackPrimary)
                .padding(paddingValues)
        ) {
            // ─── Header ─────────────────────────────────────────────────────────
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Goes back by popping the back stack, not by navigating to a fixed route.
                IconButton(onClick = { navController.popBackStack() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "رجوع", tint = GoldPrimary)
                }
                Text(
                    "إعلاناتي",
                    modifier = Modifier.weight(1f),
                    color = GoldPrimary, fontSize = 20.sp,
                    fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
                )
                // Reloads the tab shown now; loadAds cancels any fetch still running.
                IconButton(onClick = { loadAds(tabs[selectedTab].second) }) {
                    Icon(Icons.Default.Refresh, contentDescription = "تحديث", tint = GoldPrimary)
                }
            }

            // ─── رسالة التنفيذ ───────────────────────────────────────────────────
            actionMessage?.let { msg ->
                Card(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = if (msg.startsWith("✅")) Color.Green.copy(0.15f) else Color.Red.copy(0.15f)
                    )
                ) {
                    Text(msg, modifier = Modifier.padding(12.dp), color = Color.White, textAlign = TextAlign.Center)
                }
            }

            // ─── رقم الإحصائيات ──────────────────────────────────────────────────
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Counts come from the stored user object; a missing count shows as 0.
                StatChip("الكل", user.adsCount ?: 0, GoldPrimary)
                StatChip("نشط", user.activeAdsCount ?: 0, Color.Green)
                StatChip("مؤرشف", user.archivedAdsCount ?: 0, Color.Gray)
            }
            // ─── Tabs ────────────────────────────────────────────────────────────
            ScrollableTabRow(
                selectedTabIndex = selectedTab,
                containerColor = Color.Transparent,
                contentColor = GoldPrimary,
                edgePadding = 16.dp,
                indicator = { tabPositions ->
                    TabRowDefaults.SecondaryIndicator(
                        Modifier.tabIndicatorOffset(tabPositions[selectedTab]),
                        color = GoldPrimary
                    )
                }
            ) {
                tabs.forEachIndexed { index, (label, _) ->
                    Tab(
                        selected = selectedTab == index,
                        onClick = {
                            selectedTab = index
                        },
                        selectedContentColor = GoldPrimary,
                        unselectedContentColor = Color.Gray
                    ) {
                        Text(label, modifier = Modifier.padding(horizontal = 8.dp, vertical = 10.dp), fontSize = 13.sp, fontWeight = if (selectedTab == index) FontWeight.Bold else FontWeight.Normal)
                    }
                }
            }

            // ─── Content ─────────────────────────────────────────────────────────
            when {
                isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = GoldPrimary)
                }
                // Retry repeats the fetch for the same tab that failed.
                error != null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(error ?: "", color = Color.Red, fontSize = 14.sp)
                        Spacer(Modifier.height(16.dp))
                        Button(onClick = { loadAds(tabs[selectedTab].second) }, colors = ButtonDefaults.buttonColors(containerColor = GoldPrimary)) {
                            Text("إعادة المحاولة")
                        }
                    }
                }
                // Reached when a fetch succeeded with no ads for this status, or the server sent
                // no ads list.
                ads.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
                        Icon(Icons.Default.Inventory2, null, tint = Color.Gray, modifier = Modifier.size(64.dp))
                        Text("لا توجد إعلانات", color = Color.Gray, fontSize = 16.sp)
                        Button(
                            onClick = { navController.navigate("create_ad") },
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = GoldPrimary, contentColor = BlackPrimary)
                        ) {
                            Text("أضف إعلانك الأول")
                        }
                    }
                }
                else -> {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        items(ads) { ad ->
                            MyAdCard(
                                ad = ad,
                                onClick = { navController.navigate("ad_details/${ad.id}") },
                                onEdit = if (ad.status == "published" && (ad.editCount ?: 0) < 1) ({ navController.navigate("edit_ad/${ad.id}") }) else null,
                                onSold = if (ad.status == "published") ({ showSoldDialog = ad.id }) else null,
                                onDelete = {
                                    if ((ad.hasPayment == false) ||
                                        (ad.status == "rejected") ||
                                        (ad.status == "pending_review")) {
                                        showDeleteDialog = ad.id
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

// ─── Stat Chip ────────────────────────────────────────────────────────────────

@Composable
private fun StatChip(label: String, count: Int, color: Color) {
    // The chip's background uses the given color at 15% alpha and its border at 40%, so each
    // counter takes the look of its color.
    Card(shape = RoundedCornerShape(20.dp), colors = CardDefaults.cardColors(containerColor = color.copy(0.15f)),
        border = BorderStroke(1.dp, color.copy(0.4f))) {
        Row(modifier = Modifier.padding(12.dp, 6.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(label, color = color, fontSize = 12.sp)
            // The count is drawn bold after the label, so a chip reads like "الكل 5".
            Text("$count", color = color, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    }
}

// ─── Ad Card ─────────────────────────────────────────────────────────────────

@Composable
internal fun MyAdCard(
    ad: Ad,
    onClick: () -> Unit,
    onEdit: (() -> Unit)? = null,
    onSold: (() -> Unit)? = null,
    onDelete: (() -> Unit)? = null
) {
    // The border and badge color follow the status; "archived" and any unknown or null status fall
    // through to gray.
    val statusColor = when (ad.status) {
        "published" -> Color.Green
        "rejected"  -> Color.Red
        "draft"     -> Color(0xFF888888)
        "expired"   -> Color.Gray
        "pending_review" -> Color(0xFFFFA500)
        else        -> Color.Gray
    }
    // Unknown statuses show their raw value as the badge text, and a null status shows an empty
    // badge.
    val statusLabel = when (ad.status) {
        "published" -> "منشور ✓"
        "rejected"  -> "مرفوض ✗"
        "draft"     -> "مسودة"
        "expired"   -> "منتهي"
        "archived"  -> "مؤرشف"
        "pending_review" -> "بانتظار المراجعة ⏳"
        else        -> ad.status ?: ""
    }

    // Images are sorted by orderIndex, with a missing index sorted last as Int.MAX_VALUE, and the
    // first one with a non-blank originalUrl is used. For indexes [2, null, 0] where index 0 has a
    // blank URL, the image with index 2 is chosen. If no image qualifies, the image model is null.
    val image = ad.images
            ?.sortedWith(compareBy({ it.orderIndex ?: Int.MAX_VALUE }))
            ?.firstOrNull { !it.originalUrl.isNullOrBlank() }

    // The whole card opens the ad details; the action buttons inside consume their own clicks.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = BlackSecondary.copy(alpha = 0.9f)),
        border = BorderStroke(1.dp, statusColor.copy(0.4f))
    ) {
        Row(modifier = Modifier.padding(10.dp), verticalAlignment = Alignment.Top) {
            // صورة صغيرة
            AsyncImage(model = image?.originalUrl?.let { ApiClient.getImageUrl(ApiConstants.UPLOADS_URL + it) }, contentDescription = ad.title, modifier = Modifier.size(80.dp).clip(RoundedCornerShape(8.dp)), contentScale = ContentScale.Crop)
            Spacer(Modifier.width(10.dp))
            Column(modifier = Modifier.weight(1f)) {
                // Status badge
                Surface(shape = RoundedCornerShape(4.dp), color = statusColor.copy(0.15f)) {
                    Text(statusLabel, modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp), color = statusColor, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                }
                Spacer(Modifier.height(4.dp))
                Text(ad.title ?: "", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                // The price is shown as its plain toString form, and a null price shows nothing.
                Text(ad.price?.toString() ?: "", color = GoldPrimary, fontSize = 12.sp)
                Spacer(Modifier.height(6.dp))
                // أزرار الإجراءات
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Each shown button takes an equal weight, so one, two or three buttons share
                    // the row width evenly. MyAdsScreen passes onEdit only for a published ad that
                    // was not edited yet.
                    if (onEdit != null) OutlinedButton(onClick = onEdit, shape = RoundedCornerShape(6.dp), modifier = Modifier.weight(1f)) { Text("✏️ تعديل", color = GoldPrimary, fontSize = 10.sp) }
                    if (onSold != null) Button(onClick = onSold, colors = ButtonDefaults.buttonColors(containerColor = Color.Green.copy(0.2f)), shape = RoundedCornerShape(6.dp), modifier = Modifier.weight(1f)) { Text("✅ مبيوع", color = Color.Green, fontSize = 10.sp) }
                    if (onDelete != null) OutlinedButton(onClick = onDelete, shape = RoundedCornerShape(6.dp), modifier = Modifier.weight(1f), border = BorderStroke(1.dp, Color.Red)) { Text("🗑️ حذف", color = Color.Red, fontSize = 10.sp) }
                }
            }
        }
    }
}
