/*
 * Composable helpers for the all-recommended-destination screen: two debug entry points render
 * DisplayAllRecommendedDestinationView in the Loading and Error states, a loading chip stands in
 * for destination themes, and two icons show filter and search drawables.
 */
package com.tornetec.android.totoro.allrecommendeddestination.component

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.allrecommendeddestination.state.AllRecommendedDestinationDataState

@Composable
fun DebugMainScreenComposable() {
    // A new LazyListState is built on each composition rather than remembered, so no scroll
    // position carries across recompositions.
    DisplayAllRecommendedDestinationView(
        LazyListState(),
        AllRecommendedDestinationDataState.Loading
    )
}

@Composable
fun DebugMainScreenComposableError() {
    DisplayAllRecommendedDestinationView(
        LazyListState(),
        AllRecommendedDestinationDataState.Error
    )
}


// Placeholder chip shown while the destination themes are loading
@Composable
internal fun ShimmerView() {
    // The text is empty and isLoading is set, so the chip's loading mode at the fixed
    // destinationThemeHeight sets its look.
    ChipView(
        modifier = Modifier.height(destinationThemeHeight),
        isLoading = true,
        text = "",
        textType = TextType.Body.Body2,
        backgroundColor = TrinityTheme.colors.background,
        spacing = AeroSpacings.aero_space_sm
    )
}

// region Icon

@Composable
internal fun LeadingIcon() {
    // Tinted with the theme's primary text color, the same tint EndIcon uses.
    AppIcon(
        id = R.drawable.icon_filter,
        color = TrinityTheme.colors.primaryText
    )
}

@Composable
internal fun EndIcon() {
    AppIcon(
        id = R.drawable.icon_search,
        color = TrinityTheme.colors.primaryText
    )
}

// endregion
