package com.garneren.mobile.android.ui.base.compose.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Generates the Borders palette.
 */
fun createBordersPalette(): BordersPalette =
    BordersPalette(
        borderDefault = Color(0xFF002746),
        borderHover = Color(0xFFF6F7F8),
        borderActive = Color(0xFF5EBFE7),
        borderSubtle = Color(0xFF002746),
        borderSubtleHover = Color(0xFF003D6D),
        borderSubtlePressed = Color(0xFF005496),
        borderStrong = Color(0xFFA5D5EF),
        borderPressed = Color(0xFFF6F7F8),
        borderContrast = Color(0xFF000B14),
        borderHighlight = Color(0xFF005496),
        borderHighlightHover = Color(0xFF0070C2),
        borderHighlightPressed = Color(0xFF009FD9),
        borderDisabled = Color(0xFF002746),
        borderFixWhite = Color(0xFFFFFFFF),
        borderActionSecondaryDefault = Color(0xFF5EBFE7),
        borderActionSecondaryHover = Color(0xFFA5D5EF),
        borderActionSecondaryPressed = Color(0xFFD0E7F6),
        borderSuccess = Color(0xFF62B053),
        borderCritical = Color(0xFFE84067),
        borderActionSecondaryCriticalDefault = Color(0xFFE84067),
        borderActionSecondaryCriticalHover = Color(0xFFFF809D),
        borderActionSecondaryCriticalPressed = Color(0xFFFFB0C2),
        borderSystemSuccess = Color(0xFF258211),
        borderSystemWarning = Color(0xFFE37222),
        borderSystemCritical = Color(0xFFD10031),
        borderSystemInformative = Color(0xFF0070C2),
        borderBrand = Color(0xFF5EBFE7),
        borderBrandSignature = Color(0xFF5EBFE7),
        borderBrandAccent = Color(0xFF5EBFE7),
        borderFlyingBlueDefault = Color(0xFF0800B9),
        borderAirportCdg = Color(0xFFF8DB76),
        borderAirportAms = Color(0xFFF56811),
    )
