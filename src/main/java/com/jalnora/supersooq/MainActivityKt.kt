package com.jalnora.supersooq

import androidx.compose.runtime.Composable
import com.jalnora.supersooq.ui.theme.SuperSooqTheme

/**
 * Wraps nothing in the theme, so it composes no visible content.
 */
@Composable
fun DefaultPreview() {
    SuperSooqTheme {

    }
}
