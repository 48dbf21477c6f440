/*
 * Renders one flight result card in Compose: an optional tinted highlight banner, a header with
 * airline and status, departure and arrival times around the total duration, segments, and a set
 * of optional action rows. FlightListCard wraps everything in an AppCard and hands the model to
 * CardContent. CardContent turns FlightListCardData into header and time data through extension
 * mappers and decides from its flags which rows to compose. The only state the file keeps is the
 * cabin-options expansion flag inside CardContent. Every user action goes out through
 * caller-supplied lambdas, and all spacing, colours and radii come from theme tokens.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.extension.cheapestCabinOption
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.extension.toFlightListCardHeaderData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.extension.toFlightListCardTimeSectionData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.extension.toHoursAndMinutes
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightHighlightedInfoDetails
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardCabinOptionData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardHeaderData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardTimeSectionData
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AirlineLogo
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.SeverityStatusChip
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Public entry for the card. Two flags here are easy to confuse. isCompact reaches CardContent as
 * its showExtraAirlines and controls the airline logo column in the header. The local
 * showExtraAirlines only controls the card border and whether tapping the card reports a cabin
 * selection. isExpanded is passed through to the time and segment views and to their automation
 * tags.
 */
@Composable
fun FlightListCard(
    modifier: Modifier = Modifier,
    data: FlightListCardData,
    variation: String? = OptimizelyVariationType.ORIGINAL.key,
    isCompact: Boolean = true,
    showExtraAirlines: Boolean = true,
    isExpanded: Boolean = false,
    elevation: Dp = AeroElevations.elevation2,
    onDetailClick: () -> Unit = {},
    onCabinOptionsExpanded: () -> Unit = {},
    onSeatMapClick: () -> Unit = {},
    onInfoClick: () -> Unit = {},
    onCabinClassSelected: (String?) -> Unit = {},
) {
    // True only when the highlight label is non-null and non-empty. The remember is keyed on data,
    // so the value is recomputed for each new data instance. The same flag drives both the
    // background tint and the banner visibility, which keeps them in step.
    val hasInfo by remember(data) {
        derivedStateOf { data.flightHighlightedInfoDetails?.label.isNotNullOrEmpty() }
    }

    // The tinted background sits behind both the banner and the card. The banner therefore shows
    // as a tinted strip above the card, and both use the same corner radius. When hasInfo is false
    // the plain Modifier adds nothing.
    Box(modifier = modifier
        .fillMaxWidth()
        .automationTag("flight_list_card_wrapper")
        .then(
            if (hasInfo) Modifier.background(TrinityTheme.aeroColors.background.highlight, shape = RoundedCornerShape(AeroRadius.radius8Alt))
            else Modifier
        ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The banner is composed above the card and expands or collapses with hasInfo.
            HighlightInfo(
                isVisible = hasInfo,
                details = data.flightHighlightedInfoDetails,
                onInfoClick = onInfoClick
            )
            // With showExtraAirlines set, a tap anywhere on the card calls onCabinClassSelected
            // with null, meaning no specific cabin was picked. Without it, taps do nothing and the
            // border is hidden.
            AppCard(
                modifier = Modifier.fillMaxWidth(),
                elevationDp = elevation,
                shape = RoundedCornerShape(AeroRadius.radius8Alt),
                onClick = {
                    if (showExtraAirlines) onCabinClassSelected(null)
                },
                showBorder = showExtraAirlines
            ) {
                CardContent(
                    data = data,
                    onCabinClassSelected = onCabinClassSelected,
                    onDetailClick = onDetailClick,
                    variation = variation,
                    onSeatMapClick = onSeatMapClick,
                    showExtraAirlines = isCompact,
                    isExpanded = isExpanded,
                    onCabinOptionsExpanded = onCabinOptionsExpanded
                )
            }
        }
    }
}

/**
 * Lays out the fixed header, times and segments first, then each conditional row in a fixed order:
 * availability or waitlist, rebooked or confirmed label, pricing with cabin options, and seat-map
 * link.
 */
