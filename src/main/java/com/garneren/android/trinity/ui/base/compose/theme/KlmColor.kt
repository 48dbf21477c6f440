/*
 * Builds the dark-theme AppColors set and declares the CompositionLocal that composables use to
 * read the active set. The colors come from DarkPalette shades, a few LightPalette values and
 * local literals. The local has no usable default, so a provider must supply an AppColors value
 * higher in the tree before any composable reads it. getDarkAppColors fills the top-level roles
 * and nested groups for notifications, snackbar, calendar, flight list cards and flight lists.
 */
package com.garneren.android.trinity.ui.base.compose.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * CompositionLocal pour exposer les couleurs personnalisées de l'application via [AppColors].
 *
 * Si la palette n'est pas fournie, l'accès provoquera une exception claire.
 */
val LocalAmbientAppColors = staticCompositionLocalOf<AppColors> {
    // This runs only when the local is read with no provider above it. error throws an
    // IllegalStateException with this message rather than returning fallback colors. Because the
    // local is static, changing the provided value recomposes the whole provided subtree instead
    // of tracking individual readers.
    error("No AppColorPalette provided")
}

/**
 * This comes from LightPalette, not DarkPalette. The dark set also assigns LightPalette.white to
 * baseSurface, so its base surface matches this value.
 */
val baseSurfaceColor = LightPalette.white

/**
 * Palette sombre (Dark Theme).
 *
 * Contient les couleurs utilisées en mode sombre.
 */
