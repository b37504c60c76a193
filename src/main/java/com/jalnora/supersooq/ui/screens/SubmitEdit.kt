/*
 * Sends edited ad fields to the API and reflects progress, errors and success in the given Compose
 * state. isSaving is set first and cleared in finally, so it resets whatever the outcome.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.jalnora.supersooq.data.models.User
import com.jalnora.supersooq.data.remote.ApiClient

import kotlinx.coroutines.delay

@Suppress("UNCHECKED_CAST")
private suspend fun submitEdit(
    user: User,
    adId: Int,
    navController: NavHostController,
    isSaving: MutableState<Boolean>,
    error: MutableState<String?>,
    title: MutableState<String>,
    description: MutableState<String>,
    price: MutableState<String>,
    cityRegion: MutableState<String>,
    detailedLocation: MutableState<String>,
    negotiable: MutableState<Boolean>,
    contactMobile: MutableState<String>,
    contactWhatsapp: MutableState<String>,
    successMessage: MutableState<String>
) {
    isSaving.value = true
    error.value = null
    try {
        // Price text that fails to parse, e.g. "12a", goes as null, and a blank detailed location
        // is sent as null.
        val response = ApiClient.apiService.editAd(
            adId,
            mapOf(
                "user_id" to user.id,
                "title" to title.value,
                "description" to description.value,
                "price" to price.value.toDoubleOrNull(),
                "city_region" to cityRegion.value,
                "detailed_location" to detailedLocation.value.takeIf { it.isNotBlank() },
                "negotiable" to negotiable.value,
                "contact_mobile" to contactMobile.value,
                "contact_whatsapp" to contactWhatsapp.value
            ) as Map<String, Any>
        )
        // Both HTTP success and a body success flag of true are required; a missing body counts as
        // failure.
        if (response.isSuccessful && response.body()?.success == true) {
            successMessage.value = response.body()?.message ?: "تم التعديل بنجاح"
            // Keeps the success message visible two seconds before leaving; isSaving stays true
            // meanwhile.
            delay(2000)
            navController.popBackStack()
        } else {
            error.value = response.body()?.message ?: "فشل التعديل"
        }
    } catch (e: Exception) {
        // Any exception yields this connection message.
        error.value = "خطأ في الاتصال"
    } finally {
        isSaving.value = false
    }
}
