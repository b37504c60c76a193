/*
 * Renders the marketplace home screen and the card for one featured ad. HomeScreen collects the
 * view model's state flows (featured ads, search results, suggestions, loading, searching, error)
 * and passes them, along with a shared search-query state, to HomeScreenContent; the function that
 * call returns is then invoked with the scaffold's padding. Each change to the query re-runs an
 * effect that either starts a search and loads suggestions or clears both. FeaturedAdCard picks
 * the ad's first image by sort order, resolves it to a URL or a category placeholder, and loads it
 * with Coil under a key built from ad and image ids.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FabPosition
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.jalnora.supersooq.data.models.Ad
import com.jalnora.supersooq.data.models.getCategoryPlaceholder
import com.jalnora.supersooq.ui.components.HomeBottomNavigation
import com.jalnora.supersooq.ui.theme.BlackPrimary
import com.jalnora.supersooq.ui.theme.BlackSecondary
import com.jalnora.supersooq.ui.theme.GoldPrimary
import com.jalnora.supersooq.ui.viewmodel.HomeViewModel
import com.jalnora.supersooq.utils.SessionManager

@Composable
fun HomeScreen(
    navController: NavHostController,
    model: HomeViewModel = viewModel()
) {
    // The MutableState object is kept apart from the delegated var so that the same object can be
    // handed down to HomeScreenContent, and any write to it changes searchQuery here and restarts
    // the effect keyed on it.
    val searchQueryState = remember { mutableStateOf("") }
    var searchQuery by searchQueryState
    // These stay as State objects rather than unwrapped values, so each flow is read inside
    // HomeScreenContent, where it is used.
    val featuredAds = model.featuredAds.collectAsState()
    val searchResults = model.searchResults.collectAsState()
    val isLoading = model.isLoading.collectAsState()
    val isSearching = model.isSearching.collectAsState()
    val error = model.error.collectAsState()

    // Track current navigation route for bottom navbar selection
    val currentBackStack by navController.currentBackStackEntryFlow.collectAsState(initial = navController.currentBackStackEntry)
    // With no back-stack entry or a null route, "home" is passed to HomeBottomNavigation as the
    // current route.
    val currentRoute = currentBackStack?.destination?.route ?: "home"
    
    val context = LocalContext.current
    
    val coroutineScope = rememberCoroutineScope()
    
    val suggestions = model.suggestions.collectAsState()

    // Keyed on the query, so each change cancels the running block and starts a new one. For
    // example, typing "car" calls searchAds("car") and loadSuggestions("car"), and clearing the
    // field calls clearSearch and clearSuggestions. A query of only spaces counts as blank and
    // clears.
    LaunchedEffect(searchQuery) {
        if (searchQuery.isNotBlank()) {
            model.searchAds(searchQuery)
            model.loadSuggestions(searchQuery)
        } else {
            model.clearSearch()
            model.clearSuggestions()
        }
    }

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        bottomBar = {
            HomeBottomNavigation(navController, currentRoute)
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = {
                    if (SessionManager.getUser(context) != null) {
                        // Ad creation opens only when SessionManager returns a stored user for
                        // this context; otherwise the button leads to the register route.
                        navController.navigate("create_ad")
                    } else {
                        navController.navigate("register")
                    }
                },
                modifier = Modifier.padding(end = 8.dp, bottom = 16.dp),
                shape = CircleShape,
                containerColor = GoldPrimary,
                contentColor = BlackPrimary
            ) {
                Icon(Icons.Default.Add, contentDescription = "Create ad")
            }
        },
        floatingActionButtonPosition = FabPosition.End
    ) { paddingValues ->
        HomeScreenContent(
            searchResults, navController, featuredAds, searchQueryState, model,
            suggestions, error, isLoading, isSearching
        )(paddingValues)
    }
}

/**
 * Shows one ad as a clickable card: image, title, price with an optional featured badge, and
 * location. The whole card surface calls onClick.
 */
@Composable
internal fun FeaturedAdCard(
    ad: Ad,
    onClick: () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = BlackSecondary.copy(alpha = 0.9f)
        ),
        border = BorderStroke(1.dp, GoldPrimary.copy(alpha = 0.3f)),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
    ) {
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            // Main content area with image, title, price, etc.
            val image = (ad.images ?: emptyList()).sortedBy { it.sortOrder }.firstOrNull()
            // A blank originalUrl is treated the same as a missing image, so the placeholder path
            // is taken.
            val imageUrl = image?.originalUrl?.takeIf { it.isNotBlank() }
            val resolved = imageUrl?.let { if (it.startsWith("http")) it else "https://cdn-images.example/$it" }
                ?: getCategoryPlaceholder(ad.categoryId)

            // The cache key comes from ids, not the URL. For example, ad 42 with image id 7 gives
            // "ad_42_img_7", and ad 42 in category 3 with no image gives "ad_42_placeholder_3". A
            // missing image id falls back to 0.
            val imageKey = if (imageUrl != null) "ad_${ad.id}_img_${image?.id ?: 0}"
                else "ad_${ad.id}_placeholder_${ad.categoryId}"

            val context = LocalContext.current
            val request = ImageRequest.Builder(context)
                .data(resolved)
                .memoryCacheKey(imageKey)
                .diskCacheKey(imageKey)
                .crossfade(true)
                .build()

                // The category placeholder is shown both while loading and on failure, and the
                // image is cropped to fill a 4:3 box.
                AsyncImage(
                    model = request,
                    contentDescription = ad.title ?: "Ad",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(4f / 3f)
                        .clip(RoundedCornerShape(8.dp)),
                    placeholder = painterResource(id = getCategoryPlaceholder(ad.categoryId)),
                    error = painterResource(id = getCategoryPlaceholder(ad.categoryId)),
                    contentScale = ContentScale.Crop
                )
            
            Spacer(modifier = Modifier.height(12.dp))
            
            // A null title shows "Untitled Ad", limited to two lines.
            Text(
                text = ad.title ?: "Untitled Ad",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 2
            )
            
            Spacer(modifier = Modifier.height(8.dp))
            
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // toInt drops the fraction, so 1999.99 shows as "1999 USD". A null price shows 0
                // and a null currency shows USD.
                Text(
                    text = "${ad.price?.toInt() ?: 0} ${ad.currency ?: "USD"}",
                    color = GoldPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                
                // isFeatured is nullable here, so both null and false hide the badge.
                if (ad.isFeatured == true) {
                    Surface(
                        modifier = Modifier.padding(start = 8.dp),
                        shape = RoundedCornerShape(8.dp),
                        color = GoldPrimary
                    ) {
                        Text(
                            text = "FEATURED",
                            color = BlackPrimary,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                        )
                    }
                }
            }
            
            Spacer(modifier = Modifier.height(8.dp))
            
            // Prefers detailedLocation, then cityRegion, and shows an empty line when both are
            // null.
            Text(
                text = ad.detailedLocation ?: ad.cityRegion ?: "",
                color = Color.Gray,
                fontSize = 12.sp,
                maxLines = 1
            )
        }
    }
}
