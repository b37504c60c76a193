/*
 * Defines a black and gold palette and builds light and dark Material 3 color schemes from it,
 * then wraps content in MaterialTheme with one of them. SuperSooqTheme picks the dark scheme when
 * darkTheme is true, and darkTheme follows the system setting unless the caller passes a value.
 * Both schemes use the same gold primary, secondary and tertiary colors.
 */
package com.jalnora.supersooq.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// SuperSooq Color Palette - Black & Gold Theme
val GoldPrimary = Color(0xFFFFD700)      // Pure Gold
val GoldSecondary = Color(0xFFB8860B)    // Darker Gold  
val GoldAccent = Color(0xFFFFE082)       // Light Gold
val BlackPrimary = Color(0xFF000000)     // Pure Black
val BlackSecondary = Color(0xFF1A1A1A)   // Dark Gray
val BlackTertiary = Color(0xFF2D2D2D)    // Medium Gray
val GrayPrimary = Color(0xFF9E9E9E)      // Light Gray
val GraySecondary = Color(0xFF757575)    // Medium Gray

/**
 * Roles not named here keep the defaults from lightColorScheme, so only the gold accents and the
 * white backgrounds are customized.
 */
private val LightColorScheme = lightColorScheme(
    primary = GoldPrimary,
    onPrimary = BlackPrimary,
    
    secondary = GoldSecondary,
    onSecondary = BlackPrimary,
    
    tertiary = GoldAccent,
    onTertiary = BlackPrimary,
    
    background = Color.White,
    onBackground = BlackPrimary,
    
    surface = Color.White,
    onSurface = BlackPrimary
)

/**
 * Surface uses the dark gray BlackSecondary rather than the pure black background, and onPrimary
 * stays black over the same gold primary used in the light scheme.
 */
private val DarkColorScheme = darkColorScheme(
    primary = GoldPrimary,
    onPrimary = BlackPrimary,
    
    secondary = GoldSecondary,
    onSecondary = Color.White,
    
    tertiary = GoldAccent,
    onTertiary = Color.White,
    
    background = BlackPrimary,
    onBackground = Color.White,
    
    surface = BlackSecondary,
    onSurface = Color.White
)

@Composable
fun SuperSooqTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme

    MaterialTheme(
        colorScheme = colorScheme,
        content = content
    )
}
