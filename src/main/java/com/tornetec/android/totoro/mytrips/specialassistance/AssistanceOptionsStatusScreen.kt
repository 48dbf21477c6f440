/*
 * Renders the status of special assistance options for each trip segment, then a change-request
 * note and a button for making another request. It reads three pieces of state from
 * SpecialAssistanceViewModel: the loading flag, the per-segment statuses and the requests list,
 * which is reduced to whether it has any entries. For each segment it shows a numbered
 * origin-and-destination header when both airport codes are present. Each option then gets a row
 * with its name and a coloured status badge, whose colours come from getFontAndBackgroundColor.
 * Nothing here wraps the output in a container, so the caller's layout decides how the pieces
 * stack.
 */
package com.tornetec.android.totoro.mytrips.specialassistance

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.toNormalizedCapitalized
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.reservation.enums.ResReservationStatusType
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.mytrips.tripdetail.viewmodels.SpecialAssistanceViewModel

@Composable
fun SpecialAssistanceRequestOptionsStatusScreen(
    viewModel: SpecialAssistanceViewModel,
    onMakeAnotherRequestClick: () -> Unit
) {
    // The by delegate reads the State's value, so later changes to the loading flag still trigger
    // recomposition.
    val loadingState by remember { viewModel.loading }
    val segmentStatuses by remember { viewModel.segmentStatus }
    // derivedStateOf recomposes readers only when emptiness flips, not on every change to the
    // requests list.
    val hasRequests by remember {
        derivedStateOf {
            viewModel.requests.value.isNotEmptyCollection()
        }
    }
    // Each segment produces its own centred Column, in segment order.
    segmentStatuses.forEachIndexed { segmentIndex, segment ->
        Column(
            modifier = Modifier.Companion
                .padding(bottom = AeroPaddings.padding12),
            horizontalAlignment = Alignment.Companion.CenterHorizontally
        ) {
            val (departureAirportCode, arrivalAirportCode) = segment.segmentFrom to segment.segmentTo
            // A segment missing either airport code gets no header, but its option rows are still
            // drawn.
            when {
                departureAirportCode != null && arrivalAirportCode != null -> {
                    OriginAndDestination(
                        modifier = Modifier.Companion
                            .padding(top = AeroPaddings.padding12),
                        origin = departureAirportCode,
                        destination = arrivalAirportCode,
                        // Positions shown to the user start at 1
                        segmentIndex = segmentIndex + 1,
                        type = AeroTextType.Body.MD.Bold
                    )
                }
            }

            // Options without a name or status type skip the text and badge, yet still get the
            // divider below.
            segment.optionsStatus.forEach { optionStatus ->
                if (optionStatus.name.isNotNullOrEmpty() && optionStatus.statusType != null) {
                    // The tag carries only the zero-based segment index, so every option in one
                    // segment shares it.
                    AppText(
                        modifier = Modifier.automationTag("special_assistance_request_screen_options_status" + "status_booked_${segmentIndex}"),
                        text = optionStatus.name,
                        textType = AeroTextType.Body.SM.Regular
                    )
                    Spacer(
                        modifier = Modifier
                            .size(AeroDimensions.dimension8)
                    )
                    // The pair's first value is the text colour and its second is the badge
                    // background.
                    val fontAndBackgroundColor = getFontAndBackgroundColor(optionStatus.statusType)
                    val textColor = fontAndBackgroundColor.first
                    val backgroundColor = fontAndBackgroundColor.second
                    Box(
                        modifier = Modifier.Companion
                            .automationTag("special_assistance_request_screen_options_status" + "status_type_${segmentIndex}")
                            .background(backgroundColor,
                                shape = RoundedCornerShape(AeroRadius.radiusFull)
                            )
                            .padding(
                                horizontal = AeroPaddings.padding8,
                                vertical = AeroPaddings.padding8
                            ),
                        contentAlignment = Alignment.Companion.Center
                    ) {
                        // A status name is preferred; otherwise the enum value's string form is
                        // used, and either one is normalised before display.
                        AppText(
                            text = (optionStatus.statusName ?: optionStatus.statusType.toString()).toNormalizedCapitalized(),
                            textType = AeroTextType.Label.MD.Bold,
                            color = textColor
                        )
                    }
                }
                AppDivider(
                    modifier = Modifier.Companion
                        .padding(
                            top = AeroPaddings.padding8
                        )
                )
            }
        }
    }
    // Shown after all segments on every render, even when there are no segments.
    AppText(
        modifier = Modifier.Companion
            .padding(top = AeroPaddings.padding12)
            .automationTag("special_assistance_request_screen_options_statuschange_request"),
        text = stringResource(R.string.mytrip_passengerdetails_assist_change_request)
    )

    // Visible while loading, so the shimmering button holds its place; afterwards it stays only if
    // requests exist. Example: loading false with no requests hides it, while loading true shows
    // it regardless.
    AnimatedVisibility(
        visible = hasRequests || loadingState,
    ) {
        // The shimmer modifier comes first in the chain and is switched on by the same loading
        // flag that keeps the button visible.
        AppButton(
            modifier = Modifier
                .shimmer(visible = loadingState)
                .fillMaxWidth()
                .padding(top = AeroPaddings.padding16)
                .automationTag("special_assistance_request_screen_options_statusanother_request_button"),
            text = stringResource(R.string.mytrip_assistance_request_button_another),
            onClick = onMakeAnotherRequestClick
        )
    }
}

/**
 * Composable so it can read the theme's colours during composition, returning a
 * text-and-background pair per status.
 */
@Composable
private fun getFontAndBackgroundColor(type: ResReservationStatusType): Pair<Color, Color> {
    return when (type) {
        ResReservationStatusType.CONFIRMED -> {
            TrinityTheme.aeroColors.text.success to TrinityTheme.aeroColors.background.success
        }
        ResReservationStatusType.NOT_REQUESTED -> {
            TrinityTheme.aeroColors.text.warning to TrinityTheme.aeroColors.background.warning
        }
        // Cancelled and refused share the error colours.
        ResReservationStatusType.CANCELLED,
        ResReservationStatusType.REFUSED -> {
            TrinityTheme.aeroColors.text.error to TrinityTheme.aeroColors.background.error
        }
        else -> {
            // Every other status type gets the information colours, so the when covers all enum
            // values.
            TrinityTheme.aeroColors.text.information to TrinityTheme.aeroColors.background.information
        }
    }
}
