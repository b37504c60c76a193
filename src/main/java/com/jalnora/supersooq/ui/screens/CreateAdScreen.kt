/*
 * Builds the create-ad form. It sends the user to login when there is no session user, and keeps
 * every field in local Compose state. Picked images are uploaded through CreateAdViewModel as soon
 * as they are chosen. On submit, the required fields are checked and one CreateAdRequest is sent.
 * The view model's flows drive the submit spinner, the error text and the per-image status rows.
 * When success turns true, the screen moves to my ads and is removed from the back stack. Category
 * 1 shows vehicle fields, category 2 shows area and rooms, and category 3 shows area and a land
 * type choice.
 */
package com.jalnora.supersooq.ui.screens

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.jalnora.supersooq.Constants
import com.jalnora.supersooq.data.models.CreateAdRequest
import com.jalnora.supersooq.data.models.RealEstateDetails
import com.jalnora.supersooq.data.models.VehicleDetails
import com.jalnora.supersooq.ui.theme.BlackPrimary
import com.jalnora.supersooq.ui.theme.GoldPrimary
import com.jalnora.supersooq.ui.viewmodel.CreateAdViewModel
import com.jalnora.supersooq.ui.viewmodel.ImageUploadState
import com.jalnora.supersooq.utils.SessionManager
import com.jalnora.supersooq.utils.SettingsManager

