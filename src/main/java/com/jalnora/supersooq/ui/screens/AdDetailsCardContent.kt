/*
 * Renders the "details" block of an ad as a column of labelled rows inside a parent column. Stored
 * English codes for purpose, fuel, transmission, condition, land type and building type are mapped
 * to Arabic display text before each row is passed to DetailItem. A vehicle section is drawn only
 * when vehicleDetails is non-null, and a real-estate section only when realEstateDetails is
 * non-null. An ad carrying both gets both sections, each under its own divider.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalnora.supersooq.data.models.Ad
import com.jalnora.supersooq.ui.theme.GoldPrimary

@Composable
fun ColumnScope.AdDetailsCard(ad: Ad) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "التفاصيل",
            color = GoldPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(12.dp))

        // Purpose (translated)
        val purposeText = when (ad.purpose) {
            "sale" -> "للبيع"
            "rent" -> "للإيجار"
            "buy" -> "للشراء"
            else -> ad.purpose ?: ""
        }
        // Known purposes get an Arabic label; any other code is shown as stored, and a null
        // purpose becomes an empty string, so this row is always drawn.
        DetailItem("الغرض", purposeText)
        // Governorate and region rows are always drawn, with an empty value when null, whereas the
        // detailed location below is skipped entirely when null.
        DetailItem("المحافظة", ad.governorate ?: "")
        DetailItem("المنطقة", ad.cityRegion ?: "")

        if (ad.detailedLocation != null) {
            DetailItem("الموقع بالتفصيل", ad.detailedLocation)
        }

        // Vehicle details
        val vehicle = ad.vehicleDetails
        // Inside this section each field is shown only when non-null, so an empty vehicle record
        // yields just the divider and heading.
        if (vehicle != null) {
            HorizontalDivider(color = GoldPrimary.copy(alpha = 0.2f))
            Text(
                text = "تفاصيل السيارة",
                color = GoldPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(top = 8.dp, bottom = 4.dp)
            )

            vehicle.manufacturer?.let { DetailItem("الشركة المصنعة", it) }
            vehicle.modelYear?.let { DetailItem("سنة الصنع", it.toString()) }
            // toInt drops any fractional part, so 12345.9 is shown as 12345 followed by the km
            // suffix.
            vehicle.mileage?.let { DetailItem("المسافة المقطوعة", "${it.toInt()} كم") }

            vehicle.fuelType?.let {
                // Unrecognised fuel codes fall through and are displayed raw rather than hidden.
                val translated = when (it) {
                    "gasoline" -> "بنزين"
                    "diesel" -> "ديزل"
                    "electric" -> "كهرباء"
                    "hybrid" -> "هجين"
                    else -> it
                }
                DetailItem("نوع الوقود", translated)
            }

            vehicle.transmissionType?.let {
                // Only the exact string "automatic" gets the automatic label; every other value,
                // including unknown codes, is shown as manual.
                DetailItem("ناقل الحركة", if (it == "automatic") "أوتوماتيك" else "يدوي")
            }

            vehicle.color?.let { DetailItem("اللون", it) }

            vehicle.condition?.let {
                // As with fuel type, an unmapped condition code is displayed unchanged.
                val translated = when (it) {
                    "excellent" -> "ممتازة"
                    "very_good" -> "جيدة جداً"
                    "good" -> "جيدة"
                    "needs_maintenance" -> "تحتاج صيانة"
                    else -> it
                }
                DetailItem("الحالة", translated)
            }
        }

        // Real estate details
        val realEstate = ad.realEstateDetails
        // This check is independent of the vehicle check, so both sections can appear one after
        // the other.
        if (realEstate != null) {
            HorizontalDivider(color = GoldPrimary.copy(alpha = 0.2f))

            // Only categoryId 3 takes the land branch, which changes the heading and shows land
            // type instead of rooms, floors and amenities.
            val isLand = ad.categoryId == 3
            Text(
                text = if (isLand) "تفاصيل الأرض" else "تفاصيل العقار",
                color = GoldPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(top = 8.dp, bottom = 4.dp)
            )

            // Area is shown in both branches and truncated the same way as mileage, so 120.7
            // becomes 120 with the square-metre suffix.
            realEstate.areaSqm?.let { DetailItem("المساحة", "${it.toInt()} م²") }

            if (isLand) {
                // Land-specific details
                realEstate.landType?.let {
                    // Unlike the other mappings, an unknown land type is replaced by a fixed
                    // "other" label instead of the raw code.
                    val translated = when (it) {
                        "residential" -> "سكنية"
                        "commercial" -> "تجارية"
                        "agricultural" -> "زراعية"
                        else -> "أخرى"
                    }
                    DetailItem("نوع الأرض", translated)
                }
            } else {
                // Property-specific details
                realEstate.rooms?.let { DetailItem("عدد الغرف", it.toString()) }
                realEstate.bathrooms?.let { DetailItem("عدد الحمامات", it.toString()) }
                realEstate.floorNumber?.let { DetailItem("رقم الطابق", it.toString()) }

                realEstate.buildingType?.let {
                    val translated = when (it) {
                        "new" -> "جديد"
                        "old" -> "قديم"
                        "stone" -> "حجر"
                        "arabic_house" -> "بيت عربي"
                        else -> it
                    }
                    DetailItem("نوع البناء", translated)
                }

                // These three rows are always drawn for non-land ads; a null flag renders the same
                // negative label as false.
                DetailItem("مصعد", if (realEstate.hasElevator == true) "✓ متوفر" else "✗ غير متوفر")
                DetailItem("مفروش", if (realEstate.isFurnished == true) "✓ نعم" else "✗ لا")
                DetailItem("موقف سيارات", if (realEstate.hasParking == true) "✓ متوفر" else "✗ غير متوفر")
            }
        }
    }
}