@Composable
private fun CardContent(
    data: FlightListCardData,
    onCabinClassSelected: (String) -> Unit,
    onDetailClick: () -> Unit,
    variation: String?,
    onSeatMapClick: () -> Unit,
    showExtraAirlines: Boolean,
    isExpanded: Boolean,
    onCabinOptionsExpanded: () -> Unit
) {

    // Starts collapsed and is flipped only by the price button. It has no remember key, so it is
    // not reset when a new data object arrives at the same composition position.
    var cabinExpanded by remember { mutableStateOf(false) }
    // The outer column adds only vertical padding. Rows below apply their own horizontal padding,
    // which lets the scrolling cabin list reach the card edges.
    Column(
        Modifier
            .padding(vertical = AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            Modifier
                .padding(horizontal = AeroPaddings.padding16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopSection(
                data.toFlightListCardHeaderData(),
                showExtraAirlines
            )
            Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
            TimesSection(data.toFlightListCardTimeSectionData(), isExpanded)
            FlightListCardSegmentView(data.segmentList, isExpanded)
        }
        // The availability or waitlist row needs three things: a known (non-null) availability
        // flag, the row-button flag, and a flight that is not rebooked. An availability tap
        // forwards the cabin code string, and a waitlist tap opens the details.
        if (data.isSeatAvailableOrWaitingList != null && data.isFlightCardRowButtonToBeDisplayed && !data.isRebooked) {
            FlightListCardRowAndAvailabilityOrWaitlistButton(
                modifier = Modifier.padding(horizontal = AeroPaddings.padding16),
                isSeatAvailableOrWaitingList = data.isSeatAvailableOrWaitingList,
                onAvailabilityClick = { onCabinClassSelected(it) },
                onWaitlistClick = onDetailClick
            )
        }
        // A same-day-return flight that is not rebooked can show both this label and the
        // availability row above. A rebooked flight only ever gets this label.
        if ((data.isRebooked || data.isSameDayReturn) && data.isFlightCardRowButtonToBeDisplayed) {
            FlightListCardRowRebookedOrConfirmedLabelView(
                modifier = Modifier.padding(horizontal = AeroPaddings.padding16),
                isRebooked = data.isRebooked,
                onClick = onDetailClick
            )
        }
        if (data.cabinOptions.isNotEmpty()) {
            // Even with a non-empty list this can be null. In that case neither the pricing row
            // nor the cabin options appear.
            val cheapestOption = data.cabinOptions.cheapestCabinOption()
            if (cheapestOption != null) {
                // The button label is the selected cabin class code. onCabinOptionsExpanded fires
                // only on the collapsed-to-expanded change. For example, the first tap expands and
                // notifies, the second tap collapses without notifying, and the third tap notifies
                // again.
                FlightListCardRowAndPricingButton(
                    modifier = Modifier.padding(horizontal = AeroPaddings.padding16),
                    data = cheapestOption,
                    seatMapButtonDisplayVariation = variation.orEmpty(),
                    priceButtonLabel = data.selectedCabinClassCode,
                    isExpanded = cabinExpanded,
                    onPriceClick = {
                        cabinExpanded = !cabinExpanded
                        if (cabinExpanded) onCabinOptionsExpanded()
                    },
                    onDetailClick = onDetailClick,
                    onSeatMapClick = onSeatMapClick
                )
                // The selected cabin class code is passed as the section's variation. The section
                // fades in and out with cabinExpanded rather than being removed abruptly.
                AnimatedVisibility(visible = cabinExpanded) {
                    CabinOptionsSection(
                        cabinOptions = data.cabinOptions,
                        variation = data.selectedCabinClassCode,
                        onCabinClassSelected = { onCabinClassSelected(it) }
                    )
                }
            }
        }
        // The link appears only for seat-map-eligible flights when the variation equals the
        // VARIATION_B_LINK key. A null variation never matches. The pricing row instead receives
        // variation.orEmpty() for its own seat-map button.
        if (data.isSeatMapEligible && variation == OptimizelyVariationType.VARIATION_B_LINK.key) ViewSeatMapLink(
            onSeatMapClick
        )
    }
}

/**
 * Builds the header row: an optional airline column on the left and, at most, one status element
 * pushed to the right edge.
 */
@Composable
private fun TopSection(data: FlightListCardHeaderData, showExtraAirlines: Boolean) {

    Row(
        Modifier.fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // This flag is FlightListCard's isCompact, not its showExtraAirlines.
        if (showExtraAirlines) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AirlineLogo(
                    airlineCode = data.airlineCode,
                    airlineName = data.airlineName,
                    type = AeroTextType.Label.MD.Medium,
                    automationTagPrefix = "flight_list_card_"
                )
                // The extra-airline line is shown only for a positive count. The count is passed
                // both as the plural quantity and as the format argument.
                if (data.extraAirlinesSize > 0) {
                    Spacer(modifier = Modifier.height(AeroPaddings.padding2))
                    AppText(
                        modifier = Modifier.automationTag("flight_list_card_extra_airlines"),
                        text = pluralStringResource(
                            R.plurals.a,
                            data.extraAirlinesSize,
                            data.extraAirlinesSize
                        ),
                        color = TrinityTheme.aeroColors.content.secondary,
                        type = AeroTextType.Label.MD.Regular
                    )
                }
            }
        }

        when {
            // Cancellation wins over transfers and stops. When cancelled, only the error-severity
            // chip is shown on the right.
            data.isCancelled -> {
                Spacer(modifier = Modifier.weight(1f))

                SeverityStatusChip(
                    modifier = Modifier.automationTag("flight_list_card_not_available_chip_view"),
                    status = stringResource(id = R.string.T3),
                    severity = Severity.Error
                )
            }

            // The weighted spacer pushes the logo to the right edge. If a flight has both a
            // transfer and stops, only the transfer logo is drawn.
            data.hasTransfer || data.stopAtList.isNotEmpty() -> {
                Spacer(modifier = Modifier.weight(1f))
                when {
                    data.hasTransfer -> TopRightLogo()
                    // Passing the stop list, instead of calling with no argument, makes
                    // TopRightLogo choose the stop variant.
                    data.stopAtList.isNotEmpty() -> TopRightLogo(data.stopAtList)
                }
            }
        }
    }
}

