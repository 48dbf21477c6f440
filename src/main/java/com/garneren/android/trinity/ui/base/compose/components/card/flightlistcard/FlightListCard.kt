/*
 * Renders a flight search result card in Jetpack Compose by converting one FlightListCardData,
 * through extension mappers, into header, time and pricing pieces stacked inside an AppCard. The
 * header shows an airline logo with an optional extra-airlines count and, on the right, either a
 * transfer or a stop indicator; below it the time row places departure, an optional total duration
 * and arrival. The card keeps one piece of local state, whether the cabin options are expanded,
 * which the pricing row toggles and which drives an animated row of cabin option cards. Selection
 * leaves the card through onFlightSelected: null for a tap on the card body, and whatever each
 * cabin option card passes for its own taps. The preview functions render sample lists from
 * parameter providers.
 */
package com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.garneren.android.trinity.ui.base.compose.R
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.extension.toFlightListCardHeaderData
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.extension.toFlightListCardTimeSectionData
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.extension.toRecommendedCabinOption
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model.FlightListCardCabinOptionData
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model.FlightListCardHeaderData
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model.FlightListCardTimeSectionData
import com.garneren.android.trinity.ui.base.compose.components.text.TextComponent
import com.garneren.android.trinity.ui.base.compose.components.text.TextType
import com.garneren.android.trinity.ui.base.compose.components.widget.AppCard
import com.garneren.android.trinity.ui.base.compose.extension.tag
import com.garneren.android.trinity.ui.base.compose.theme.AppTheme
import com.garneren.android.trinity.ui.base.compose.theme.Dimens
import com.garneren.android.trinity.ui.base.compose.theme.TrinityTheme
import com.synofen.android.trinity.ui.base.model.Airline

/**
 * A card for displaying various flight information, based on a [FlightListCardData] model
 *
 * Parameters:
 * @param modifier optional [Modifier] for this card
 * @param data data model to be displayed
 * @param isSelected whether the card can be clicked or not
 * @param onFlightDetailsClick lambda to be called on flight details button click
 * @param onFlightSelected lambda to be called when the card or one of its cabin options is selected
 *
 */
