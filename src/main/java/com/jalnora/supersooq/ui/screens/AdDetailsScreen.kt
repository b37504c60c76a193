/*
 * Shows the details of one ad. It parses the route's ad id, asks an AdDetailsViewModel to load it,
 * and then draws a loading spinner, an error panel or the ad itself, chosen from the view model's
 * three state flows. AdDetailsScreen owns all report-dialog state and passes each value down to
 * AdDetailsContent with a setter lambda, so that state lives in the screen's composition rather
 * than in the content. AdDetailsContent draws a zoomable image pager, a scrolling block of
 * details, call and WhatsApp buttons, and a report dialog. The dialog posts a ReportAdRequest
 * through ApiService inside the screen's coroutine scope. DetailItem is the label-over-value pair
 * used in the details list.
 */
package com.jalnora.supersooq.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.jalnora.supersooq.data.models.Ad
import com.jalnora.supersooq.data.models.ReportAdRequest
import com.jalnora.supersooq.data.models.getCategoryPlaceholder
import com.jalnora.supersooq.data.remote.ApiService
import com.jalnora.supersooq.data.repository.AdsRepository
import com.jalnora.supersooq.ui.components.HomeBottomNavigation
import com.jalnora.supersooq.ui.theme.BlackPrimary
import com.jalnora.supersooq.ui.theme.BlackSecondary
import com.jalnora.supersooq.ui.theme.GoldPrimary
import com.jalnora.supersooq.ui.theme.GraySecondary
import com.jalnora.supersooq.ui.viewmodel.AdDetailsViewModel
import com.jalnora.supersooq.ui.viewmodel.AdDetailsViewModelFactory
import com.jalnora.supersooq.utils.SessionManager
import com.jalnora.supersooq.utils.WhatsAppHelper
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Picks one of three bodies in a fixed order: loading beats error, and error beats content. An ad
 * that is already loaded is therefore hidden while a reload is in progress or an error is set.
 * When adDetails is null and neither flag is set, the body stays empty apart from the bottom bar.
 */
