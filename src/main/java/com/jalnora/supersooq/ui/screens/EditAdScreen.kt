/*
 * Shows a form for editing an existing ad: it loads the ad by id, fills local state with its
 * values, and sends the edited values back through the API service. The signed-in user comes from
 * SessionManager, and when there is none the screen navigates to login and composes nothing else.
 * Loading runs in a LaunchedEffect keyed on adId, and its outcome picks a spinner, a no-permission
 * message or the form. The save button checks the required fields, then launches a coroutine that
 * sends a map built from JSON and returns to the previous screen two seconds after a successful
 * reply. EditTextField gives each text input the same gold-on-black outlined style.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalnora.supersooq.data.remote.ApiClient
import com.jalnora.supersooq.ui.theme.BlackPrimary
import com.jalnora.supersooq.ui.theme.GoldPrimary
import com.jalnora.supersooq.utils.SessionManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// ─── شاشة تعديل الإعلان ─
@Composable
fun EditAdScreen(
    navController: NavHostController,
    adId: Int
) {
    val context = LocalContext.current
    // remember reads the user once for this screen's lifetime, so a sign-out while the screen is
    // open is not picked up here.
    val currentUser = remember { SessionManager.getUser(context) }
    // Coroutines launched from this scope are cancelled when the screen leaves the composition,
    // which includes the save coroutine.
    val scope = rememberCoroutineScope()

    if (currentUser == null) {
        LaunchedEffect(Unit) {
            // Navigation runs in an effect rather than during composition, and popUpTo with
            // inclusive removes this edit_ad/{adId} entry, so going back from login does not
            // reopen an edit screen that has no user.
            navController.navigate("login") { popUpTo("edit_ad/$adId") { inclusive = true } }
        }
        // Returning early skips all the state and UI below, so the code after this point can use
        // currentUser.id without a null check.
        return
    }

    // isLoading starts true so the spinner shows until the load effect's finally block clears it.
    var isLoading by remember { mutableStateOf(true) }
    var isSaving by remember { mutableStateOf(false) }
    // error and successMessage are shown as cards above the fields, and null hides the card.
    var error by remember { mutableStateOf<String?>(null) }
    var successMessage by remember { mutableStateOf<String?>(null) }

    // The fields start empty and the load effect overwrites them, so they stay empty if the load
    // fails.
    var title by remember { mutableStateOf("") }
    var description by remember { mutableStateOf("") }
    var price by remember { mutableStateOf("") }
    var cityRegion by remember { mutableStateOf("") }
    var detailedLocation by remember { mutableStateOf("") }
    var negotiable by remember { mutableStateOf(false) }
    var contactMobile by remember { mutableStateOf("") }
    var contactWhatsapp by remember { mutableStateOf("") }
    var editCount by remember { mutableStateOf(0) }
    var placeholderText by remember { mutableStateOf("") }
    // canEdit defaults to true, so a failed load still shows the form with the error card rather
    // than the no-permission message.
    var canEdit by remember { mutableStateOf(true) }
    var cantEditReason by remember { mutableStateOf("") }

    // تحميل بيانات الإعلان
    LaunchedEffect(adId) {
        // The load runs when the screen first composes and runs again only if a different adId is
        // passed.
        try {
            val response = ApiClient.apiService.getAdDetails(adId)
            // Both the HTTP status and the body's success flag must hold, so a 200 reply with
            // success false takes the error branch.
            if (response.isSuccessful && response.body()?.success == true) {
                val ad = response.body()?.data
                ad?.let {
                    title = it.title ?: ""
                    description = it.description ?: ""
                    // The price is shown as its toString text, and a null price leaves the field
                    // empty.
                    price = it.price?.toString() ?: ""
                    cityRegion = it.cityRegion ?: ""
                    detailedLocation = it.detailedLocation ?: ""
                    negotiable = it.negotiable ?: false
                    contactMobile = it.contactMobile ?: ""
                    contactWhatsapp = it.contactWhatsapp ?: ""
                    editCount = 0
                    // تحقق من الصلاحية
                    if (it.userId != currentUser.id) {
                        // When the ad's owner id differs from the signed-in id, the whole form is
                        // replaced by cantEditReason, so the save button cannot be reached.
                        canEdit = false
                        cantEditReason = "ليس لديك صلاحية تعديل هذا الإعلان"
                    }
                } ?: run { error = "تعذر تحميل بيانات الإعلان" }
            } else {
                error = "تعذر تحميل بيانات الإعلان"
            }
        } catch (e: Exception) {
            error = "تعذر تحميل بيانات الإعلان"
        } finally {
            // This runs whether the request succeeded, failed or threw, so the spinner goes away
            // once the request ends.
            isLoading = false
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BlackPrimary)
            .systemBarsPadding()
    ) {
        // شريط علوي
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back only pops the screen, and unsaved edits are dropped without a prompt.
            IconButton(onClick = { navController.popBackStack() }) {
                // The auto-mirrored arrow flips in right-to-left layouts to match the Arabic
                // labels.
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "رجوع",
                    tint = GoldPrimary
                )
            }
            Text(
                text = "تعديل الإعلان",
                modifier = Modifier.weight(1f),
                color = GoldPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // This empty box balances the back button on the other side, so the weighted title
            // stays centred.
            Spacer(modifier = Modifier.size(48.dp))
        }

        // Exactly one of three views is shown, checked in this order: the spinner, the refusal
        // text, then the form.
        if (isLoading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = GoldPrimary)
            }
        } else if (!canEdit) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Text(text = cantEditReason, color = Color.Red, textAlign = TextAlign.Center)
            }
        } else {
            // weight(1f) lets the fields scroll within the remaining height while the save button
            // below stays fixed at the bottom.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // رسالة تنبيه
                Card(
                    colors = CardDefaults.cardColors(containerColor = GoldPrimary.copy(alpha = 0.1f)),
                    border = BorderStroke(1.dp, GoldPrimary.copy(alpha = 0.3f))
                ) {
                    Text(
                        text = "راجع بيانات الإعلان قبل حفظ التعديلات",
                        modifier = Modifier.padding(12.dp),
                        color = GoldPrimary,
                        fontSize = 13.sp
                    )
                }

                // رسائل الخطأ والنجاح
                error?.let {
                    // This shows whichever load, validation, server or exception message was set
                    // last.
                    Card(colors = CardDefaults.cardColors(containerColor = Color.Red.copy(alpha = 0.1f))) {
                        Text(text = it, modifier = Modifier.padding(12.dp), color = Color.Red)
                    }
                }
                // The success card is only visible during the two-second wait before the screen
                // pops.
                successMessage?.let {
                    Card(colors = CardDefaults.cardColors(containerColor = Color.Green.copy(alpha = 0.1f))) {
                        Text(text = it, modifier = Modifier.padding(12.dp), color = Color.Green)
                    }
                }

                // الحقول
                EditTextField(label = "عنوان الإعلان *", value = title, onValueChange = { title = it })
                // Description gets minLines 3, which EditTextField also uses as maxLines, so the
                // field is three lines tall.
                EditTextField(label = "الوصف *", value = description, minLines = 3, onValueChange = { description = it })
                EditTextField(label = "السعر (USD) *", value = price, keyboardType = KeyboardType.Number, onValueChange = { price = it })
                EditTextField(label = "المنطقة *", value = cityRegion, onValueChange = { cityRegion = it })
                // Detailed location is the only optional text field, and a blank value is sent as
                // null.
                EditTextField(label = "الموقع التفصيلي", value = detailedLocation, onValueChange = { detailedLocation = it })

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

                EditTextField(label = "رقم الموبايل *", value = contactMobile, keyboardType = KeyboardType.Phone, onValueChange = { contactMobile = it })
                EditTextField(label = "رقم الواتساب *", value = contactWhatsapp, keyboardType = KeyboardType.Phone, onValueChange = { contactWhatsapp = it })
            }

            // زر الحفظ
            Button(
                onClick = {
                    if (title.isNotBlank() && description.isNotBlank() && price.toDoubleOrNull() != null && cityRegion.isNotBlank() &&
                        contactMobile.isNotBlank() && contactWhatsapp.isNotBlank()) {
                        // This is reached only when every starred field is non-blank and the price
                        // parses as a Double, so "12.5" passes while "12,5" or "" get the
                        // fill-all-fields error instead.
                        scope.launch {
                            // Clearing error first removes any old message, and isSaving disables
                            // the button so a second save cannot start while this one runs.
                            isSaving = true; error = null
                            try {
                                val body = JsonObject().apply {
                                    addProperty("title", title.trim())
                                    addProperty("description", description.trim())
                                    // The price was already checked to parse, so the parsed number
                                    // is sent rather than the text.
                                    addProperty("price", price.toDoubleOrNull() ?: 0.0)
                                    addProperty("city_region", cityRegion.trim())
                                    // ifEmpty turns a blank location into null, and
                                    // JsonObject.addProperty stores a null String as JSON null.
                                    addProperty("detailed_location", detailedLocation.trim().ifEmpty { null })
                                    addProperty("negotiable", negotiable)
                                    addProperty("contact_mobile", contactMobile.trim())
                                    addProperty("contact_whatsapp", contactWhatsapp.trim())
                                }
                                // The signed-in user's id is added to the body after the edited
                                // fields.
                                body.addProperty("user_id", currentUser.id)
                                // Gson converts the JsonObject into a plain Map for editAd, and
                                // with Gson's default number handling numeric values come out as
                                // Double, so a user_id of 7 becomes 7.0.
                                val response = ApiClient.apiService.editAd(
                                    adId, Gson().fromJson(body, Map::class.java) as Map<String, Any>
                                )
                                if (response.isSuccessful && response.body()?.success == true) {
                                    successMessage = "✅ تم تحديث الإعلان بنجاح"
                                    // The delay keeps the success card on screen for two seconds,
                                    // and because it runs in the composition scope, leaving the
                                    // screen first cancels it and skips the pop.
                                    delay(2000)
                                    navController.popBackStack()
                                } else {
                                    // The server's message is used when there is one; for a
                                    // non-2xx reply Retrofit's body() is null, so the generic text
                                    // is shown.
                                    error = response.body()?.message ?: "فشل في التحديث"
                                }
                            } catch (e: Exception) {
                                // The exception's message is shown after the error label, and a
                                // null message shows as "null".
                                error = "خطأ: ${e.message}"
                            } finally {
                                // This re-enables the button after success, failure or an
                                // exception.
                                isSaving = false
                            }
                        }
                    } else {
                        // A missing required field or a price that does not parse only sets this
                        // message, and no request is sent.
                        error = "يرجى ملء جميع الحقول المطلوبة"
                    }
                },
                modifier = Modifier.fillMaxWidth().padding(16.dp).height(56.dp),
                enabled = !isSaving,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = GoldPrimary, contentColor = BlackPrimary)
            ) {
                // While isSaving is true, a small spinner takes the place of the button label.
                if (isSaving) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp), color = BlackPrimary, strokeWidth = 2.dp)
                } else {
                    Text("حفظ التعديلات", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/**
 * Wraps OutlinedTextField with the screen's gold and white colours and a chosen keyboard type. The
 * field's height is fixed by minLines: maxLines equals minLines when minLines is above 1, so
 * minLines 3 gives a three-line field that scrolls inside, and the default of 1 gives a one-line
 * field. Being internal, it can be used from other files in the same module.
 */
@Composable
internal fun EditTextField(
    label: String,
    value: String,
    minLines: Int = 1,
    keyboardType: KeyboardType = KeyboardType.Text,
    onValueChange: (String) -> Unit
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label, color = GoldPrimary.copy(alpha = 0.7f)) },
        shape = RoundedCornerShape(12.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = Color.White, unfocusedTextColor = Color.White,
            cursorColor = GoldPrimary, focusedBorderColor = GoldPrimary, unfocusedBorderColor = Color.Gray.copy(alpha = 0.5f),
            focusedLabelColor = GoldPrimary, unfocusedLabelColor = GoldPrimary.copy(alpha = 0.7f)
        ),
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = false,
        maxLines = if (minLines > 1) minLines else 1,
        minLines = minLines
    )
}
