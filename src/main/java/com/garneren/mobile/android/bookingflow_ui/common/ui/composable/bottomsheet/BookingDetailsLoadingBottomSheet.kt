package com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme

/**
 * BookingDetailLoadingBottomSheet is a composable function that displays a loading bottom sheet UI
 * for booking details.
 *
 * @param modifier Optional [Modifier] to be applied to the layout, allowing customization of its layout.
 * @param automationTagPrefix A prefix string for automation testing purposes, used to tag the card element.
 */
@Composable
fun BookingDetailLoadingBottomSheet(
    modifier: Modifier = Modifier,
    automationTagPrefix: String
) {
    // The caller's modifier sets the outer size; this Column adds only padding, so the card's size
    // follows the caller's constraints.
    Column(
        modifier = modifier.padding(AeroSpacings.aero_space_md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The card has no content, so it renders as an empty rounded block. With fillMaxSize it
        // takes all the space left inside the padding.
        AppCard(
            modifier = Modifier.fillMaxSize()
                .automationTag("${automationTagPrefix}_card_shimmer"),
            shape = RoundedCornerShape(AeroRadius.aero_borderRadius_stronger)
        ) {
        }
    }
}

@AppPreview
@Composable
private fun BookingDetailLoadingBottomSheetPreview() {
    AppTheme {
        // An empty prefix gives the tag "_card_shimmer".
        BookingDetailLoadingBottomSheet(
            automationTagPrefix = ""
        )
    }
}
