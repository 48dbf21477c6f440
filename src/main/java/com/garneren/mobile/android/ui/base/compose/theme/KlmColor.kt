package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * White color taken from the light palette.
 */
val alwaysWhite: Color = LightPalette.neutral_0

/**
 * Pure black color.
 */
val alwaysBlack: Color = Color(0xFF000000)

/**
 * Schiphol orange color.
 */
val schipholOrange: Color = Color(0xFFF56811)

/**
 * Text and icon color for trip share frames.
 */
val tripShareFrameTextAndIconColor: Color = LightPalette.primary_900

/**
 * Border color for trip share elements.
 */
val tripShareBorder: Color = LightPalette.grey_500

// Current app colors; reading it without a provided palette fails
val LocalAmbientAppColors: ProvidableCompositionLocal<AppColors> = staticCompositionLocalOf {
    // The factory runs only when a composable reads this local with no provider above it, never at
    // declaration, and error() throws IllegalStateException; so previews and tests must also wrap
    // content in a provider that supplies an AppColors value.
    error("No AppColorPalette provided")
}

/** Default [AppColors] implementation for Dark mode. */
val darkModeColors: AppColors get() = AppColors(
    summary_header_start = DarkPalette.primary_800, summary_header_end = DarkPalette.primary_500,
    accent_500 = DarkPalette.accent_500,
    primary_500 = DarkPalette.primary_500,
    primary_900 = DarkPalette.primary_900,
    primary_900_40alpha = DarkPalette.primary_900,
    grey_900_secondary = DarkPalette.grey_900,
    grey_700 = DarkPalette.grey_700,
    grey_500 = DarkPalette.primary_500,
    grey_500_secondary = DarkPalette.grey_500,
    grey_900 = DarkPalette.grey_900,
    grey_900_60alpha = DarkPalette.grey_500,
    neutral_0 = DarkPalette.neutral_0,
    textField = AppTextFieldColors(
        primary_900 = DarkPalette.primary_900,
        grey_500 = DarkPalette.grey_500,
        grey_900 = DarkPalette.grey_900,
        grey_700 = DarkPalette.grey_500
    ),
    green_500 = DarkPalette.green_500,
    red_500 = DarkPalette.red_500,
    yellow_700 = DarkPalette.yellow_700,
    yellow_500 = DarkPalette.yellow_500,
    blue_500 = DarkPalette.blue_500,
    notification = NotificationColors(
        green_100 = DarkPalette.green_100,
        green_300 = DarkPalette.green_300,
        green_900 = DarkPalette.green_900,
        green_500 = DarkPalette.green_500,
        red_100 = DarkPalette.red_100,
        red_300 = DarkPalette.red_300,
        red_900 = DarkPalette.red_900,
        red_500 = DarkPalette.red_500,
        yellow_100 = DarkPalette.yellow_100,
        yellow_300 = DarkPalette.yellow_300,
        yellow_900 = DarkPalette.yellow_900,
        yellow_500 = DarkPalette.yellow_500,
        blue_100 = DarkPalette.blue_100,
        blue_300 = DarkPalette.blue_300,
        blue_900 = DarkPalette.blue_900,
        blue_500 = DarkPalette.blue_500,
        overlaySuperDark = whiteOverLaySuperDark
    ),
    grey_700_60alpha = DarkPalette.grey_700,
    grey_300 = DarkPalette.grey_300,
    neutral_100 = DarkPalette.neutral_100,
    grey_100 = DarkPalette.grey_100,
    grey_200 = DarkPalette.grey_200,
    grey_100_40alpha = DarkPalette.grey_100,
    grey_100_10alpha = DarkPalette.grey_100,
    neutral_100_80alpha = DarkPalette.neutral_100,
    primary_100 = DarkPalette.primary_100,
    grey_900_80alpha = DarkPalette.grey_900,
    primary_100_50alpha = DarkPalette.primary_100,
    button = AppButtonColors(
        primary_500 = DarkPalette.primary_500,
        neutral_0 = DarkPalette.neutral_100,
        primary_100 = DarkPalette.primary_300,
        primary_800 = DarkPalette.primary_800,
        grey_100 = DarkPalette.neutral_100,
        grey_500 = DarkPalette.primary_900,
        neutral_100 = DarkPalette.primary_900,
        grey_900_80a = DarkPalette.grey_300,
        primary_900 = DarkPalette.grey_900,
        grey_900 = DarkPalette.primary_800,
        primary_900_8a = DarkPalette.primary_800.copy(alpha = .08f),
        primary_300 = DarkPalette.primary_300,
        primary_50 = DarkPalette.primary_800,
        neutral_100_20a = DarkPalette.neutral_100
    ),
    light_mode_primary_500 = DarkPalette.primary_500,
    light_mode_grey500 = DarkPalette.grey_500,
    light_mode_neutral100 = DarkPalette.neutral_100,
    primary_500_20alpha = DarkPalette.primary_500,
    neutral_0_40alpha = DarkPalette.neutral_0,
    neutral_0_80alpha = DarkPalette.neutral_0,
    grey_100_100 = DarkPalette.grey_100,
    grey_100_80alpha = DarkPalette.grey_100,
    neutral_0_60alpha = DarkPalette.neutral_0,
    neutral_100_40alpha = DarkPalette.neutral_100,
    neutral_100_60a = DarkPalette.neutral_100,
    neutral_100_50alpha = DarkPalette.neutral_100.copy(alpha = .5f),
    grey_100_60alpha = DarkPalette.grey_100,
    primary_900_alwaysTheSameColor = LightPalette.primary_900,
    primary_900_dark = Color(0xFF094C67),
    grey_300_40alpha = DarkPalette.grey_300,
    grey_300_60alpha = DarkPalette.grey_300,
    green_500_status = DarkPalette.green_500,
    red_500_status = DarkPalette.red_500,
    grey_700_40alpha = DarkPalette.grey_700,
    grey_300_80alpha = DarkPalette.grey_300,
    grey_700_80alpha = DarkPalette.grey_700,
    neutral_0_alwaysTheSameColor = LightPalette.neutral_0,
    grey_500_40alpha = DarkPalette.grey_500,
    primary_900_60alpha = DarkPalette.primary_900,
    grey_700_20alpha = DarkPalette.grey_700,
    grey_200_60alpha = DarkPalette.grey_200,
    grey_300_10alpha = DarkPalette.grey_300,
    grey_300_30alpha = DarkPalette.grey_300,
    grey_100_20alpha = DarkPalette.grey_100,
    blue_translucent = Color(0xD92717FE),
    accent_500_40alpha = DarkPalette.accent_500,
    accent_500_80alpha = DarkPalette.accent_500,
    primary_500_60alpha = DarkPalette.primary_500,
    grey_700_90alpha = DarkPalette.grey_700,
    primary_500_90alpha = DarkPalette.primary_500,
    overLaySuperDarkOrNull = whiteOverLaySuperDark,
    primary_900_90alpha = DarkPalette.primary_900,
    primary_500_alwaysTheSameColor = DarkPalette.primary_500,
    primary_900_300 = DarkPalette.primary_900,
    neutral_0_900 = DarkPalette.neutral_0,
    primary_900_100 = DarkPalette.primary_900,
    primary_500_400 = DarkPalette.primary_500,
    primary_300_alwaysTheSameColor = DarkPalette.primary_300,
    neutral_0_100 = DarkPalette.neutral_0,
    overlayLight = whiteOverlayLight,
    primary_900_50 = DarkPalette.primary_900,
    primary_900_0 = DarkPalette.primary_900,
    primary_500_80alpha = DarkPalette.primary_500,
    primary_400 = DarkPalette.primary_300,
    neutral_100_390 = DarkPalette.neutral_100,
    neutral_0_250 = DarkPalette.neutral_0,
    blue_150 = DarkPalette.blue_500,
    overLaySuperDark = whiteOverLaySuperDark,
    answerText = DarkPalette.primary_800,
    answerBackground = LightPalette.blue_900,
    flightSector = DarkPalette.primary_500,
    snackbar = SnackbarColor(
        backgroundColor_light_mode = DarkPalette.neutral_0,
        backgroundColor_dark_mode = DarkPalette.neutral_100,
        contentDescription = DarkPalette.primary_500
    ),
    calendarColor = CalendarColor(
        selectionColor = DarkPalette.primary_500,
        datesBackground = DarkPalette.primary_300,
        todayBackground = DarkPalette.primary_300,
        disabledColor = DarkPalette.grey_300,
        enableColor = DarkPalette.neutral_100,
        highlightBackgroundColor = DarkPalette.grey_700,
        highlightEnableTextColor = DarkPalette.grey_700
    ),
    flightListCardColor = FlightListCardColor(
        statusContainerRegistrationColor = DarkPalette.primary_100,
        statusContainerRegistrationTextColor = DarkPalette.primary_800,
        statusContainerTrackingTextColor = DarkPalette.blue_300,
        statusContainerBoardingPassIssueTextColor = DarkPalette.primary_800,
        statusContainerBoardingPassIssueBackgroundColor = DarkPalette.green_100,
        statusContainerBoardingPassCancelledBackgroundColor = whiteOverLaySuperDark,
        statusContainerBoardingPassCancelledTextColor = DarkPalette.red_500,
        boardingPassAvailableTextColor = DarkPalette.neutral_100
    ),
    flightListColor = FlightListColor(
        pastFlightColor = DarkPalette.blue_100,
        registrationColor = DarkPalette.primary_800,
        trackingColor = DarkPalette.primary_500
    ),
    flightDetails_primary_500_alwaysTheSameColor = DarkPalette.primary_300,
    externalAirportColor = DarkPalette.primary_300,
    neutral_400 = DarkPalette.green_300,
    primary_100_alwaysSameColor = LightPalette.primary_100,
    neutral_900 = LightPalette.neutral_900,
    primary_500_alwaysTheSameColorAlpha = LightPalette.primary_500,
    primary_800_alwaysTheSameColorAlpha = LightPalette.primary_800,
    flightListPlaceholderShimmerColor = DarkPalette.grey_300,
    rangeSliderColor = AppRangeSliderColor(
        activeBarColor = DarkPalette.primary_500,
        inactiveBarColor = DarkPalette.grey_300
    ),
    histogramColor = AppHistogramColor(
        activeBarColor = DarkPalette.primary_500,
        inactiveBarColor = DarkPalette.grey_300
    ),
)