@Composable
fun FlightListCard(
    modifier: Modifier = Modifier,
    data: FlightListCardData,
    isSelected: Boolean = true,
    onFlightDetailsClick: () -> Unit,
    onFlightSelected: (String?) -> Unit
) {
    AppCard(
        modifier = modifier
            .fillMaxWidth()
            .tag(testTag = "flight_list_card_wrapper"),
        shape = RoundedCornerShape(Dimens.radius)
    ) {
        // Held with remember rather than rememberSaveable, so the expanded state resets to
        // collapsed whenever the card leaves composition, for example when it scrolls out of a
        // LazyColumn.
        var isCabinOptionsExpanded by remember { mutableStateOf(false) }

        // When isSelected is false only this body click is disabled; the cabin option cards keep
        // their own onFlightSelected path. Padding comes after clickable, so the click area
        // includes the vertical padding.
        Column(
            modifier = Modifier
                .clickable(
                    enabled = isSelected
                ) {
                    // Null marks a tap on the card itself, as opposed to a choice of a particular
                    // cabin option.
                    onFlightSelected(null)
                }
                .padding(vertical = Dimens.spacingM)
        ) {
            // Horizontal padding goes on this inner column and not the outer one, so that with
            // three or more cabin options the scrolling row below can run to the card edges.
            Column(
                modifier = Modifier.padding(
                    horizontal = Dimens.spacingM
                )
            ) {
                TopSection(data = data.toFlightListCardHeaderData())

                Spacer(
                    modifier = Modifier.height(Dimens.spacingXs)
                )

                TimesSection(data = data.toFlightListCardTimeSectionData())

                FlightListCardSegmentView(segmentList = data.segmentList)
            }

            if (data.cabinOptions.isNotEmpty()) {
                // Even with a non-empty list, a null result here hides both the pricing row and
                // the expandable options.
                val recommendedCabinOption = data.cabinOptions.toRecommendedCabinOption()
                recommendedCabinOption?.let {
                    // The row receives the expanded flag so it can reflect the current state, and
                    // its expand callback flips the flag that AnimatedVisibility reads below.
                    FlightListCardRowAndPricingButton(
                        modifier = Modifier.padding(
                            horizontal = Dimens.spacingM
                        ),
                        firstCabinOptionData = it,
                        isExpanded = isCabinOptionsExpanded,
                        onExpandClick = { isCabinOptionsExpanded = !isCabinOptionsExpanded },
                        onButtonClick = onFlightDetailsClick
                    )

                    AnimatedVisibility(visible = isCabinOptionsExpanded) {
                        // The full list is passed, including the option already shown as the
                        // recommended one.
                        CabinOptionsSection(data.cabinOptions, onFlightSelected = onFlightSelected)
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun PreviewFlightCard(
    @PreviewParameter(FlightListCardDataProvider::class) data: List<FlightListCardData>
) {
    AppTheme {
        LazyColumn(
            modifier = Modifier
                .background(TrinityTheme.colors.background)
                .padding(horizontal = Dimens.spacingM)
        ) {
            // Each sample from the provider becomes one card, using the default isSelected of true
            // and callbacks that do nothing.
            items(data) {
                FlightListCard(
                    data = it,
                    onFlightDetailsClick = {},
                    onFlightSelected = {}
                )
            }
        }
    }
}

@Composable
private fun TopSection(
    data: FlightListCardHeaderData
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // The whole left column, extra-airlines text included, is shown only when the code is
        // non-null, airlineForKey finds an entry and that entry has a logo; otherwise the count is
        // not shown either.
        data.airlineCode?.let { Airline.airlineForKey(it) }?.logo?.let {
            Column(
                modifier = Modifier
                    .wrapContentSize()
            ) {
                Image(
                    painterResource(it),
                    contentDescription = "",
                    modifier = Modifier.tag(testTag = "flight_list_card_airline_logo")
                )

                // The count is passed twice: once to choose the plural form and once as the format
                // argument, so 2 picks the plural form and formats it with 2.
                if (data.extraAirlinesSize > 0) {
                    Spacer(
                        modifier = Modifier.height(Dimens.spacingL)
                    )

                    TextComponent(
                        modifier = Modifier.tag(testTag = "flight_list_card_extra_airlines"),
                        text = pluralStringResource(
                            id = R.plurals.flight_list_card_extra_airlines,
                            data.extraAirlinesSize,
                            data.extraAirlinesSize
                        ),
                        textType = TextType.Body.Body3,
                        color = TrinityTheme.colors.textSecondary
                    )
                }
            }
        }

        // The weighted spacer pushes the indicator to the right edge. Transfer wins over stops
        // when both are present, because the when below checks hasTransfer first.
        if (data.hasTransfer || data.stopAtList.isNotEmpty()) {
            Spacer(modifier = Modifier.weight(1f))

            when {
                data.hasTransfer -> {
                    // With no argument stopAtList is null, which TopRightLogo maps to the transfer
                    // icon and label.
                    TopRightLogo()
                }

                data.stopAtList.isNotEmpty() -> {
                    TopRightLogo(stopAtList = data.stopAtList)
                }
            }
        }
    }
}

@Preview
@Composable
private fun TimeSectionPreview(
    @PreviewParameter(FlightListCardTimeSectionDataProvider::class) data: List<FlightListCardTimeSectionData>
) {
    AppTheme {
        // Each sample is drawn as a departure and arrival pair side by side, covering both
        // branches of TimeSection.
        data.forEach {
            Column(
                modifier = Modifier
            ) {
                Row(
                    modifier = Modifier
                        .background(TrinityTheme.colors.background)
                        .padding(
                            horizontal = Dimens.spacingM
                        )
                ) {
                    TimeSection(data = it)

                    Spacer(modifier = Modifier.width(Dimens.spacingM))

                    TimeSection(isDeparture = false, data = it)
                }
            }
        }
    }
}

@Preview
@Composable
private fun TopRightLogoPreview() {
    AppTheme {
        // A null list previews the transfer variant.
        TopRightLogo(stopAtList = null)
    }
}

@Composable
private fun TimesSection(
    data: FlightListCardTimeSectionData
) {
    // With SpaceBetween, departure sits at the left edge and arrival at the right edge; the
    // duration column is centred between them when present, and when totalDuration is null only
    // the two time columns remain, still pushed to the edges.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TimeSection(data = data)

        data.totalDuration?.let {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                TextComponent(
                    modifier = Modifier.tag(
                        testTag = "flight_list_card_total_duration_value"
                    ),
                    text = it,
                    textType = TextType.Body.Body3Bold
                )

                Spacer(
                    modifier = Modifier.height(Dimens.spacingL)
                )

                TextComponent(
                    modifier = Modifier.tag(
                        testTag = "flight_list_card_total_duration_title"
                    ),
                    text = stringResource(id = R.string.flight_list_card_total_duration),
                    textType = TextType.Body.Body3,
                    color = TrinityTheme.colors.textSecondary
                )
            }
        }

        TimeSection(isDeparture = false, data)
    }
}

@Composable
private fun TimeSection(isDeparture: Boolean = true, data: FlightListCardTimeSectionData) {
    // Used only to build distinct test tags for the two sides, for example
    // flight_list_card_arrival_time.
    val labelTag = if (isDeparture) "departure" else "arrival"

    // End alignment on the arrival side keeps its texts flush with the right edge of the row.
    Column(
        horizontalAlignment = if (isDeparture) Alignment.Start else Alignment.End
    ) {
        // The day-difference line appears only for a positive count. Departure shows the
        // ready-made differenceLabel, while arrival formats the count through a plural resource,
        // so 1 uses the singular form and 2 the plural.
        if (data.differenceInDays > 0) {
            TextComponent(
                modifier = Modifier.tag(testTag = "flight_list_card_${labelTag}_difference"),
                text = if (isDeparture) {
                    data.differenceLabel
                } else {
                    pluralStringResource(
                        R.plurals.flight_list_card_difference_in_days,
                        data.differenceInDays,
                        data.differenceInDays
                    )
                },
                textType = TextType.Body.Body3,
                color = TrinityTheme.colors.textSecondary
            )
        }

        TextComponent(
            modifier = Modifier.tag(testTag = "flight_list_card_${labelTag}_time"),
            text = if (isDeparture) data.departureTime else data.arrivalTime,
            textType = TextType.Subheading.Bold
        )
    }
}

@Composable
private fun TopRightLogo(
    stopAtList: List<String>? = null
) {
    // These vals are declared without values and assigned exactly once in each branch of the when
    // below; the compiler enforces that every branch assigns all three.
    val key: String
    val logoRes: Int
    val textString: String

    // Only null selects the transfer variant; any non-null list, even an empty one, selects the
    // stop variant.
    when {
        stopAtList == null -> {
            key = "transfer"
            logoRes = R.drawable.ic_transfer
            textString = stringResource(id = R.string.flight_list_card_transfer)
        }

        else -> {
            key = "stop_at"
            logoRes = R.drawable.ic_stop_at

            // Several stops get the generic label. For a single stop the airport string is
            // uppercased into the formatted label, so a list holding "ist" gives a label built
            // with "IST". An empty list or a blank first entry falls back to the generic label.
            if (stopAtList.size > 1) {
                textString = stringResource(id = R.string.flight_list_card_stop_at)
            } else {
                val airport = stopAtList.firstOrNull()

                textString = if (airport.isNullOrEmpty()) {
                    stringResource(id = R.string.flight_list_card_stop_at)
                } else {
                    stringResource(id = R.string.flight_list_card_stop_at_airport, airport.uppercase())
                }
            }
        }
    }

    Row {
        // The key chosen above also goes into the test tags, giving flight_list_card_transfer_logo
        // or flight_list_card_stop_at_logo.
        Image(
            modifier = Modifier
                .size(Dimens.spacingM)
                .tag(testTag = "flight_list_card_${key}_logo"),
            colorFilter = ColorFilter.tint(TrinityTheme.colors.iconPrimary),
            painter = painterResource(id = logoRes),
            contentDescription = ""
        )

        Spacer(modifier = Modifier.width(Dimens.spacingL))

        TextComponent(
            modifier = Modifier.tag(testTag = "flight_list_card_${key}_label"),
            text = textString,
            textType = TextType.Body.Body3Medium
        )
    }
}

@Composable
private fun CabinOptionsSection(
    cabinOptions: List<FlightListCardCabinOptionData>,
    onFlightSelected: (String?) -> Unit
) {
    Column(
        modifier = Modifier
    ) {

        // The section title appears only when there is more than one option to choose from.
        if (cabinOptions.size > 1) {
            TextComponent(
                modifier = Modifier
                    .padding(horizontal = Dimens.spacingM)
                    .padding(top = Dimens.spacingS),
                text = stringResource(id = R.string.flight_list_card_cabin_options_title),
                textType = TextType.Body.Body3Medium
            )
        }

        // Up to two options share the width; more options scroll horizontally
        val rowModifier = if (cabinOptions.size < 3) {
            // The padding matches the card content above, and the weighted cards share the
            // remaining width.
            Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimens.spacingM)
        } else {
            // No horizontal padding here; instead the first and last cards receive edge margins
            // below, so scrolled content can reach the card edges.
            Modifier
                .horizontalScroll(rememberScrollState())
        }

        // IntrinsicSize.Max sizes the row to the tallest card's intrinsic height. The scroll
        // modifier, when used, is chained after fillMaxWidth, so the row fills the card width and
        // scrolls its content inside it.
        Row(
            modifier = Modifier
                .tag("flight_list_card_cabin_list_wrapper")
                .height(IntrinsicSize.Max)
                .fillMaxWidth()
                .then(rowModifier),
            horizontalArrangement = Arrangement.spacedBy(Dimens.spacingXs)
        ) {
            cabinOptions.forEachIndexed { index, data ->
                val baseModifier = Modifier.padding(top = Dimens.spacingS)

                // This repeats the size check used for rowModifier, so weights are used only in
                // the non-scrolling row, where they give one or two cards equal widths.
                val conditionalModifier = if (cabinOptions.size < 3) {
                    Modifier.weight(1f)
                } else {
                    // Index 0 is matched first. Because this branch needs at least three options,
                    // the first and last indexes always differ, so each edge card gets exactly one
                    // margin.
                    val startEndMargin = when (index) {
                        0 -> Modifier.padding(start = Dimens.spacingM)
                        cabinOptions.lastIndex -> Modifier.padding(end = Dimens.spacingM)
                        else -> Modifier
                    }
                    // Padding is applied before width, so the margin sits outside the fixed 140dp;
                    // an edge card takes 140dp plus spacingM, and a middle card takes exactly
                    // 140dp.
                    startEndMargin.then(Modifier.width(140.dp))
                }

                FlightListCardCabinOptionsCard(
                    modifier = baseModifier.then(conditionalModifier),
                    data = data,
                    onFlightSelected = onFlightSelected
                )
            }
        }
    }
}