/**
 * Departure sits on the left, arrival on the right, and the duration in between. If flightDuration
 * is null the middle column is missing and SpaceBetween pushes the two time columns to the edges.
 */
@Composable
private fun TimesSection(data: FlightListCardTimeSectionData, isExpanded: Boolean) {
    Row(
        Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TimeSection(
            data = data,
            isExpanded = isExpanded
        )
        data.flightDuration?.let {
            // The weight gives the duration column all the width between the two time columns, so
            // its centred text sits mid-card.
            Column(
                Modifier
                    .weight(1.0f)
                    .padding(AeroPaddings.padding12),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The pair supplies hours as the first format argument and minutes as the second.
                val time = it.toHoursAndMinutes()
                AppText(
                    modifier = Modifier.automationTag("flight_list_card_total_duration_value", isExpanded),
                    text = stringResource(R.string.T1, time.first, time.second),
                    type = AeroTextType.Label.MD.Bold,
                )
                Spacer(modifier = Modifier.height(AeroPaddings.padding2))
                AppText(
                    modifier = Modifier.automationTag("flight_list_card_total_duration_title", isExpanded),
                    text = stringResource(R.string.u0),
                    type = AeroTextType.Label.MD.Regular,
                    color = TrinityTheme.aeroColors.content.secondary,
                    textAlign = TextAlign.Center
                )
            }
        }
        TimeSection(
            isLeft = false,
            data = data,
            isExpanded = isExpanded
        )
    }
}

/**
 * One composable serves both sides. isLeft selects the departure or arrival fields, the column
 * alignment, and the id used in the automation tags.
 */
@Composable
private fun TimeSection(isLeft: Boolean = true, data: FlightListCardTimeSectionData, isExpanded: Boolean = false) {
    // Used in the tags, for example "flight_list_card_departure_time" or
    // "flight_list_card_arrival_time".
    val id = if (isLeft) "departure" else "arrival"
    Column(
        Modifier
            .wrapContentWidth(),
        horizontalAlignment = if (isLeft) Alignment.Start else Alignment.End
    ) {
        // The date line appears on both sides only when the day difference is positive. The left
        // side shows departureDate, and the right side shows the plural day count, for example 1
        // picks the singular form. With a difference of zero neither side shows a date line, so
        // the columns stay aligned.
        if (data.inboundDateDifferenceInDays > 0) {
            AppText(
                modifier = Modifier.automationTag("flight_list_card_${id}_difference", isExpanded),
                text = if (isLeft) data.departureDate else pluralStringResource(
                    R.plurals.b,
                    data.inboundDateDifferenceInDays,
                    data.inboundDateDifferenceInDays
                ),
                type = AeroTextType.Label.MD.Regular,
                color = TrinityTheme.aeroColors.content.secondary,
                maxLines = 1
            )

        }
        // The check covers either scheduled time, so both columns show this line if at least one
        // value is present. A missing side renders an empty string, which keeps the two columns
        // the same height.
        if (data.scheduledLocalDepartureTime.isNotNullOrEmpty() || data.scheduledLocalArrivalTime.isNotNullOrEmpty()) {
            AppText(
                modifier = Modifier.automationTag("flight_list_card_${id}_scheduled_time", isExpanded),
                text = if (isLeft) data.scheduledLocalDepartureTime
                    ?: "" else data.scheduledLocalArrivalTime
                    ?: "",
                type = AeroTextType.Label.MD.Bold,
                maxLines = 1,
                color = TrinityTheme.aeroColors.text.disabled
            )
        }
        // A null color leaves AppText's default. Cancelled flights get the disabled colour
        // instead.
        AppText(
            modifier = Modifier.automationTag("flight_list_card_${id}_time", isExpanded),
            text = if (isLeft) data.departureTime else data.arrivalTime,
            type = AeroTextType.Body.XL.Bold,
            color = if (data.isCancelled) TrinityTheme.aeroColors.text.disabled else null,
            maxLines = 1
        )
    }
}

