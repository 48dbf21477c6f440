/*
 * Draws the sort button for the flight list: a card of fixed height holding a "sort by" label next
 * to the label for the current sorting type, with a preview in the app theme. The caller supplies
 * the sorting value and the click action and owns any state change that follows.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.getStringResourceForType
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Public so other layouts can match this height, and the card uses it as a fixed height whatever
 * modifier the caller passes.
 */
val sortCTAHeight = 42.dp

@Composable
fun FlightListSortCta(
    modifier: Modifier = Modifier,
    sorting: FlightListSortingType,
    onClick: () -> Unit,
) {
    // Uses no elevation and centres its content, so the single Box child sits in the middle of the
    // card.
    AppCard(
        modifier = modifier
            .height(sortCTAHeight),
        elevation = Dimens.cardNoElevation,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The click handler sits on a Box that fills the whole card, so a tap anywhere inside the
        // card, not just on the text, reaches onClick.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickableDebounce(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            // Start arrangement inside a centred Box keeps the two labels together as one group
            // centred in the card.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                AppText(
                    text = stringResource(R.string.bf_sorting_sort_by),
                    textType = TextType.Body.Body2Medium,
                    textColor = TrinityTheme.colors.tertiaryText
                )
                Spacer(modifier = Modifier.width(AeroDimensions.aero_asset_size_4xs))
                // The label comes from the sorting type through getStringResourceForType. It is
                // bold and in the brand colour to stand out from the grey prefix.
                AppText(
                    text = stringResource(sorting.getStringResourceForType()),
                    textType = TextType.Body.Body2Bold,
                    textColor = TrinityTheme.colors.brandPrimary
                )
            }
        }
    }
}

/**
 * Renders the button with DEPARTURE_HOUR and a no-op click handler, so it only checks the layout.
 */
@AppPreview
@Composable
private fun FlightListSortCtaPreview() {
    AppTheme {
        FlightListSortCta(
            sorting = FlightListSortingType.DEPARTURE_HOUR,
            onClick = {}
        )
    }
}
