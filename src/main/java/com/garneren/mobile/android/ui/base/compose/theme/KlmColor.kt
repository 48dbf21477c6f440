/*
 * Defines the Compose theme colors: a few fixed colors that do not follow the theme, a composition
 * local that carries the active AppColors, and darkModeColors, which fills every AppColors slot
 * from DarkPalette. Composables read their colors from LocalAmbientAppColors.current, so some
 * ancestor must provide an AppColors value before any of them is read. darkModeColors is a getter,
 * so each access builds a new AppColors together with its nested groups (button, notification,
 * calendar, snackbar and others). Two entries are made translucent with copy(alpha):
 * tertiaryButtonBackground keeps 8% of primary_800 and dialogWaitingBackground keeps half of
 * neutral_900. alwaysWhite and the two trip-share colors come from LightPalette, so they stay the
 * same whichever palette is provided. Because the local is static, providing a different AppColors
 * recomposes the whole subtree under the provider instead of only the places that read it.
 */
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
    // The factory runs lazily, only when a composable reads the local and no
    // CompositionLocalProvider above it supplies AppColors. error() then throws
    // IllegalStateException, so a missing provider fails on the first read instead of drawing with
    // an arbitrary palette. Previews and UI tests hit this too, so they need a wrapper such as
    // CompositionLocalProvider(LocalAmbientAppColors provides darkModeColors).
    error("No AppColorPalette provided")
}

