/*
 * Shows a status text followed by either a spinner or a refresh icon, both tinted with one color
 * picked from the loading state. While not loading, a tap on the whole row or on the icon calls
 * onRefreshClick. Callers pass isLoading to switch between the two states.
 */
package com.garneren.mobile.android.ui.base.compose.components.loader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.applySemanticsNoMerge
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * The Dp passed as horizontalArrangement sets the gap between text and icon. testTag is the prefix
 * for each child's automation tag, so the default gives tags such as
 * "refresh_status_indicator_text".
 */
@Composable
fun RefreshStatusIndicator(
    statusText: String,
    isLoading: Boolean,
    onRefreshClick: () -> Unit,
    modifier: Modifier = Modifier,
    testTag: String = "refresh_status_indicator",
    textType: AeroTextType = AeroTextType.Body.SM.Regular,
    loadingColor: Color = TrinityTheme.aeroColors.content.inactive,
    refreshColor: Color = TrinityTheme.aeroColors.content.active,
    iconSize: Dp = AeroDimensions.dimension16,
    iconRes: Int = R.drawable.K1,
    horizontalPadding: Dp? = null,
    horizontalArrangement: Dp = AeroSpacings.spacing8,
    itemNotClickable: Boolean = false
) {
    // Text and icon share the color of the current state
    val contentColor = if (isLoading) loadingColor else refreshColor

    // The row drops its click handler while loading or when itemNotClickable is true.
    // fillMaxWidth is applied in both branches so the width does not change between states.
    val inTaskClickable = if(isLoading || itemNotClickable) {
        // Only the caller's modifier and full width remain here. The refresh icon is not drawn in
        // the loading state, so nothing on screen calls onRefreshClick while loading.
        modifier
            .fillMaxWidth()
    }else{
        // Even when itemNotClickable turns off this row-level click, the icon keeps its own
        // onClick whenever isLoading is false.
        modifier
            .fillMaxWidth()
            .clickableDebounce(showIndication = false, onClick = onRefreshClick)
    }

    val combinedModifier = if (horizontalPadding != null) {
        // Padding is added after the click modifier, so it sits inside the tappable area. With
        // 16dp, taps in the padded margins still reach onRefreshClick.
        inTaskClickable.padding(horizontal = horizontalPadding)
    } else {
        // With no padding given, the caller's modifier alone sets the row's outer spacing.
        inTaskClickable
    }

    // spacedBy with CenterHorizontally keeps text and icon together in the middle of the
    // full-width row, with the set gap between them.
    Row(
        modifier = combinedModifier,
        horizontalArrangement = Arrangement.spacedBy(horizontalArrangement, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Status text
        AppText(
            text = statusText,
            type = textType,
            color = contentColor,
            modifier = Modifier.automationTag("${testTag}_text")
        )

        // The spinner uses the same iconSize as the icon, so swapping between them leaves the
        // row's size unchanged.
        if (isLoading) {
            // Display loader during refresh
            CircularProgressIndicator(
                modifier = Modifier
                    .size(iconSize)
                    .automationTag("${testTag}_loading_indicator"),
                color = contentColor,
                strokeWidth = AeroBorders.borderMedium
            )
        } else {
            // Display refresh button icon
            AppIconSquare(
                resId = iconRes,
                size = iconSize,
                color = contentColor,
                onClick = onRefreshClick,
                contentDescription = null,
                modifier = Modifier
                    .automationTag("${testTag}_refresh_icon")
                    .applySemanticsNoMerge()
            )
        }
    }
}