/**
 * Shows the cabin choices as a row of cards. With fewer than three options the cards share the
 * width; with three or more they scroll sideways.
 */
@Composable
private fun CabinOptionsSection(
    cabinOptions: List<FlightListCardCabinOptionData>,
    variation: String?,
    onCabinClassSelected: (String) -> Unit
) {
    Column(
        verticalArrangement =
            Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The heading is shown only when there is more than one option to choose between.
        if (cabinOptions.size > 1) AppText(
            modifier = Modifier
                .padding(horizontal = AeroPaddings.padding16, vertical = 0.dp)
                .padding(top = AeroPaddings.padding12),
            text = stringResource(id = R.string.Z),
            type = AeroTextType.Label.MD.Medium,
        )
        // The row height is measured from its children's maximum intrinsic height.
        Row(
            modifier = Modifier
                .automationTag("flight_list_card_cabin_list_wrapper")
                .height(IntrinsicSize.Max)
                .fillMaxWidth()
                .then(
                    // Fewer than three options share the row width; more options scroll sideways
                    if (cabinOptions.size < 3) {
                        // In the shared-width mode the whole row is inset by 16 on both sides.
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = AeroPaddings.padding16, vertical = 0.dp)
                    } else Modifier.horizontalScroll(rememberScrollState())
                ),
            horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding8),
            verticalAlignment = Alignment.Top,
        ) {
            // With fewer than three options each card gets an equal weight; for example, two cards
            // each take half of the width left after the 8-wide gap. With three or more, each card
            // has a fixed width. Only the first card gets start padding and only the last gets end
            // padding, so the scrolled content lines up with the card's content inset at rest.
            cabinOptions.forEachIndexed { index, data ->
                FlightListCardCabinOptionCard(
                    modifier = Modifier
                        .padding(top = AeroPaddings.padding12)
                        .then(
                            if (cabinOptions.size < 3) {
                                Modifier.weight(1.0f)
                            } else Modifier.width(AeroDimensions.dimension160).then(
                                when (index) {
                                    // Index 0 is checked first. This is unambiguous because this
                                    // branch runs only when lastIndex is at least 2.
                                    0 -> Modifier.padding(start = AeroPaddings.padding16)
                                    cabinOptions.lastIndex -> Modifier.padding(end = AeroPaddings.padding16)
                                    else -> Modifier
                                }
                            )
                        ),
                    cabinData = data,
                    variation = variation,
                    onCabinClassSelected = { onCabinClassSelected(it) }
                )
            }
        }
    }
}

/**
 * The whole padded row is one debounced click target that calls onSeatMapClick. The icon and label
 * share the link colour.
 */
@Composable
private fun ViewSeatMapLink(onSeatMapClick: () -> Unit) {
    Row(
        modifier = Modifier
            .automationTag("flight_list_card_view_seat_map_wrapper")
            .fillMaxWidth()
            .padding(
                top = AeroPaddings.padding16,
                start = AeroPaddings.padding16,
                end = AeroPaddings.padding16
            )
            .clickableDebounce { onSeatMapClick() },
        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppIconSquare(
            modifier = Modifier.automationTag("flight_list_card_view_seat_map_icon"),
            resId = R.drawable.h0,
            color = TrinityTheme.aeroColors.content.link
        )
        AppText(
            modifier = Modifier.automationTag("flight_list_card_view_seat_map_label"),
            text = stringResource(R.string.r0),
            type = AeroTextType.Body.SM.Medium,
            color = TrinityTheme.aeroColors.content.link
        )
    }
}

