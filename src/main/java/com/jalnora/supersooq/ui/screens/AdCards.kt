package com.jalnora.supersooq.ui.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.jalnora.supersooq.data.models.Ad

// Every list of ads shows an ad in the same card as the featured list, so these name FeaturedAdCard
// for the list that uses them.

@Composable
internal fun AdCard(ad: Ad, navController: NavHostController) =
    FeaturedAdCard(ad) { openAdDetails(navController, ad) }

@Composable
internal fun CarAdCard(ad: Ad, onClick: () -> Unit) = FeaturedAdCard(ad, onClick)

@Composable
internal fun RealEstateAdCard(ad: Ad, onClick: () -> Unit) = FeaturedAdCard(ad, onClick)

@Composable
internal fun LandAdCard(ad: Ad, onClick: () -> Unit) = FeaturedAdCard(ad, onClick)
