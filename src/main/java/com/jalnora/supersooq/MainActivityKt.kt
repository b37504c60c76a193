package com.jalnora.supersooq

import androidx.compose.runtime.Composable
import com.jalnora.supersooq.ui.navigation.AppNavigation
import com.jalnora.supersooq.ui.theme.SuperSooqTheme

/**
 * Shows the app's navigation graph inside the theme, as MainActivity does.
 */
@Composable
fun DefaultPreview() {
    SuperSooqTheme {
        AppNavigation()
    }
}