@Composable
fun AdDetailsScreen(
    navController: NavHostController,
    adId: String
) {
    // Captured once here and passed down for the dial intent, the session lookup and the WhatsApp
    // helper in AdDetailsContent.
    val context = LocalContext.current
    // remember keeps one repository across recompositions. viewModel() only calls the factory the
    // first time the view model is created for this store owner; later calls return the existing
    // instance, so its state survives recomposition.
    val repository = remember { AdsRepository(ApiService.create()) }
    val viewModel: AdDetailsViewModel = viewModel(
        factory = AdDetailsViewModelFactory(repository)
    )
    // This scope is tied to this screen's composition. A report submission launched in it,
    // including its 1.5 second wait before the dialog closes, is cancelled if the screen leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()
    
    // Report dialog state
    var showReportDialog by remember { mutableStateOf(false) }
    // An empty string means no reason is chosen. The submit handler checks it with isBlank before
    // sending anything.
    var reportReason by remember { mutableStateOf("") }
    var reportDescription by remember { mutableStateOf("") }
    // null means the dialog shows no error line. Validation, a rejected response and a thrown
    // exception all write here.
    var reportError by remember { mutableStateOf<String?>(null) }
    // True while a report request is in flight. It disables the submit button, ignores outside-tap
    // dismissal and makes Cancel do nothing.
    var isReporting by remember { mutableStateOf(false) }
    // Set after a report is accepted. While true, the submit button stays disabled and the dialog
    // shows the green thank-you line.
    var reportSuccess by remember { mutableStateOf(false) }
    
    // Load ad details when screen appears
    LaunchedEffect(adId) {
        // Keyed on adId, so this block runs when the screen first appears and again only when the
        // id changes, not on every recomposition. A new id cancels the run still in progress.
        Log.d("AdDetailsScreen", "Loading ad details for adId: $adId")
        try {
            // toIntOrNull returns null instead of throwing for text that is not a number or does
            // not fit an Int. For example, "42" gives 42, while "abc" and "99999999999" give null.
            // Zero and negative ids are rejected by the check below, so "0" takes the error path
            // too.
            val adIdInt = adId.toIntOrNull()
            Log.d("AdDetailsScreen", "Parsed adIdInt: $adIdInt")
            if (adIdInt != null && adIdInt > 0) {
                viewModel.loadAdDetails(adIdInt)
            } else {
                Log.e("AdDetailsScreen", "Invalid ad ID: $adId")
                // Setting an error makes the Scaffold body switch to the error panel on the next
                // recomposition.
                viewModel.setError("Invalid ad ID: $adId")
            }
        } catch (e: Exception) {
            // Also logs the exception's stack trace, while the user sees only its message in the
            // error panel.
            Log.e("AdDetailsScreen", "Failed to parse ad ID: $adId", e)
            viewModel.setError("Failed to parse ad ID: ${e.message}")
        }
    }
    
    // collectAsState turns each view model flow into Compose state, so a new emission recomposes
    // the branch chosen below.
    val adDetails by viewModel.adDetails.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()
    
    // The bottom bar is told the current route is "ad_details". paddingValues is applied in every
    // branch so that nothing is drawn under the bar.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(BlackPrimary),
        bottomBar = {
            HomeBottomNavigation(
                navController = navController,
                currentRoute = "ad_details"
            )
        }
    ) { paddingValues ->
        if (isLoading) {
            // Centred spinner with a loading caption, filling the padded area.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                CircularProgressIndicator(
                    color = GoldPrimary
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = "جاري تحميل التفاصيل...",
                    color = Color.White,
                    fontSize = 16.sp
                )
            }
        } else if (error != null) {
            // Error panel: red icon, the error text, then Retry and Close buttons.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                Icon(
                    imageVector = Icons.Default.Error,
                    contentDescription = "Error",
                    modifier = Modifier.size(48.dp),
                    tint = Color.Red
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = "حدث خطأ: $error",
                    fontSize = 16.sp,
                    color = Color.White,
                    modifier = Modifier.padding(horizontal = 32.dp)
                )
                Spacer(modifier = Modifier.height(16.dp))
                Button(
                    onClick = { 
                        try {
                            // Retry repeats the LaunchedEffect's parsing and validation. A click
                            // does not restart that effect while adId is unchanged, so the load
                            // has to be called directly here.
                            val adIdInt = adId.toIntOrNull()
                            if (adIdInt != null && adIdInt > 0) {
                                viewModel.loadAdDetails(adIdInt)
                            } else {
                                viewModel.setError("Invalid ad ID: $adId")
                            }
                        } catch (e: Exception) {
                            viewModel.setError("Failed to parse ad ID: ${e.message}")
                        }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = GoldPrimary)
                ) {
                    Text("إعادة المحاولة")
                }
                Spacer(modifier = Modifier.height(8.dp))
                // Once the error state is null, the body falls through to the content branch. That
                // branch shows whatever ad is already held, or nothing if none was loaded.
                Button(
                    onClick = { viewModel.clearError() },
                    colors = ButtonDefaults.buttonColors(containerColor = GraySecondary)
                ) {
                    Text("إغلاق")
                }
            }
        } else {
            // let renders content only for a non-null ad. Every dialog value goes down together
            // with its setter, so AdDetailsContent never stores dialog state itself.
            adDetails?.let { ad ->
                AdDetailsContent(
                    ad = ad,
                    navController = navController,
                    context = context,
                    paddingValues = paddingValues,
                    showReportDialog = showReportDialog,
                    onShowReportDialog = { showReportDialog = it },
                    reportReason = reportReason,
                    onReportReasonChange = { reportReason = it },
                    reportDescription = reportDescription,
                    onReportDescriptionChange = { reportDescription = it },
                    reportError = reportError,
                    onReportErrorChange = { reportError = it },
                    isReporting = isReporting,
                    onIsReportingChange = { isReporting = it },
                    coroutineScope = coroutineScope,
                    reportSuccess = reportSuccess,
                    onReportSuccessChange = { reportSuccess = it }
                )
            }
        }
    }
}

/**
 * Stacks three parts vertically: a fixed 4:3 image area, a LazyColumn that takes the remaining
 * height through weight(1f), and a contact row pinned under it. The report dialog appears whenever
 * showReportDialog is true. All dialog state is hoisted: this function reads the parameters and
 * writes through the callbacks. Each write recomposes AdDetailsScreen, which then passes the new
 * values back in.
 */