/** Default [AppColors] implementation for Dark mode. */
val darkModeColors: AppColors get() = AppColors(
    brandAccent = DarkPalette.accent_500,
    brandPrimary = DarkPalette.primary_500,
    brandSecondary = DarkPalette.primary_900,
    primaryText = DarkPalette.primary_900,
    secondaryText = DarkPalette.grey_900,
    tertiaryText = DarkPalette.grey_700,
    linkText = DarkPalette.primary_500,
    disabledText = DarkPalette.grey_500,
    hintText = DarkPalette.grey_900,
    placeHolderText = DarkPalette.grey_500,
    textOnColoredBackground = DarkPalette.neutral_0,
    textFieldColors = AppTextFieldColors(
        textFieldBorder = DarkPalette.primary_900,
        textDisabledLabel = DarkPalette.grey_500,
        textFieldPlaceHolder = DarkPalette.grey_900,
        textfieldUnderline = DarkPalette.grey_500
        ),
    successTint = DarkPalette.green_500,
    errorTint = DarkPalette.red_500,
    warningTint = DarkPalette.yellow_700,
    warningLightTint = DarkPalette.yellow_500,
    infoTint = DarkPalette.blue_500,
    notificationColors = NotificationColors(
        successBackground = DarkPalette.green_100,
        successBorder = DarkPalette.green_300,
        successText = DarkPalette.green_900,
        successIcon = DarkPalette.green_500,
        errorBackground = DarkPalette.red_100,
        errorBorder = DarkPalette.red_300,
        errorText = DarkPalette.red_900,
        errorIcon = DarkPalette.red_500,
        warningBackground = DarkPalette.yellow_100,
        warningBorder = DarkPalette.yellow_300,
        warningText = DarkPalette.yellow_900,
        warningIcon = DarkPalette.yellow_500,
        infoBackground = DarkPalette.blue_100,
        infoBorder = DarkPalette.blue_300,
        infoText = DarkPalette.blue_900,
        infoIcon = DarkPalette.blue_500,
        actionButtonBackground = blackOverLaySuperLight
        ),
    segmentIcon = DarkPalette.grey_700,
    segmentLine = DarkPalette.grey_300,
    background = DarkPalette.neutral_100,
    backgroundTinted = DarkPalette.grey_100,
    backgroundTintedDark = DarkPalette.grey_200,
    backgroundAccent = DarkPalette.primary_500,
    splashBackground = DarkPalette.grey_100,
    accentCardBackground = DarkPalette.primary_800,
    backgroundSubtleAccent = DarkPalette.primary_100,
    backgroundYoutube = DarkPalette.grey_900,
    backgroundOverlay = DarkPalette.primary_900,
    buttonColors = AppButtonColors(
        primaryButtonBackground = DarkPalette.primary_500,
        primaryButtonText = DarkPalette.neutral_100,
        disabledButtonBackground = DarkPalette.primary_300,
        disabledButtonText = DarkPalette.primary_800,
        headerButtonBackground = DarkPalette.neutral_100,
        secondaryButtonBackground = DarkPalette.neutral_100,
        secondaryButtonText = DarkPalette.primary_900,
        disabledTextOnlyButtonBackground = DarkPalette.grey_300,
        tertiaryButtonText = DarkPalette.grey_900,
        textOnlyButtonText = DarkPalette.primary_800,
        tertiaryButtonBackground = DarkPalette.primary_800.copy(alpha = 0.08f),
        tertiaryButtonBorder = DarkPalette.primary_300,
        floatingActionButtonBackground = DarkPalette.primary_800,
        floatingActionButtonText = DarkPalette.neutral_100
        ),
    toggleBorder = DarkPalette.primary_500,
    selectedChip = DarkPalette.primary_500,
    unselectedChip = DarkPalette.primary_900,
    dialogBackground = DarkPalette.neutral_100,
    dialogText = DarkPalette.primary_900,
    dialogBorder = DarkPalette.grey_500,
    dialogHeaderText = DarkPalette.primary_900,
    dialogWaitingBackground = DarkPalette.neutral_900.copy(alpha = 0.5f),
    dialogWaitingForeground = DarkPalette.neutral_0,
    statusBar = DarkPalette.primary_500,
    headerBackgroundSecondary = DarkPalette.primary_800,
    headerTextSecondary = DarkPalette.neutral_100,
    headerGradientStart = DarkPalette.primary_900,
    divider = DarkPalette.grey_200,
    progress = DarkPalette.primary_900,
    scrollbar = DarkPalette.grey_300,
    positiveTint = DarkPalette.green_500,
    negativeTint = DarkPalette.red_500,
    bottomNavActive = DarkPalette.primary_500,
    bottomNavInactive = DarkPalette.grey_700,
    pageIndicatorActive = DarkPalette.primary_900,
    pageIndicatorInactive = DarkPalette.grey_300,
    pageIndicatorSecondaryActive = DarkPalette.neutral_0,
    pageIndicatorSecondaryInactive = DarkPalette.grey_700,
    tabColouredIndicatorActive = DarkPalette.neutral_0,
    tabColouredTextActive = DarkPalette.neutral_0,
    tabTransparentIndicatorActive = DarkPalette.primary_500,
    tabTransparentTextInactive = DarkPalette.grey_500,
    tabTransparentTextActive = DarkPalette.primary_900,
    newTabActiveText = DarkPalette.primary_500,
    newTabActiveBackground = DarkPalette.neutral_100,
    newTabInActiveText = DarkPalette.grey_700,
    newTabInActiveBackground = DarkPalette.grey_200,
    newTabOverlay = DarkPalette.neutral_100,
    newTabActiveBorder = DarkPalette.grey_200,
    shimmer = DarkPalette.grey_300,
    shimmerLight = DarkPalette.grey_100,
    brandedFares = DarkPalette.blue_500,
    brandedFareItemIncludedTint = DarkPalette.green_500,
    brandedFareItemExcludedTint = DarkPalette.grey_500,
    connection = DarkPalette.primary_500,
    sanitaryProtection = DarkPalette.primary_300,
    fttt = DarkPalette.yellow_100,
    skyPriority = DarkPalette.red_500,
    swipeToDeleteBackground = DarkPalette.accent_500,
    price = DarkPalette.primary_500,
    switchTrack = DarkPalette.grey_700,
    switchTrackChecked = DarkPalette.primary_300,
    switchThumbChecked = DarkPalette.primary_500,
    switchThumb = DarkPalette.neutral_0,
    coloredCardBackground = DarkPalette.primary_500,
    coloredCardAccent = DarkPalette.primary_800,
    cardSelectedBorder = DarkPalette.green_500,
    fb_progress_bar = DarkPalette.grey_700,
    splashLogo = DarkPalette.primary_500,
    overlayGradientStart = DarkPalette.primary_900,
    destinationGradient900 = DarkPalette.blue_900,
    destinationCaptionBackground = DarkPalette.primary_800,
    snackbarColor = SnackbarColor(
        backgroundColor = DarkPalette.neutral_900,
        contentColor = DarkPalette.neutral_0,
        actionColor = DarkPalette.primary_300
        ),
    calendarColor = CalendarColor(
        selectedDateBackground = DarkPalette.primary_500,
        selectedRangeBackground = DarkPalette.primary_300,
        currentDateBackground = DarkPalette.primary_300,
        inactiveDateLabel = DarkPalette.grey_300,
        selectedDateLabel = DarkPalette.neutral_100,
        monthHeaderLabel = DarkPalette.grey_700,
        weakDayHeaderLabel = DarkPalette.grey_700
        ),
    flightListColor = FlightListColor(
        selectedTabBackground = DarkPalette.blue_100,
        headerListLabel = DarkPalette.primary_800,
        flingBlueMilesLabel = DarkPalette.primary_500
        ),
    flightListCardColors = FlightListCardColor(
        priceButtonTextColor = DarkPalette.primary_100,
        detailsButtonTextColor = DarkPalette.primary_800,
        cabinOptionBorderColor = DarkPalette.blue_300,
        cabinClassTitleColor = DarkPalette.primary_800,
        customPriceBackgroundColor = DarkPalette.green_100,
        highLightedCabinBackgroundColor = DarkPalette.red_500,
        highLightedCabinTextColor = DarkPalette.neutral_100
        ),
    checkinHeaderBackground = DarkPalette.primary_300,
    hpTimelineOuterCircleColor = DarkPalette.primary_300,
    loginIndicator = DarkPalette.green_300,
    partnerLogoBackground = DarkPalette.primary_100,
    blackOverlayOnboardingLogin = DarkPalette.primary_900,
    backgroundBottomViewTripShare = DarkPalette.primary_500,
    backgroundTripDate = DarkPalette.primary_800,
    chipViewBorderColor = DarkPalette.grey_300,
    appRangeSliderColor = AppRangeSliderColor(
        activeColor = DarkPalette.primary_500,
        inActiveColor = DarkPalette.grey_300
        ),
    appHistogramColor = AppHistogramColor(
        activeColor = DarkPalette.primary_500,
        inActiveColor = DarkPalette.grey_300
        )
)
