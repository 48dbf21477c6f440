/*
 * Defines one bundle of colour roles for the app's Compose theme, where every role has a default
 * taken from LightPalette or a literal Color, so a bare AppColors() call yields a complete light
 * colour set. Nested groups (text fields, notifications, buttons, snackbar, calendar, flight
 * lists, slider, histogram) are built as default objects in the same constructor call. Callers
 * read roles by name, and a different scheme can be made by passing chosen arguments or by calling
 * the data class copy() on an existing instance.
 */
package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Each default expression runs on every construction that omits that argument, so each such
 * AppColors gets its own nested group objects. headerText and headerBackground default to the
 * earlier parameters primaryText and backgroundTinted, which is only allowed because they are
 * declared after them; passing primaryText = X without headerText therefore also makes headerText
 * X. Literal colours are ARGB longs whose top byte is alpha, so 0xFF… is opaque, while copy(alpha
 * = 0.08f) and copy(alpha = 0.5f) give see-through fills. cardShadowedBorder is the only nullable
 * role, null by default, and data class equality compares every role.
 */
data class AppColors(
    val brandAccent: Color = LightPalette.accent_500,
    val brandPrimary: Color = LightPalette.primary_500,
    val brandSecondary: Color = LightPalette.primary_900,

    val primaryText: Color = LightPalette.primary_900,
    val secondaryText: Color = LightPalette.grey_900,
    val tertiaryText: Color = LightPalette.grey_700,
    val linkText: Color = LightPalette.primary_500,
    val disabledText: Color = LightPalette.grey_500,
    val hintText: Color = LightPalette.grey_900,
    val placeHolderText: Color = LightPalette.grey_500,
    val textOnColoredBackground: Color = LightPalette.neutral_0,

    val textFieldColors: AppTextFieldColors = AppTextFieldColors(
        textFieldBorder = LightPalette.primary_900,
        textDisabledLabel = LightPalette.grey_500,
        textFieldPlaceHolder = LightPalette.grey_900,
        textfieldUnderline = LightPalette.grey_500
    ),

    val successTint: Color = LightPalette.green_500,
    val errorTint: Color = LightPalette.red_500,
    val warningTint: Color = LightPalette.yellow_700,
    val warningLightTint: Color = LightPalette.yellow_500,
    val infoTint: Color = LightPalette.blue_500,
    val notificationColors: NotificationColors =
        NotificationColors(
            successBackground = LightPalette.green_100,
            successBorder = LightPalette.green_300,
            successText = LightPalette.green_900,
            successIcon = LightPalette.green_500,
            errorBackground = LightPalette.red_100,
            errorBorder = LightPalette.red_300,
            errorText = LightPalette.red_900,
            errorIcon = LightPalette.red_500,
            warningBackground = LightPalette.yellow_100,
            warningBorder = LightPalette.yellow_300,
            warningText = LightPalette.yellow_900,
            warningIcon = LightPalette.yellow_500,
            infoBackground = LightPalette.blue_100,
            infoBorder = LightPalette.blue_300,
            infoText = LightPalette.blue_900,
            infoIcon = LightPalette.blue_500,
            actionButtonBackground = blackOverLaySuperLight
        ),
    val segmentIcon: Color = LightPalette.grey_700,
    val segmentLine: Color = LightPalette.grey_300,

    val background: Color = LightPalette.neutral_100,
    val backgroundTinted: Color = LightPalette.grey_100,
    val backgroundTintedDark: Color = LightPalette.grey_200,
    val backgroundAccent: Color = LightPalette.primary_500,
    val splashBackground: Color = LightPalette.grey_100,
    val accentCardBackground: Color = LightPalette.primary_800,
    val backgroundSubtleAccent: Color = LightPalette.primary_100,
    val backgroundYoutube: Color = LightPalette.grey_900,
    val backgroundOverlay: Color = LightPalette.primary_900,

    val buttonColors: AppButtonColors = AppButtonColors(
        primaryButtonBackground = LightPalette.primary_500,
        primaryButtonText = LightPalette.neutral_100,
        disabledButtonBackground = LightPalette.primary_300,
        disabledButtonText = LightPalette.primary_800,
        headerButtonBackground = LightPalette.neutral_100,
        secondaryButtonBackground = LightPalette.neutral_100,
        secondaryButtonText = LightPalette.primary_900,
        disabledTextOnlyButtonBackground = LightPalette.grey_300,
        tertiaryButtonText = LightPalette.grey_900,
        textOnlyButtonText = LightPalette.primary_800,
        tertiaryButtonBackground = LightPalette.primary_800.copy(alpha = 0.08f),
        tertiaryButtonBorder = LightPalette.primary_300,
        floatingActionButtonBackground = LightPalette.primary_800,
        floatingActionButtonText = LightPalette.neutral_100
    ),

    val toggleBorder: Color = LightPalette.primary_500,
    val selectedChip: Color = LightPalette.primary_500,
    val unselectedChip: Color = LightPalette.primary_900,

    val dialogBackground: Color = LightPalette.neutral_100,
    val dialogText: Color = LightPalette.primary_900,
    val dialogBorder: Color = LightPalette.grey_500,
    val dialogHeaderText: Color = LightPalette.primary_900,
    val dialogWaitingBackground: Color = LightPalette.neutral_900.copy(alpha = 0.5f),
    val dialogWaitingForeground: Color = LightPalette.neutral_0,

    val statusBar: Color = LightPalette.primary_500,

    val headerText: Color = primaryText,
    val headerBackground: Color = backgroundTinted,
    val headerBackgroundSecondary: Color = LightPalette.primary_800,
    val headerTextSecondary: Color = LightPalette.neutral_100,
    val headerGradientStart: Color = LightPalette.primary_900,
    val headerGradientEnd: Color = transparent,

    val divider: Color = LightPalette.grey_200,
    val progress: Color = LightPalette.primary_900,
    val scrollbar: Color = LightPalette.grey_300,

    val positiveTint: Color = LightPalette.green_500,
    val negativeTint: Color = LightPalette.red_500,

    val bottomNavActive: Color = LightPalette.primary_500,
    val bottomNavInactive: Color = LightPalette.grey_700,

    val pageIndicatorActive: Color = LightPalette.primary_900,
    val pageIndicatorInactive: Color = LightPalette.grey_300,
    val pageIndicatorSecondaryActive: Color = LightPalette.neutral_0,
    val pageIndicatorSecondaryInactive: Color = LightPalette.grey_700,
    val tabColouredIndicatorActive: Color = LightPalette.neutral_0,
    val tabColouredTextInactive: Color = whiteOverlayLight,
    val tabColouredTextActive: Color = LightPalette.neutral_0,
    val tabTransparentIndicatorActive: Color = LightPalette.primary_500,
    val tabTransparentTextInactive: Color = LightPalette.grey_500,
    val tabTransparentTextActive: Color = LightPalette.primary_900,

    val newTabActiveText: Color = LightPalette.primary_500,
    val newTabActiveBackground: Color = LightPalette.neutral_100,
    val newTabInActiveText: Color = LightPalette.grey_700,
    val newTabInActiveBackground: Color = LightPalette.grey_200,
    val newTabOverlay: Color = LightPalette.neutral_100,
    val newTabActiveBorder: Color = LightPalette.grey_200,

    val shimmer: Color = LightPalette.grey_300,
    val shimmerLight: Color = LightPalette.grey_100,

    val brandedFares: Color = LightPalette.blue_500,
    val defaultUpsellCabin: Color = Color(0xD92717FE),
    val brandedFareItemIncludedTint: Color = LightPalette.green_500,
    val brandedFareItemExcludedTint: Color = LightPalette.grey_500,

    val connection: Color = LightPalette.primary_500,
    val sanitaryProtection: Color = LightPalette.primary_300,
    val fttt: Color = LightPalette.yellow_100,
    val skyPriority: Color = LightPalette.red_500,

    val swipeToDeleteBackground: Color = LightPalette.accent_500,
    val price: Color=LightPalette.primary_500,

    val switchTrack: Color = LightPalette.grey_700,
    val switchTrackChecked: Color = LightPalette.primary_300,
    val switchThumbChecked: Color = LightPalette.primary_500,
    val switchThumb: Color = LightPalette.neutral_0,
    val coloredCardBackground: Color = LightPalette.primary_500,
    val coloredCardAccent: Color = LightPalette.primary_800,
    val cardBorder: Color = blackOverLaySuperLight,
    val cardShadowedBorder: Color? = null,
    val cardSelectedBorder: Color = LightPalette.green_500,
    val flyingBlue: Color = Color(0xFF0800B9),

    val fb_explorer: Color = Color(0xFF0800B9),
    val fb_silver: Color = Color(0xFF8B8E8E),
    val fb_gold: Color = Color(0xFFB0965B),
    val fb_platinum: Color = Color(0xFF3B4757),

    val fb_platinum_ultimate: Color = Color(0xFFC17C51),
    val fb_club_2000: Color = Color(0xFF2E304F),
    val fb_progress_bar: Color = LightPalette.grey_700,

    val splashLogo: Color = LightPalette.primary_500,
    val overlayGradientStart: Color = LightPalette.primary_900,
    val destinationGradient900: Color = LightPalette.blue_900,
    val destinationCaptionBackground: Color = LightPalette.primary_800,

    val snackbarColor: SnackbarColor = SnackbarColor(
        backgroundColor = LightPalette.neutral_900,
        contentColor = LightPalette.neutral_0,
        actionColor = LightPalette.primary_300
    ),

    val calendarColor: CalendarColor = CalendarColor(
        selectedDateBackground = LightPalette.primary_500,
        selectedRangeBackground = LightPalette.primary_300,
        currentDateBackground = LightPalette.primary_300,
        inactiveDateLabel = LightPalette.grey_300,
        selectedDateLabel = LightPalette.neutral_100,
        monthHeaderLabel = LightPalette.grey_700,
        weakDayHeaderLabel = LightPalette.grey_700
    ),

    val flightListColor: FlightListColor = FlightListColor(
        selectedTabBackground = LightPalette.blue_100,
        headerListLabel = LightPalette.primary_800,
        flingBlueMilesLabel = LightPalette.primary_500
    ),

    val flightListCardColors: FlightListCardColor = FlightListCardColor(
        priceButtonTextColor = LightPalette.primary_100,
        detailsButtonTextColor = LightPalette.primary_800,
        cabinOptionBorderColor = LightPalette.blue_300,
        cabinClassTitleColor = LightPalette.primary_800,
        customPriceBackgroundColor = LightPalette.green_100,
        highLightedCabinBackgroundColor = LightPalette.red_500,
        highLightedCabinTextColor = LightPalette.neutral_100
    ),
    val checkinHeaderBackground:Color = LightPalette.primary_300,
    val hpTimelineOuterCircleColor : Color = LightPalette.primary_300,

    val loginIndicator : Color = LightPalette.green_300,
    val partnerLogoBackground: Color = LightPalette.primary_100,
    val blackOverlayOnboardingLogin: Color = LightPalette.primary_900,
    val backgroundBottomViewTripShare : Color = LightPalette.primary_500,
    val backgroundTripDate : Color = LightPalette.primary_800,
    val chipViewBorderColor : Color = LightPalette.grey_300,

    val appRangeSliderColor : AppRangeSliderColor = AppRangeSliderColor(
        activeColor = LightPalette.primary_500,
        inActiveColor = LightPalette.grey_300
    ),
    val appHistogramColor : AppHistogramColor = AppHistogramColor(
        activeColor = LightPalette.primary_500,
        inActiveColor = LightPalette.grey_300
    )
)