// ─── شاشة إنشاء إعلان ─
@Composable
fun CreateAdScreen(
    navController: NavHostController,
    viewModel: CreateAdViewModel = viewModel()
) {
    val context = LocalContext.current
    // Read once when the screen enters composition, so a login made while this screen stays
    // composed does not change it.
    val currentUser = remember { SessionManager.getUser(context) }

    // Without a user, the screen navigates to login and removes itself from the back stack, and
    // the early return skips every state and field below.
    if (currentUser == null) {
        // Keyed on Unit, so the redirect is issued once rather than on every recomposition.
        LaunchedEffect(Unit) {
            navController.navigate("login") { popUpTo("create_ad") { inclusive = true } }
        }
        return
    }

    // These values come from view model flows, while the form fields below are plain remembered
    // state of this composition.
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()
    val success by viewModel.success.collectAsState()
    val uploadedImages by viewModel.uploadedImages.collectAsState()
    val imageUploadStates by viewModel.imageUploadStates.collectAsState()
    val isUploadingImages by viewModel.isUploadingImages.collectAsState()

    // Category ids are 1 for cars, 2 for real estate and 3 for lands, matching the first ChoiceRow
    // and getCategoryPlaceholder.
    var categoryId by remember { mutableStateOf(1) }
    var purpose by remember { mutableStateOf(Constants.AdPurpose.SALE) }
    var adType by remember { mutableStateOf(Constants.AdType.REGULAR) }
    var title by remember { mutableStateOf("") }
    var description by remember { mutableStateOf("") }
    var price by remember { mutableStateOf("") }
    var negotiable by remember { mutableStateOf(false) }
    var governorate by remember { mutableStateOf("") }
    var cityRegion by remember { mutableStateOf("") }
    var detailedLocation by remember { mutableStateOf("") }
    var address by remember { mutableStateOf("") }
    var ownerName by remember { mutableStateOf(currentUser.fullName) }
    var contactMobile by remember { mutableStateOf(currentUser.mobileNumber) }
    // The contact fields start from the session user, and WhatsApp falls back to the mobile number
    // when the user has none.
    var contactWhatsapp by remember { mutableStateOf(currentUser.whatsappNumber ?: currentUser.mobileNumber) }
    // Vehicle details (category 1), then real estate and land details (categories 2 and 3).
    var manufacturer by remember { mutableStateOf("") }
    var modelYear by remember { mutableStateOf("") }
    var mileage by remember { mutableStateOf("") }
    var areaSqm by remember { mutableStateOf("") }
    var rooms by remember { mutableStateOf("") }
    var landType by remember { mutableStateOf("") }
    // Holds the local validation message, which FormColumn shows in place of the view model's
    // error when both are set.
    var formError by remember { mutableStateOf<String?>(null) }
    // Index i of this list is image i of the view model's upload states.
    val pickedImages = remember { mutableStateListOf<Uri>() }
    // Read once. The cap limits how many picked images are accepted and disables the add button
    // once it is reached.
    val maxImages = remember { SettingsManager.getMaxImages(context) }

    // The picker result is cut to the free slots, e.g. maxImages 5 with 3 already picked and 4
    // chosen keeps the first 2. A cancelled pick gives an empty list, so nothing is uploaded.
    val pickImages = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        val accepted = uris.take(maxImages - pickedImages.size)
        if (accepted.isNotEmpty()) {
            // startIndex is the count read before addAll, so upload state i lines up with
            // pickedImages[i]. Adding the URIs first would shift every new index by the number
            // added.
            viewModel.uploadImages(context, accepted, startIndex = pickedImages.size)
            pickedImages.addAll(accepted)
        }
    }

    // The success flag is cleared before navigating, and popUpTo removes create_ad so going back
    // does not reopen the submitted form.
    LaunchedEffect(success) {
        if (success) {
            viewModel.clearSuccess()
            navController.navigate("my_ads") { popUpTo("create_ad") { inclusive = true } }
        }
    }

    FormColumn(title = "إنشاء إعلان", error = formError ?: error) {
        // Switching category keeps what was typed in the other category's fields, but only the
        // details object for the chosen category is sent.
        ChoiceRow(listOf(1 to "سيارات", 2 to "عقارات", 3 to "أراضي"), categoryId) { categoryId = it }
        ChoiceRow(
            listOf(Constants.AdPurpose.SALE to "للبيع", Constants.AdPurpose.RENT to "للإيجار", Constants.AdPurpose.BUY to "للشراء"),
            purpose
        ) { purpose = it }
        // Both prices are read from SettingsManager on each recomposition and appear only in the
        // labels. The request carries just adType.
        ChoiceRow(
            listOf(
                Constants.AdType.REGULAR to "عادي (${SettingsManager.getRegularAdPrice(context)} $)",
                Constants.AdType.PREMIUM to "مميز (${SettingsManager.getPremiumAdPrice(context)} $)"
            ),
            adType
        ) { adType = it }

        EditTextField(label = "عنوان الإعلان *", value = title, onValueChange = { title = it })
        EditTextField(label = "الوصف *", value = description, minLines = 3, onValueChange = { description = it })
        // Price stays free text until submit, where it must parse as a Double, e.g. "12.5" passes
        // but "1,500" or "" blocks the submit.
        EditTextField(label = "السعر (USD) *", value = price, keyboardType = KeyboardType.Number, onValueChange = { price = it })
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text("قابل للتفاوض", color = Color.White, fontSize = 14.sp)
            Switch(
                checked = negotiable,
                onCheckedChange = { negotiable = it },
                colors = SwitchDefaults.colors(checkedThumbColor = GoldPrimary, checkedTrackColor = GoldPrimary.copy(alpha = 0.5f))
            )
        }
        EditTextField(label = "المحافظة *", value = governorate, onValueChange = { governorate = it })
        EditTextField(label = "المنطقة *", value = cityRegion, onValueChange = { cityRegion = it })
        EditTextField(label = "الموقع التفصيلي", value = detailedLocation, onValueChange = { detailedLocation = it })
        EditTextField(label = "العنوان", value = address, onValueChange = { address = it })
        EditTextField(label = "اسم المعلن *", value = ownerName, onValueChange = { ownerName = it })
        EditTextField(label = "رقم الموبايل *", value = contactMobile, keyboardType = KeyboardType.Phone, onValueChange = { contactMobile = it })
        EditTextField(label = "رقم الواتساب *", value = contactWhatsapp, keyboardType = KeyboardType.Phone, onValueChange = { contactWhatsapp = it })

        // Category 1 shows the vehicle fields. Any other category shows area, then rooms for 2 or
        // the land type choice for 3.
        if (categoryId == 1) {
            EditTextField(label = "الشركة المصنعة", value = manufacturer, onValueChange = { manufacturer = it })
            EditTextField(label = "سنة الصنع", value = modelYear, keyboardType = KeyboardType.Number, onValueChange = { modelYear = it })
            EditTextField(label = "المسافة المقطوعة (كم)", value = mileage, keyboardType = KeyboardType.Number, onValueChange = { mileage = it })
        } else {
            EditTextField(label = "المساحة (م²)", value = areaSqm, keyboardType = KeyboardType.Number, onValueChange = { areaSqm = it })
            if (categoryId == 2) {
                EditTextField(label = "عدد الغرف", value = rooms, keyboardType = KeyboardType.Number, onValueChange = { rooms = it })
            } else {
                // landType stores the English key while the button shows the Arabic label. It
                // starts as "", which matches no option and is sent as null.
                ChoiceRow(listOf("residential" to "سكنية", "commercial" to "تجارية", "agricultural" to "زراعية"), landType) { landType = it }
            }
        }

        // ─── الصور ─
        OutlinedButton(
            onClick = { pickImages.launch("image/*") },
            enabled = pickedImages.size < maxImages && !isUploadingImages,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("إضافة صور (${pickedImages.size}/$maxImages)", color = GoldPrimary)
        }
        // Each picked image reads the upload state at its own index. Any state that is not
        // Success, Uploading or Failed, such as one not started yet, is shown as waiting.
        pickedImages.forEachIndexed { index, uri ->
            val state = imageUploadStates[index]
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "صورة ${index + 1}: " + when (state) {
                        // Success and Uploading are matched by equality, while Failed is matched
                        // by type because it carries the error text shown after the cross.
                        ImageUploadState.Success -> "✓ تم الرفع"
                        ImageUploadState.Uploading -> "جارٍ الرفع..."
                        is ImageUploadState.Failed -> "✗ ${state.error}"
                        else -> "بالانتظار"
                    },
                    modifier = Modifier.weight(1f),
                    color = if (state is ImageUploadState.Failed) Color.Red else Color.White,
                    fontSize = 13.sp
                )
                if (state is ImageUploadState.Failed) {
                    // Retry passes the row's own uri and index to the view model.
                    TextButton(onClick = { viewModel.retryFailedImage(context, uri, index) }) {
                        Text("إعادة المحاولة", color = GoldPrimary)
                    }
                }
            }
        }

        // Submit is disabled while images upload or while a submission is loading, so
        // uploadedImages is not read in the middle of an upload.
        SubmitButton(label = "نشر الإعلان", isLoading = isLoading, enabled = !isLoading && !isUploadingImages) {
            // Clearing the message first lets a valid second attempt drop the earlier message.
            formError = null
            val priceValue = price.toDoubleOrNull()
            // isBlank rejects whitespace-only input, e.g. a title of "  " fails. Detailed
            // location, address and all category details are optional.
            if (title.isBlank() || description.isBlank() || priceValue == null || governorate.isBlank() ||
                cityRegion.isBlank() || ownerName.isBlank() || contactMobile.isBlank() || contactWhatsapp.isBlank()) {
                formError = "يرجى ملء جميع الحقول المطلوبة"
                return@SubmitButton
            }
            // Text fields are trimmed, and blank optional ones become null. Images are sent as
            // maps in uploadedImages order with only the first marked primary, e.g. three uploads
            // give is_primary true, false, false. Exactly one of the two details objects is set,
            // depending on the category.
            viewModel.submitAd(
                context,
                CreateAdRequest(
                    userId = currentUser.id,
                    categoryId = categoryId,
                    purpose = purpose,
                    title = title.trim(),
                    description = description.trim(),
                    price = priceValue,
                    negotiable = negotiable,
                    governorate = governorate.trim(),
                    cityRegion = cityRegion.trim(),
                    detailedLocation = detailedLocation.trim().ifBlank { null },
                    address = address.trim().ifBlank { null },
                    ownerName = ownerName.trim(),
                    contactMobile = contactMobile.trim(),
                    contactWhatsapp = contactWhatsapp.trim(),
                    adType = adType,
                    images = uploadedImages.mapIndexed { i, image ->
                        mapOf(
                            "original_url" to (image.originalUrl ?: ""),
                            "thumbnail_url" to (image.thumbnailUrl ?: ""),
                            "is_primary" to (i == 0)
                        )
                    },
                    realEstateDetails = if (categoryId == 1) null else RealEstateDetails(
                        areaSqm = areaSqm.toDoubleOrNull(),
                        rooms = rooms.toIntOrNull(),
                        landType = landType.ifBlank { null }
                    ),
                    vehicleDetails = if (categoryId != 1) null else VehicleDetails(
                        manufacturer = manufacturer.ifBlank { null },
                        modelYear = modelYear.toIntOrNull(),
                        mileage = mileage.toDoubleOrNull()
                    )
                )
            )
        }
    }
}

/** One row of choices, the selected one filled in gold. */
@Composable
private fun <T> ChoiceRow(options: List<Pair<T, String>>, selected: T, onSelect: (T) -> Unit) {
    // Every option gets equal width through weight(1f), and labels are cut to one line.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The selected option is found by equality with selected, so a value equal to no option,
        // like an empty landType, leaves every button grey.
        options.forEach { (value, label) ->
            Button(
                onClick = { onSelect(value) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (value == selected) GoldPrimary else Color.DarkGray,
                    contentColor = if (value == selected) BlackPrimary else Color.White
                )
            ) { Text(label, fontSize = 12.sp, maxLines = 1) }
        }
    }
}
