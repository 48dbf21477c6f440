package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.graphics.Color

// Base transparent color
val transparent = Color(0x00000000)

// Black and white overlays with transparency
val blackOverLaySuperLight = Color(0x14000000) // 8% opacity
/**
 * The leading byte is alpha out of 255, so 0x33 = 51 gives 51/255 = 20%. The percentages are
 * rounded: 0x14 = 20 is 7.8%.
 */
val blackOverlayLight = Color(0x33000000)      // 20% opacity
val blackOverlayMedium = Color(0x59000000)     // 35% opacity
val blackOverlayDark = Color(0x80000000)       // 50% opacity
val blackOverlayVeryDark = Color(0xD9000000)   // 85% opacity
val whiteOverlayLight = Color(0xB3FFFFFF)      // 70% opacity
val whiteOverlayMedium = Color(0x80FFFFFF)     // 50% opacity
val whiteOverlayDark = Color(0x3DFFFFFF)       // 24% opacity
val whiteOverLaySuperDark = Color(0x14FFFFFF)  // 8% opacity
val blackOverlayMedium40Percent = Color(0x66000000) // 40% opacity
