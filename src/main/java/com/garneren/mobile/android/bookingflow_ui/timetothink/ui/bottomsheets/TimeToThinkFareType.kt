/*
 * Shows a fare-type row: a ticket icon next to a fixed label and the fare type taken from a
 * TicketConditionState. The state is read in two ways. A derived loading flag drives shimmer on
 * all three elements and adds a small gap while loading. A safe cast lets only a Success state
 * supply the fare text, so any other state shows an empty value. A preview feeds the row the
 * ticket condition from a sample booking-details Success state.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.ui.bottomsheets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.previewprovider.SampleDetailsStateProvider
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Each automation tag is the prefix glued directly to a fixed suffix, with no separator. A prefix
 * of "x_" gives "x_fare_type_icon", so callers must include any separator they want.
 */
@Composable
internal fun TimeToThinkFareType(
    ticketConditionState: com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.TicketConditionState,
    automationTagPrefix: String
) {
    // The key is the state object itself, because derivedStateOf here reads a plain parameter
    // rather than a Compose State. Without the key, the captured state would go stale and the flag
    // would not update when a new state arrives.
    val isLoading = remember(ticketConditionState) {
        derivedStateOf { ticketConditionState is com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.TicketConditionState.Loading }
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(height = Dimens.spacingXXL))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.fillMaxWidth()
        ) {
            // The icon has no content description, so accessibility services get nothing from it.
            // The label text beside it carries the meaning.
            Icon(
                painter = painterResource(R.drawable.icon_ticket_number),
                contentDescription = null,
                tint = TrinityTheme.colors.brandPrimary,
                modifier = Modifier
                    .shimmer(isLoading.value)
                    .automationTag("${automationTagPrefix}fare_type_icon")
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(
                    start = AeroSpacings.aero_space_xs,
                    end = AeroSpacings.aero_space_md
                )
            ) {
                AppText(
                    text = stringResource(R.string.bf_summary_trip_detail_fare_type_label),
                    textType = TextType.Body.Body3,
                    modifier = Modifier
                        .shimmer(isLoading.value)
                        .automationTag("${automationTagPrefix}fare_type_title")
                )
                // This gap between label and value appears only while loading. When a Success
                // state arrives it is removed, so the column gets shorter by that height.
                if (isLoading.value) {
                    Spacer(Modifier.height(AeroDimensions.aero_asset_size_4xs))
                }
                // The as? cast yields null for Loading or any other non-Success state, and orEmpty
                // turns that into "". The explicit 14 by 120 dp size goes to shimmer because the
                // text is empty while loading.
                AppText(
                    text = (ticketConditionState as? com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.TicketConditionState.Success)?.fareType
                        .orEmpty(),
                    textType = TextType.Body.Body2Bold,
                    color = TrinityTheme.colors.brandPrimary,
                    modifier = Modifier
                        .shimmer(isLoading.value, height = 14.dp, width = 120.dp)
                        .automationTag("${automationTagPrefix}fare_type_value")
                )
            }
        }
    }
}

@AppPreview
@Composable
private fun TimeToThinkFareTypeLoadingPreview() {
    AppTheme {
    }
}

/**
 * The preview parameter supplies BookingDetailsState.Success samples, and only their
 * ticketConditionState is used.
 */
@AppPreview
@Composable
private fun TimeToThinkFareTypePreview(
    @PreviewParameter(SampleDetailsStateProvider::class)
    detailsSuccessState: com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.BookingDetailsState.Success
) {
    AppTheme {
        Column(
            modifier = Modifier.background(TrinityTheme.colors.background)
        ) {
            // This is a hard cast, so a sample whose ticketConditionState is not Success throws
            // ClassCastException in the preview. The empty prefix gives bare tags such as
            // "fare_type_value".
            TimeToThinkFareType(
                ticketConditionState = detailsSuccessState.ticketConditionState
                        as com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.TicketConditionState.Success,
                automationTagPrefix = ""
            )
        }
    }
}