/**
 * Draws the banner contents: an optional pictogram, the label, and an information icon for one
 * specific code. Visibility is controlled by the caller's flag, not by details.
 */
@Composable
private fun HighlightInfo(
    isVisible: Boolean,
    details: FlightHighlightedInfoDetails? = null,
    onInfoClick: () -> Unit
) {
    // True only when details.code equals the literal "MANDATORY_SAF". It is keyed on details, so a
    // new details object recomputes it.
    val isShowInfoButton =
        remember(details) { derivedStateOf { details?.code == "MANDATORY_SAF" } }
    // If isVisible were true while details was null, this would render an empty label with no
    // icons.
    AnimatedVisibility(visible = isVisible) {
        FlowRow(
            modifier = Modifier
                .automationTag("flight_list_card_highlight_info_wrapper")
                .fillMaxWidth()
                .padding(
                    horizontal = AeroPaddings.padding12,
                    vertical = AeroPaddings.padding8
                ),
            horizontalArrangement = Arrangement.Start,
            verticalArrangement = Arrangement.Center

        ) {
            // The pictogram and its trailing spacer appear only when a URL is present. The image
            // is tinted with the primary content colour, and the spacer width reuses a border
            // token.
            details?.pictogramUrl?.let {
                ImgStaticUrlImage(
                    url = it,
                    placeholderRes = null,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .automationTag("flight_list_card_highlight_info_icon")
                        .size(AeroDimensions.dimension24),
                    scale = ContentScale.Fit,
                    filter = ColorFilter.tint(TrinityTheme.aeroColors.content.primary)
                )
                Spacer(Modifier.width(AeroBorders.borderHeavy))
            }

            // The weight makes the label fill the remaining width, so the information icon sits at
            // the end of the line.
            AppText(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
                    .automationTag("flight_list_card_highlight_info_text"),
                text = details?.label ?: "",
                type = AeroTextType.Label.MD.Medium
            )
            // Because clickableDebounce is applied before the padding, the start padding is also
            // part of the tap area.
            if (isShowInfoButton.value) {
                AppIconSquare(
                    modifier = Modifier
                        .clickableDebounce { onInfoClick() }
                        .align(Alignment.CenterVertically)
                        .automationTag("flight_list_card_highlight_info_information_icon")
                        .padding(start = AeroPaddings.padding12),
                    resId = R.drawable.U,
                    color = TrinityTheme.aeroColors.content.informative
                )
            }
        }
    }
}

/**
 * With a null list it shows the transfer icon and label. Any non-null list gives the stop icon,
 * label, and tag prefix.
 */
@Composable
private fun TopRightLogo(list: List<String>? = null) {
    // For stops, a single non-empty entry is uppercased into the formatted label; for example,
    // "cdg" becomes "CDG". An empty list, two or more stops, or one empty string fall back to the
    // generic stop label. TopSection never passes an empty list.
    val (drawableRes, text, idPrefix) =
        if (list == null) {
            Triple(R.drawable.t, stringResource(R.string.Y), "transfer")
        } else
            Triple(
                R.drawable.u,
                if (list.size <= 1 && !list.firstOrNull().isNullOrEmpty()) stringResource(
                    R.string.t0,
                    (list.firstOrNull() ?: "").uppercase()
                ) else stringResource(R.string.s0),
                "stop_at"
            )
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The tag is built from idPrefix, giving "flight_list_card_transfer_logo" or
        // "flight_list_card_stop_at_logo".
        AppIconSquare(
            modifier = Modifier
                .automationTag("flight_list_card_${idPrefix}_logo"),
            resId = drawableRes,
            size = AeroDimensions.dimension16,
            color = TrinityTheme.aeroColors.content.primary
        )
        Spacer(modifier = Modifier.width(AeroPaddings.padding2))
        // The label tag follows the same prefix pattern as the icon.
        AppText(
            modifier = Modifier
                .automationTag("flight_list_card_${idPrefix}_label"),
            text = text,
            type = AeroTextType.Label.MD.Medium
        )
    }
}
