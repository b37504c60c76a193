/*
 * Builds the home screen body from Compose state owned elsewhere: a dimmed background image, a
 * gradient title, a search field with a suggestion dropdown, an optional error card, and one
 * content area. The class holds State handles rather than plain values, so each recomposition of
 * invoke reads the latest results, featured ads, suggestions, error and loading flags. Only
 * searchQuery is written here, by the text field. The view model and the query are passed on to
 * the trailing icon, suggestion and error helpers. The content area shows one of a loading
 * spinner, a searching spinner, the search results, the featured ads or an empty-state message,
 * checked in that order.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.navigation.NavHostController
import com.jalnora.supersooq.R
import com.jalnora.supersooq.data.models.Ad
import com.jalnora.supersooq.ui.theme.BlackSecondary
import com.jalnora.supersooq.ui.theme.GoldAccent
import com.jalnora.supersooq.ui.theme.GoldPrimary
import com.jalnora.supersooq.ui.theme.GoldSecondary
import com.jalnora.supersooq.ui.viewmodel.HomeViewModel

/**
 * Each constructor value is a State handle, and invoke reads it during composition, so the screen
 * recomposes when the value changes. Passing plain values instead would freeze the screen at the
 * values it was built with. navController is only forwarded to each AdCard.
 */
internal class HomeScreenContent(
    private val searchResults: State<List<Ad>>,
    private val navController: NavHostController,
    private val featuredAds: State<List<Ad>>,
    private val searchQuery: MutableState<String>,
    private val homeViewModel: HomeViewModel,
    private val suggestions: State<List<String>>,
    private val error: State<String?>,
    private val isLoading: State<Boolean>,
    private val isSearching: State<Boolean>
) {
    /**
     * Lets an instance be called like a composable function. paddingValues is the inset the caller
     * wants kept clear.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Box draws its children in declaration order, so the background Image at 0.4 alpha sits
        // under the Column. The modifier order matters. The black background fills the whole area,
        // including the inset, before paddingValues and the extra 8.dp top and bottom are applied.
        // For example, a 56.dp top inset puts the title 56 + 8 + 16 (the Column padding) = 80.dp
        // below the top edge.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(color = Color.Black)
            .padding(paddingValues = paddingValues)
            .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 8.dp),
            contentAlignment = Alignment.TopStart,
            content = {
                Image(
                    modifier = Modifier.fillMaxSize(),
                    painter = painterResource(R.drawable.home),
                    contentDescription = "Home Background",
                    contentScale = ContentScale.Fit,
                    alignment = Alignment.Center,
                    alpha = 0.4f
                )
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    content = {
                        Text(
                            modifier = Modifier.padding(
                                start = 0.dp,
                                top = 0.dp,
                                end = 0.dp,
                                bottom = 24.dp
                            ),
                            text = "Super Sooq",
                            fontSize = 32.sp,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.headlineLarge.copy(
                                brush = Brush.linearGradient(
                                    colors = listOf(GoldPrimary, GoldSecondary, GoldAccent)
                                )
                            )
                        )
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.TopStart,
                            content = {
                                OutlinedTextField(
                                    value = searchQuery.value,
                                    onValueChange = {
                                        searchQuery.value = it
                                    },
                                    modifier = Modifier.fillMaxWidth(),
                                    placeholder = { Text("خبيت!") },
                                    leadingIcon = {
                                        Icon(
                                            imageVector = Icons.Default.Search,
                                            contentDescription = null,
                                            tint = GoldPrimary
                                        )
                                    },
                                    trailingIcon = searchTrailingIcon(
                                        homeViewModel,
                                        searchQuery
                                    ),
                                    colors = OutlinedTextFieldDefaults.colors(
                                        focusedTextColor = Color.White,
                                        unfocusedTextColor = Color.White,
                                        cursorColor = GoldPrimary,
                                        focusedBorderColor = GoldPrimary,
                                        unfocusedBorderColor = GoldSecondary
                                    ),
                                    shape = RoundedCornerShape(
                                        topStart = 12.dp,
                                        topEnd = 12.dp,
                                        bottomStart = 12.dp,
                                        bottomEnd = 12.dp
                                    )
                                )
                                if (suggestions.value.isNotEmpty() && searchQuery.value.isNotBlank()
                                ) {
                                    // The dropdown shares the inner Box with the text field and
                                    // starts 56.dp down, which is the standard Material minimum
                                    // text field height, so it begins at the field's bottom edge.
                                    // zIndex(10f) keeps it drawn above the field. Only its bottom
                                    // corners are rounded, so it reads as an extension of the
                                    // field. The Box grows to fit the card, which pushes the
                                    // spacer and content below downward instead of overlaying
                                    // them. A query that is empty or only whitespace hides the
                                    // card even if suggestions remain.
                                    Card(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(
                                                start = 0.dp,
                                                top = 56.dp,
                                                end = 0.dp,
                                                bottom = 0.dp
                                            )
                                            .zIndex(10f),
                                        colors = CardDefaults.cardColors(
                                            containerColor = BlackSecondary
                                        ),
                                        border = BorderStroke(
                                            width = 1.dp,
                                            color = GoldPrimary.copy(alpha = 0.3f)
                                        ),
                                        shape = RoundedCornerShape(
                                            topStart = 0.dp,
                                            topEnd = 0.dp,
                                            bottomStart = 12.dp,
                                            bottomEnd = 12.dp
                                        ),
                                        content = {
                                            SuggestionsContent(
                                                suggestions,
                                                homeViewModel,
                                                searchQuery
                                            )
                                        }
                                    )
                                }
                            }
                        )
                        Spacer(
                            modifier = Modifier.height(24.dp)
                        )
                        val currentError = error.value
                        if (currentError != null) {
                            // error.value is copied into currentError before the null check so the
                            // compiler can smart-cast it to a non-null String for ErrorMessage. A
                            // State property read cannot be smart-cast. The card sits above the
                            // content area and does not replace it, so an error and an ad list can
                            // be visible at the same time.
                            Card(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        start = 0.dp,
                                        top = 0.dp,
                                        end = 0.dp,
                                        bottom = 16.dp
                                    ),
                                colors = CardDefaults.cardColors(
                                    containerColor = Color.Red.copy(
                                        alpha = 0.1f
                                    )
                                ),
                                border = BorderStroke(
                                    width = 1.dp,
                                    color = Color.Red.copy(alpha = 0.3f)
                                ),
                                content = {
                                    ErrorMessage(currentError, homeViewModel)
                                }
                            )
                        }
                        if (isLoading.value) {
                            // isLoading is checked first, so while it is true nothing else in the
                            // content area renders, even if searchResults or featuredAds already
                            // hold items. The fixed 200.dp height gives the spinner the same space
                            // the searching spinner and the empty-state message use.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(height = 200.dp),
                                contentAlignment = Alignment.Center,
                                content = {
                                    // Loading indicator
                                    CircularProgressIndicator(
                                        color = GoldPrimary,
                                        strokeWidth = 3.dp
                                    )
                                }
                            )
                        } else {
                            // This branch is reached only when isLoading is false. While
                            // isSearching is true, it hides any existing results and featured ads.
                            // The spinner has the same colour, stroke and box as the loading one,
                            // so the two states look identical to the user.
                            if (isSearching.value) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(height = 200.dp),
                                    contentAlignment = Alignment.Center,
                                    content = {
                                        // Search loading indicator
                                        CircularProgressIndicator(
                                            color = GoldPrimary,
                                            strokeWidth = 3.dp
                                        )
                                    }
                                )
                            } else {
                                // Search results take priority over featured ads, and any
                                // non-empty searchResults replaces the featured list entirely. For
                                // example, 2 results and 5 featured ads shows only the 2 results.
                                // An empty result list falls through to the featured ads, so a
                                // search with no matches shows featured ads rather than the
                                // empty-state message.
                                if (searchResults.value.isNotEmpty()) {
                                    // Items are keyed by Ad.id, so ids must be unique within the
                                    // list, because LazyColumn throws on duplicate keys. Keys also
                                    // let per-item state follow an ad when the list changes order.
                                    // Every card receives the same navController.
                                    LazyColumn(
                                        modifier = Modifier.fillMaxWidth(),
                                        verticalArrangement = Arrangement.spacedBy(
                                            12.dp
                                        ),
                                        content = {
                                            items(
                                                items = searchResults.value,
                                                key = { it.id }
                                            ) { ad ->
                                                AdCard(ad = ad, navController = navController)
                                            }
                                        }
                                    )
                                } else {
                                    if (featuredAds.value.isNotEmpty()) {
                                        // This branch is reached only when nothing is loading or
                                        // searching and there are no search results. It uses the
                                        // same spacing and id keying as the results list, so the
                                        // uniqueness rule on ids applies here too.
                                        LazyColumn(
                                            modifier = Modifier.fillMaxWidth(),
                                            verticalArrangement = Arrangement.spacedBy(
                                                12.dp
                                            ),
                                            content = {
                                                items(
                                                    items = featuredAds.value,
                                                    key = { it.id }
                                                ) { ad ->
                                                    AdCard(ad = ad, navController = navController)
                                                }
                                            }
                                        )
                                    } else {
                                        if (!isLoading.value) {
                                            // The empty-state message appears only when neither
                                            // spinner is showing and both searchResults and
                                            // featuredAds are empty. It is centred in the same
                                            // 200.dp box the spinners use, so the layout does not
                                            // jump between these states.
                                            Box(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .height(height = 200.dp),
                                                contentAlignment = Alignment.Center,
                                                content = {
                                                    Text(
                                                        text = "لا توجد إعلانات حالياً",
                                                        color = Color.Gray,
                                                        fontSize = 16.sp
                                                    )
                                                }
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                )
            }
        )
    }
}
