/*
 * Draws a five-tab bottom bar. Each tab goes to a fixed route string and is highlighted when that
 * string equals the caller's currentRoute. HomeBottomNavigation lays out the tabs and gives each
 * one a click handler built on navigateToTab, which applies the shared back-stack policy.
 * NavigationItem only draws an icon over a label and colours both from the selected flag. The bar
 * keeps no state of its own, so the caller must recompose it with the new currentRoute after
 * navigation.
 */
package com.jalnora.supersooq.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Domain
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Landscape
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import com.jalnora.supersooq.ui.theme.BlackPrimary
import com.jalnora.supersooq.ui.theme.GoldPrimary

@Composable
fun HomeBottomNavigation(
    navController: NavHostController,
    currentRoute: String
) {
    // navigationBarsPadding comes after height, so the system bar inset is taken out of the 80dp
    // rather than added to it, and a tall inset leaves the tabs less room.
    BottomAppBar(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .background(BlackPrimary)
            .navigationBarsPadding(),
        containerColor = BlackPrimary,
        contentColor = Color.Gray
    ) {
        // Selection is plain string equality, so a currentRoute that matches none of the five
        // routes, such as a detail screen, leaves every tab grey. A route renamed in the nav graph
        // must be renamed here too.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Home
            NavigationItem(
                icon = Icons.Default.Home,
                label = "الرئيسية",
                selected = currentRoute == "home",
                onClick = { navController.navigateToTab("home") }
            )

            // Real Estate
            NavigationItem(
                icon = Icons.Default.Domain,
                label = "عقارات",
                selected = currentRoute == "real_estate",
                onClick = { navController.navigateToTab("real_estate") }
            )

            // Cars
            NavigationItem(
                icon = Icons.Default.DirectionsCar,
                label = "سيارات",
                selected = currentRoute == "cars",
                onClick = { navController.navigateToTab("cars") }
            )

            // Lands
            NavigationItem(
                icon = Icons.Default.Landscape,
                label = "أراضي",
                selected = currentRoute == "lands",
                onClick = { navController.navigateToTab("lands") }
            )

            // Menu
            NavigationItem(
                icon = Icons.Default.Menu,
                label = "المزيد",
                selected = currentRoute == "menu",
                onClick = { navController.navigateToTab("menu") }
            )
        }
    }
}

/**
 * Tabs replace each other above the start destination, and the current tab is not pushed again,
 * so Back from any tab returns to the start and never cycles through earlier taps.
 */
private fun NavHostController.navigateToTab(route: String) = navigate(route) {
    // Not inclusive, so the start destination itself stays on the stack beneath the chosen tab.
    popUpTo(graph.findStartDestination().id)
    launchSingleTop = true
}

@Composable
private fun NavigationItem(
    icon: ImageVector,
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // clickable follows padding, so the 8dp margin sits outside the touch target and only the
    // icon-and-label area reacts to taps.
    Column(
        modifier = Modifier
            .padding(8.dp)
            .clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon and the text test the same flag, so both switch between gold and grey together.
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(24.dp),
            tint = if (selected) GoldPrimary else Color.Gray
        )
        Spacer(Modifier.height(2.dp))
        // The explicit fontSize overrides the size that labelSmall carries, while the style still
        // supplies the other text attributes.
        Text(
            text = label,
            color = if (selected) GoldPrimary else Color.Gray,
            fontSize = 11.sp, // Slightly smaller text
            style = MaterialTheme.typography.labelSmall // Smaller style
        )
    }
}