@Composable
fun AdDetailsContent(
    ad: Ad,
    navController: NavHostController,
    context: Context,
    paddingValues: PaddingValues,
    showReportDialog: Boolean,
    onShowReportDialog: (Boolean) -> Unit,
    reportReason: String,
    onReportReasonChange: (String) -> Unit,
    reportDescription: String,
    onReportDescriptionChange: (String) -> Unit,
    reportError: String?,
    onReportErrorChange: (String?) -> Unit,
    isReporting: Boolean,
    onIsReportingChange: (Boolean) -> Unit,
    coroutineScope: CoroutineScope,
    reportSuccess: Boolean,
    onReportSuccessChange: (Boolean) -> Unit
) {
    // background comes before padding, so the black fill covers the full size, including the area
    // under the bottom bar, while the children are inset.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BlackPrimary)
            .padding(paddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Product image carousel with zoom/pan per-image
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(4f / 3f), // 4:3 aspect ratio
            contentAlignment = Alignment.TopStart
        ) {
            // Images whose originalUrl is null or blank are dropped first, so the pager and the
            // dots count only usable images. A null images list becomes empty and leads to the
            // placeholder branch.
            val imagesList = ad.images?.filter { !(it.originalUrl.isNullOrBlank()) } ?: emptyList()
            
            if (imagesList.isNotEmpty()) {
                // pageCount is a lambda, so the pager reads the filtered list's size each time it
                // needs the count.
                val pagerState = rememberPagerState(pageCount = { imagesList.size })
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize()
                ) { page ->
                    // Per-page zoom/pan state
                    val scale = remember { mutableStateOf(1f) }
                    // These states are remembered inside the page content, so each page has its
                    // own zoom and offsets. When the pager disposes a page, its zoom is lost and
                    // the page comes back at scale 1 with no offset.
                    val offsetX = remember { mutableStateOf(0f) }
                    val offsetY = remember { mutableStateOf(0f) }

                    // A value starting with "http" is used as is; anything else gets the fixed
                    // base prefix. For example, "ads/7.jpg" becomes the base followed by
                    // "ads/7.jpg".
                    val imageUrl = if (page < imagesList.size) imagesList[page].originalUrl.let {
                        if (it == null || !it.startsWith("http")) "https://ad-images.example/$it" else it
                    } else null

                    // pointerInput is keyed on page, so the gesture handler restarts if this slot
                    // is reused for a different page index.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .background(Color.Black)
                            .pointerInput(page) {
                                // One finger at scale 1 is left to the pager, so a swipe turns the
                                // page; two fingers zoom, and a zoomed image pans.
                                awaitEachGesture {
                                    // requireUnconsumed = false lets the loop start even when the
                                    // pager has already consumed the down event.
                                    awaitFirstDown(requireUnconsumed = false)
                                    do {
                                        // Reads every event until all pointers are up. Only events
                                        // that arrive while the image is zoomed, or while two or
                                        // more fingers are down, change the transform.
                                        val event = awaitPointerEvent()
                                        if (scale.value > 1f || event.changes.size > 1) {
                                            val zoom = event.calculateZoom()
                                            val pan = event.calculatePan()
                                            // calculateZoom gives the ratio of finger spread since
                                            // the last event. At scale 2, a ratio of 1.5 gives 3.
                                            // Pinching past 4 clamps to 4, and pinching below 1
                                            // clamps to 1, which takes the reset branch.
                                            val newScale = (scale.value * zoom).coerceIn(1f, 4f)
                                            // On reaching scale 1, both offsets return to 0, so an
                                            // unzoomed image is always centred.
                                            if (newScale == 1f) {
                                                offsetX.value = 0f
                                                offsetY.value = 0f
                                                scale.value = 1f
                                            } else {
                                                scale.value = newScale
                                                // The pan limit grows by 200 pixels for each unit of
                                                // scale above 1. At scale 3, each offset is clamped
                                                // to ±400; at scale 1.5, to ±100. Both axes use the
                                                // same limit whatever the image's shape.
                                                val maxOffsetX = (newScale - 1f) * 200f
                                                val maxOffsetY = (newScale - 1f) * 200f
                                                offsetX.value = (offsetX.value + pan.x).coerceIn(-maxOffsetX, maxOffsetX)
                                                offsetY.value = (offsetY.value + pan.y).coerceIn(-maxOffsetY, maxOffsetY)
                                            }
                                            // Consuming the moved changes stops the pager from
                                            // also scrolling while a pinch or pan is handled here.
                                            // Events outside this branch are not consumed, so the
                                            // pager gets them.
                                            event.changes.forEach { if (it.positionChanged()) it.consume() }
                                        }
                                    } while (event.changes.any { it.pressed })
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // Cache key per ad image
                        val memoryKey = "ad_${ad.id}_image_$page"
                        // The memory and disk cache keys are the same string, built from the ad id
                        // and page index. For example, page 0 of ad 17 is "ad_17_image_0". The key
                        // does not include the URL. graphicsLayer applies the zoom and pan only at
                        // draw time, so the layout size does not change. ContentScale.Fit shows
                        // the whole image at scale 1. The category placeholder is used both while
                        // loading and on failure.
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(imageUrl)
                                .memoryCacheKey(memoryKey)
                                .diskCacheKey(memoryKey)
                                .crossfade(true)
                                .build(),
                            contentDescription = "${ad.title ?: "Ad"} - Image ${page + 1}",
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight()
                                .graphicsLayer(
                                    scaleX = scale.value,
                                    scaleY = scale.value,
                                    translationX = offsetX.value,
                                    translationY = offsetY.value
                                ),
                            placeholder = painterResource(
                                getCategoryPlaceholder(ad.categoryId)
                            ),
                            error = painterResource(
                                getCategoryPlaceholder(ad.categoryId)
                            ),
                            contentScale = ContentScale.Fit
                        )
                    }
                }
                
                // Dots indicator only if more than 1 image
                if (imagesList.size > 1) {
                    // The dots sit at the bottom centre on top of the pager, because this Row is a
                    // later child of the same Box.
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Draws one 8 dp rounded dot per image. Reading pagerState.currentPage
                        // here recomposes the dots after each swipe, so the current page's dot
                        // turns gold.
                        repeat(imagesList.size) { index ->
                            Box(
                                modifier = Modifier
                                    .size(8.dp)
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(
                                        if (index == pagerState.currentPage) GoldPrimary else Color.White.copy(
                                            alpha = 0.5f
                                        )
                                    )
                            )
                        }
                    }
                }
            } else {
                // Used when no image has a usable URL: the category placeholder at 60% width and
                // 40% opacity on the secondary background.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .background(BlackSecondary),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(
                            getCategoryPlaceholder(ad.categoryId)
                        ),
                        contentDescription = ad.title ?: "Ad",
                        modifier = Modifier
                            .fillMaxWidth(0.6f)
                            .aspectRatio(1f),
                        contentScale = ContentScale.Fit,
                        alpha = 0.4f
                    )
                }
            }
        }
        
        // Ad details content
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(bottom = 80.dp)
        ) {
            // The whole details block is a single item, so the list scrolls it as one piece. The
            // 80 dp bottom padding leaves space below it. toInt truncates the price toward zero,
            // so 149.99 shows as "ILS 149". A null currency falls back to "ILS", and a null price
            // shows 0.
            item {
                // Title
                Text(
                    text = ad.title ?: "",
                    fontSize = 16.sp,
                    color = Color.White,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.width(300.dp)
                )
                
                // Price
                Text(
                    text = "${ad.currency ?: "ILS"} ${(ad.price ?: 0.0).toInt()}",
                    fontSize = 14.sp,
                    color = GoldPrimary,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.width(300.dp)
                )
                
                // Description
                Text(
                    text = ad.description ?: "",
                    fontSize = 14.sp,
                    color = Color.White,
                    lineHeight = 18.sp,
                    modifier = Modifier.width(300.dp)
                )
                
                // Condition
                Text(
                    text = "Condition: ${ad.condition ?: "Not specified"}",
                    fontSize = 14.sp,
                    color = Color.Green,
                    modifier = Modifier.width(300.dp)
                )
                
                // Details section
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Heading of the details column. The column's spacedBy(8.dp) gap adds to the 8
                    // dp Spacer that each DetailItem ends with.
                    Text(
                        text = "تفاصيل المنتج",
                        fontSize = 16.sp,
                        color = GoldPrimary,
                        fontWeight = FontWeight.SemiBold
                    )
                    
                    // A display name is preferred over the raw field, then the raw field, then
                    // "Not specified". The category line below follows the same order.
                    DetailItem("المنطقة: ", ad.cityDisplayName ?: ad.city ?: "Not specified")
                    DetailItem("الفئة: ", ad.categoryDisplayName ?: ad.category ?: "Not specified")
                    
                    // Format created date
                    val createdDate = ad.createdAt?.let { isoDate ->
                        try {
                            // ISO_DATE_TIME needs a time part. A date-only string, or any text
                            // that does not parse, is caught and shown as "Unknown date", as is a
                            // null createdAt. The output has an abbreviated month name in the
                            // device's default locale, the day without a leading zero, then the
                            // four-digit year.
                            val dateTime = LocalDateTime.parse(isoDate, DateTimeFormatter.ISO_DATE_TIME)
                            dateTime.format(DateTimeFormatter.ofPattern("MMM d, yyyy"))
                        } catch (e: Exception) {
                            "Unknown date"
                        }
                    } ?: "Unknown date"
                    
                    // createdDate is always a non-null string here, because both the failed-parse
                    // path and the null path produce "Unknown date".
                    DetailItem("تاريخ الإنشاء: ", createdDate)
                    
                    // Seller name if available
                    if (!ad.contactName.isNullOrBlank()) {
                        // The seller line is shown only when contactName has visible characters;
                        // null, empty and whitespace-only names are skipped.
                        DetailItem("البائع: ", ad.contactName)
                    }

                    AdDetailsCard(ad)
                }
                
                // Report button
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Only flips the flag held in AdDetailsScreen. The reason and description keep
                    // whatever the dialog last held.
                    Button(
                        onClick = { onShowReportDialog(true) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(44.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.Red.copy(alpha = 0.15f)
                        )
                    ) {
                        Text(
                            text = "🚩 Report Ad",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.Red.copy(alpha = 0.8f)
                        )
                    }
                }
            }
        }
        
        // Contact buttons
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This row sits outside the LazyColumn, so Call and WhatsApp stay visible while the
            // details scroll. weight(1f) splits the width equally between the two buttons.
            // WhatsApp uses contactWhatsapp, then contactMobile, then an empty string, and passes
            // that number with the ad title to WhatsAppHelper.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Call button  
                Button(
                    onClick = {
                        val intent = Intent(Intent.ACTION_DIAL).apply {
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call, so no call permission is needed.
                            data = Uri.parse("tel:${ad.contactMobile}")
                        }
                        context.startActivity(intent)
                    },
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = GoldPrimary
                    )
                ) {
                    Text(
                        text = "Call",
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color.Black
                    )
                }
                
                // WhatsApp button
                Button(
                    onClick = {
                        val phoneNumber = ad.contactWhatsapp ?: ad.contactMobile ?: ""
                        WhatsAppHelper.openWhatsAppForAd(
                            context,
                            phoneNumber,
                            ad.title ?: ""
                        )
                    },
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF25D366) // WhatsApp green
                    )
                ) {
                    Text(
                        text = "WhatsApp",
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
        
        // Report Dialog
        if (showReportDialog) {
            // Outside taps and back presses are ignored while a request is in flight. Unlike
            // Cancel, this dismissal keeps the chosen reason and the description.
            AlertDialog(
                onDismissRequest = { 
                    if (!isReporting) {
                        onShowReportDialog(false)
                    }
                },
                shape = RoundedCornerShape(16.dp),
                containerColor = BlackSecondary,
                title = {
                    Text(
                        text = "🚩 Report Ad",
                        color = Color.White,
                        fontWeight = FontWeight.Bold
                    )
                },
                text = {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Reason label
                        Text(
                            text = "اختر سبب الإبلاغ:",
                            color = Color.Gray,
                            fontSize = 13.sp
                        )
                        
                        // Report reasons
                        val reasons = listOf(
                            "محتوى مضلل أو كاذب",
                            "سعر غير واقعي",
                            "إعلان مكرر",
                            "محتوى مسيء أو غير لائق",
                            "احتيال أو نصب",
                            "معلومات اتصال خاطئة",
                            "أخرى"
                        )
                        
                        // The whole row is clickable as well as the radio button, so tapping the
                        // text selects too. Selection compares reportReason with each reason
                        // string, so only one is ever marked, and the reason text itself is what
                        // gets sent in the request.
                        reasons.forEach { reason ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onReportReasonChange(reason) },
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                RadioButton(
                                    selected = reportReason == reason,
                                    onClick = { onReportReasonChange(reason) },
                                    colors = RadioButtonDefaults.colors(
                                        selectedColor = GoldPrimary
                                    )
                                )
                                Text(
                                    text = reason,
                                    color = Color.White,
                                    fontSize = 14.sp
                                )
                            }
                        }
                        
                        // Description field
                        OutlinedTextField(
                            value = reportDescription,
                            onValueChange = { onReportDescriptionChange(it) },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("Add details about your report...") },
                            maxLines = 3,
                            minLines = 2,
                            shape = RoundedCornerShape(8.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = Color.White,
                                unfocusedTextColor = Color.White,
                                cursorColor = GoldPrimary,
                                focusedBorderColor = GoldPrimary,
                                unfocusedBorderColor = Color.Gray.copy(alpha = 0.5f)
                            )
                        )
                        
                        // Error message
                        if (reportError != null) {
                            // Shows the validation message, the server's message, or the exception
                            // text, whichever was written last.
                            Text(
                                text = reportError,
                                color = Color.Red,
                                fontSize = 12.sp
                            )
                        }
                        
                        // Success message
                        if (reportSuccess) {
                            // Appears once a report is accepted and stays until reportSuccess
                            // changes.
                            Text(
                                text = "✅ تم إرسال البلاغ بنجاح، شكراً لمساعدتنا",
                                color = Color.Green,
                                fontSize = 12.sp
                            )
                        }
                    }
                },
                confirmButton = {
                    Button(
                        onClick = {
                            if (reportReason.isBlank()) {
                                // A blank reason only sets this message. No request is launched.
                                onReportErrorChange("يرجى اختيار سبب الإبلاغ")
                            } else {
                                // Submit report
                                coroutineScope.launch {
                                    // Setting isReporting first disables submit and blocks
                                    // dismissal before the network call starts. The previous error
                                    // is then cleared so that a retry starts clean.
                                    onIsReportingChange(true)
                                    onReportErrorChange(null)
                                    
                                    try {
                                        // A new ApiService is created for each submission; it is
                                        // separate from the repository instance remembered in
                                        // AdDetailsScreen.
                                        val apiService = ApiService.create()
                                        // userId is 0 when the session has no stored user. A
                                        // description that is empty or only spaces is sent as
                                        // null.
                                        val response = apiService.reportAd(
                                            ReportAdRequest(
                                                adId = ad.id,
                                                userId = SessionManager.getUser(context)?.id ?: 0,
                                                reason = reportReason,
                                                description = reportDescription.ifBlank { null }
                                            )
                                        )
                                        
                                        // The report counts as accepted only when the HTTP status
                                        // is successful and the body's success flag is true. A 2xx
                                        // response with success false, or with no body, goes to
                                        // the error branch.
                                        if (response.isSuccessful && response.body()?.success == true) {
                                            onReportSuccessChange(true)
                                            // Close dialog after 1.5 seconds
                                            delay(1500)
                                            // After the pause, the dialog closes and the reason
                                            // and description are cleared. reportError was already
                                            // cleared when the request started.
                                            onShowReportDialog(false)
                                            onReportReasonChange("")
                                            onReportDescriptionChange("")
                                        } else {
                                            // Prefers the server's message from the body, if any;
                                            // otherwise shows the generic text.
                                            onReportErrorChange(response.body()?.message ?: "Failed to submit report")
                                        }
                                    } catch (e: Exception) {
                                        // Network and parsing failures end up here and show the
                                        // exception message in the dialog.
                                        onReportErrorChange("Error: ${e.message}")
                                    } finally {
                                        // Runs on every outcome, so the buttons always come back
                                        // unless reportSuccess is still keeping submit disabled.
                                        onIsReportingChange(false)
                                    }
                                }
                            }
                        },
                        enabled = !isReporting && !reportSuccess,
                        colors = ButtonDefaults.buttonColors(containerColor = Color.Red.copy(alpha = 0.8f))
                    ) {
                        // The label follows isReporting, so it reads "Sending..." exactly while
                        // the button is disabled for the request.
                        Text(
                            text = if (isReporting) "Sending..." else "Submit Report",
                            fontWeight = FontWeight.Bold
                        )
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = {
                            if (!isReporting) {
                                // Cancel resets the reason, the description and the error, but not
                                // reportSuccess. While a request is in flight it does nothing.
                                onShowReportDialog(false)
                                onReportReasonChange("")
                                onReportDescriptionChange("")
                                onReportErrorChange(null)
                            }
                        }
                    ) {
                        Text("Cancel", color = Color.Gray)
                    }
                }
            )
        }
    }
}

/**
 * A grey label above a white value, followed by an 8 dp spacer. Inside the details column's
 * spacedBy(8.dp), this gives 16 dp between one item's value and the next item's label.
 */
@Composable
fun DetailItem(label: String, value: String) {
    Column {
        Text(
            text = label,
            fontSize = 12.sp,
            color = Color.Gray
        )
        Text(
            text = value,
            fontSize = 14.sp,
            color = Color.White,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.height(8.dp))
    }
}
