/*
 * Builds the menu tab as a Scaffold with the bottom navigation set to "menu" and a dimmed
 * background image, then a lazy column whose items depend on whether SessionManager returns a
 * saved user. With a user, it creates a WalletViewModel and feeds its balance, loading flag and
 * transactions into the profile, balance, ads buttons, wallet history and logout items. Without
 * one, it shows a welcome text with login and register buttons. Both branches end with
 * supportAndTerms, so the contact section and the terms link appear either way.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.jalnora.supersooq.R
import com.jalnora.supersooq.ui.components.HomeBottomNavigation
import com.jalnora.supersooq.ui.theme.BlackPrimary
import com.jalnora.supersooq.ui.theme.GoldPrimary
import com.jalnora.supersooq.ui.viewmodel.WalletViewModel
import com.jalnora.supersooq.ui.viewmodel.WalletViewModelFactory
import com.jalnora.supersooq.utils.SessionManager

/**
 * The "menu" tab: for a saved user the profile, the wallet and the ways to their ads; without one,
 * the ways to log in and register. Support and the terms are there for both.
 */
@Composable
fun MenuScreen(navController: NavHostController) {
    val context = LocalContext.current
    // remember reads the saved user once and keeps it while this screen stays in composition. A
    // change to the session is only picked up when the screen enters composition again.
    val user = remember { SessionManager.getUser(context) }

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        bottomBar = { HomeBottomNavigation(navController, "menu") }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(BlackPrimary)
                .padding(paddingValues)
        ) {
            // The image is drawn first inside the Box, so it sits behind the list. Alpha 0.3 keeps
            // it dim over the black background, and the null contentDescription leaves it out of
            // accessibility.
            Image(
                painter = painterResource(R.drawable.menu_bg),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                alpha = 0.3f
            )
            if (user != null) {
                // The wallet view model is only created in the logged-in branch, so a guest never
                // creates one. Its factory is given the context.
                val walletViewModel: WalletViewModel = viewModel(factory = WalletViewModelFactory(context))
                val balance by walletViewModel.balance.collectAsState()
                // isLoading stays a State instead of being unwrapped with by, so BalanceCard
                // receives the State object itself rather than a Boolean.
                val isLoading = walletViewModel.isLoading.collectAsState()
                val transactions by walletViewModel.transactions.collectAsState()
                MenuColumn {
                    item { ProfileHeaderContent(user) }
                    item { ProfileInfoCardItem(user) }
                    // A null balance is passed on as 0.0.
                    item { BalanceCard(balance ?: 0.0, context, isLoading, user) }
                    item { MyAdsButtonItem(navController) { Text("إعلاناتي", fontWeight = FontWeight.Bold) } }
                    item { CreateAdButtonItem(navController) { Text("إنشاء إعلان جديد", fontWeight = FontWeight.Bold) } }
                    // walletHeader and transactionItemContent return the item content lambdas, so
                    // those helpers build the header and each transaction row. items adds one
                    // entry per transaction, or none when the list is empty.
                    item(content = walletHeader(walletViewModel))
                    items(transactions.size, itemContent = transactionItemContent(transactions))
                    supportAndTerms(navController)
                    // Logout is added last, so it comes after the support and terms items.
                    item(content = logoutButton(context, navController))
                }
            } else {
                // The guest menu puts all of its welcome content in a single item, then adds the
                // same support and terms items as the logged-in menu.
                MenuColumn {
                    item {
                        Text("مرحباً بك في سوبر سوق", color = GoldPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(24.dp))
                        Button(
                            onClick = { navController.navigate("login") },
                            modifier = Modifier.fillMaxWidth().height(52.dp),
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = GoldPrimary, contentColor = BlackPrimary)
                        ) { Text("تسجيل الدخول", fontWeight = FontWeight.Bold) }
                        Spacer(Modifier.height(12.dp))
                        OutlinedButton(
                            onClick = { navController.navigate("register") },
                            modifier = Modifier.fillMaxWidth().height(52.dp),
                            shape = RoundedCornerShape(12.dp)
                        ) { Text("إنشاء حساب", color = GoldPrimary, fontWeight = FontWeight.Bold) }
                    }
                    supportAndTerms(navController)
                }
            }
        }
    }
}

@Composable
private fun MenuColumn(content: LazyListScope.() -> Unit) {
    // Both branches share this list, so guest and user menus get the same 16dp padding and centred
    // items. content is the caller's LazyListScope builder.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content
    )
}

/**
 * Adds two lazy items to whichever list calls it: the contact section, placed in a Column of its
 * own, and a grey link that navigates to "terms".
 */
private fun LazyListScope.supportAndTerms(navController: NavHostController) {
    item { Column { ContactSection() } }
    item {
        TextButton(onClick = { navController.navigate("terms") }) {
            Text("شروط الاستخدام", color = Color.Gray, fontSize = 14.sp)
        }
    }
}