fun getDarkAppColors(): AppColors {
    // This color is defined here rather than in DarkPalette. It is shared by highlight, accent and
    // selected, so changing this one value recolors all three roles together.
    val accentColor = Color(0xFFFEA50B)
    // The first 15 arguments, the NotificationColors group and the 12 that follow it are
    // positional, so they bind to AppColors parameters by declaration order. Inserting or
    // reordering a parameter there would silently shift these colors, while the named arguments
    // after them would be unaffected. scrim keeps navy800's RGB but sets alpha to 0.5f, which is
    // half opacity. defaultOverlay() is called separately for each overlay field, and
    // darkOverlay() is used only for loaderOverlay. inverseBackground is taken from LightPalette.
    return AppColors(
        DarkPalette.orange,
        DarkPalette.blue400,
        DarkPalette.blue50,
        DarkPalette.blue50,
        DarkPalette.gray100,
        DarkPalette.gray400,
        DarkPalette.blue400,
        DarkPalette.gray600,
        DarkPalette.gray100,
        DarkPalette.gray400,
        DarkPalette.white,
        DarkPalette.green400,
        DarkPalette.red400,
        DarkPalette.yellow200,
        DarkPalette.cyan500,

        // Notification
        NotificationColors(
            DarkPalette.green900,
            DarkPalette.green300,
            DarkPalette.green50,
            DarkPalette.red900,
            DarkPalette.red300,
            DarkPalette.red50,
            DarkPalette.yellow900,
            DarkPalette.yellow300,
            DarkPalette.yellow50,
            DarkPalette.cyan900,
            DarkPalette.cyan300,
            DarkPalette.cyan50,
            defaultOverlay()
        ),

        DarkPalette.gray100,
        DarkPalette.gray400,
        DarkPalette.gray600,
        DarkPalette.gray700,
        DarkPalette.navy800,
        DarkPalette.navy900,
        DarkPalette.nearBlack,
        DarkPalette.navy900,
        DarkPalette.navy900,
        DarkPalette.navy800,
        DarkPalette.blue900,
        DarkPalette.blue900,

        focus = DarkPalette.blue400,
        onFocus = DarkPalette.navy800,
        highlight = accentColor,
        onBackground = DarkPalette.blue50,
        onHighlight = DarkPalette.navy800,
        accent = accentColor,
        onAccent = DarkPalette.navy800,
        outline = DarkPalette.blue50,
        outlineVariant = DarkPalette.blue50,
        selected = accentColor,
        disabledBorder = DarkPalette.gray600,
        inverseSurface = DarkPalette.white,
        active = DarkPalette.blue400,
        inactive = DarkPalette.navy800,
        checked = DarkPalette.blue400,
        selectedIndicator = DarkPalette.blue400,
        onChecked = DarkPalette.navy800,
        inputBackground = DarkPalette.navy800,
        inputText = DarkPalette.blue50,
        inputCursor = DarkPalette.blue50,
        inputFocusedBackground = DarkPalette.navy800,
        inputLabel = DarkPalette.blue50,
        textPlaceholder = DarkPalette.gray600,
        inputBorder = DarkPalette.blue50,
        scrim = DarkPalette.navy800.copy(alpha = 0.5f),
        dialogTitle = DarkPalette.white,
        dialogBackground = DarkPalette.navy900,
        sheetHandle = DarkPalette.white,
        sheetBackground = DarkPalette.navy900,
        bottomBarBackground = DarkPalette.navy900,
        topBarBackground = DarkPalette.navy800,
        divider = DarkPalette.gray700,
        bottomBarSelected = DarkPalette.blue50,
        bottomBarBorder = DarkPalette.gray700,
        flightDirect = DarkPalette.green400,
        flightRefused = DarkPalette.red400,
        cardAccent = DarkPalette.blue400,
        cardAccentLight = DarkPalette.blue200,
        imageOverlay = defaultOverlay(),
        imageOverlayTint = defaultOverlay(),
        tabSelected = DarkPalette.blue400,
        tabUnselected = DarkPalette.gray400,
        tabText = DarkPalette.blue50,
        tabDivider = DarkPalette.gray700,
        progressIndicator = DarkPalette.white,
        progressTrack = DarkPalette.gray400,
        loader = DarkPalette.white,
        loaderOverlay = darkOverlay(),
        baseSurface = LightPalette.white,
        toolbarContent = DarkPalette.white,
        toolbarDisabledContent = DarkPalette.gray600,
        toolbarTitle = DarkPalette.blue50,
        toolbarAction = DarkPalette.blue400,
        toolbarBackground = DarkPalette.navy800,
        listSecondaryText = DarkPalette.gray400,
        listBackground = DarkPalette.nearBlack,
        listItemBackground = DarkPalette.navy800,
        listDivider = DarkPalette.gray700,
        listBorder = DarkPalette.gray700,
        listSelectedBackground = DarkPalette.navy900,
        badgeInfo = DarkPalette.cyan500,
        overlayTint = Color(0xD92717FE),
        pagerSelected = DarkPalette.blue400,
        pagerUnselected = DarkPalette.blue700,
        promotionBackground = DarkPalette.orange,
        promotionBorder = DarkPalette.orange,
        priceHighlight = DarkPalette.blue400,
        priceSecondary = DarkPalette.gray400,
        chipBackground = DarkPalette.blue700,
        chipContent = DarkPalette.white,
        chipSelected = DarkPalette.blue400,
        linkPressed = DarkPalette.blue400,
        inverseBackground = LightPalette.lightBlue,
        inverseBorder = DarkPalette.blue200,

        // SNACKBAR
        Snackbar = SnackbarColor(
            DarkPalette.white,
            DarkPalette.navy800,
            DarkPalette.blue400
        ),

        // CALENDRIER
        Calendar = CalendarColor(
            DarkPalette.blue400,
            DarkPalette.blue700,
            DarkPalette.blue700,
            DarkPalette.gray700,
            DarkPalette.navy800,
            DarkPalette.gray400,
            DarkPalette.gray400
        ),

        // FLIGHT LIST FLIGHT CARD
        FlightListCard = FlightListCardColor(
            DarkPalette.blue900,
            DarkPalette.blue200,
            DarkPalette.cyan300,
            DarkPalette.blue200,
            DarkPalette.green900,
            defaultOverlay()
        ),

        // FLIGHT LIST
        FlightList = FlightListColor(
            DarkPalette.cyan900,
            DarkPalette.blue200,
            DarkPalette.blue400
        ),
    )
}
