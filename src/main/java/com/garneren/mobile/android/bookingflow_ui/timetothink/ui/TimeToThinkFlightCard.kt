/*
 * Renders the booking flow's time-to-think flight summary card from a result state. The public
 * card unwraps Success data, lays out one or two flight legs through the private leg composable,
 * then shows a divider and a price block. Any state other than Success yields null trip data, so
 * times and dates become empty strings and the search type falls back to one-way, which shows only
 * the outbound leg. Each leg's edit icon reports its direction through a dialog-type callback, and
 * the price block forwards its own summary click. A preview stacks a header image above the card,
 * both built from the inbound header mapping.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.BookingHeaderImageComposable
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.BookingHeaderPriceInformationComposable
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkDialogType
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkResultState
import com.garneren.mobile.android.common.util.extension.dateTripFormat
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppVerticalDivider
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmerBox
import com.garneren.mobile.android.ui.base.compose.components.text.Text
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.testTag
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickable

/**
 * The state parameter drives both the content and the loading shimmer. onDialogNeeded receives
 * OUTBOUND or INBOUND depending on which leg's edit icon is tapped, and onViewPriceSummaryClick is
 * passed on to the price block.
 */
@Composable
fun TimeToThinkFlightCard(
    state: TimeToThinkResultState,
    onDialogNeeded: (TimeToThinkDialogType) -> Unit,
    onViewPriceSummaryClick: () -> Unit
) {

    // Cache tripInfo so it's only recomputed when `state` actually changes
    val tripInfo by remember(state) {
        // The safe cast turns Loading or any other non-Success state into null, so every leg field
        // below takes its fallback value.
        derivedStateOf { (state as? TimeToThinkResultState.Success)?.data }
    }

    // The horizontal padding on the outer box insets the whole card from the screen edges.
    Box(
        modifier = Modifier
            .padding(horizontal = Dimens.contentHorizontalPadding)
    ) {
        // The shimmer is active only while the state is Loading, and it is clipped to the same
        // corner radius used for the card shape.
        AppCard(
            modifier = Modifier.shimmerBox(
                state is TimeToThinkResultState.Loading,
                RoundedCornerShape(Dimens.cornerRadius)
            )
        ) {
            // Block 1 – Flight information
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .padding(horizontal = Dimens.contentHorizontalPadding),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Outbound flight unit
                ConnectionInformation(
                    modifier = Modifier
                        .weight(1f),
                    origin = tripInfo?.getOrigin.dateTripFormat(),
                    destination = tripInfo?.getDestination.dateTripFormat(),
                    departureTime = tripInfo?.getDepartureTime.orEmpty(),
                    arrivalTime = tripInfo?.getArrivalTime.orEmpty(),
                    dayDifference = tripInfo?.getDayDifference,
                    date = tripInfo?.getDeparts.orEmpty(),
                    searchType = tripInfo?.getSearchType ?: SearchType.ONE_WAY,
                    onDialogTypeSelected = {
                        onDialogNeeded(it)
                    }
                )

                // Return flight unit, only display if conditions are respected
                if (listOf(SearchType.OPEN_JAW, SearchType.RETURN).contains(tripInfo?.getSearchType)) {
                    // fillMaxHeight works here because the parent row's height is
                    // IntrinsicSize.Min, so the divider matches the taller of the two legs instead
                    // of growing without bound.
                    AppVerticalDivider(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(horizontal = Dimens.itemSpacing)
                    )

                    // The second leg reads the return fields, and isOutbound = false switches its
                    // test tags, heading and dialog type to inbound. Both legs use weight(1f), so
                    // they split the row's width equally.
                    ConnectionInformation(
                        modifier = Modifier
                            .weight(1f),
                        origin = tripInfo?.getReturnOrigin.dateTripFormat(),
                        destination = tripInfo?.getReturnDestination.dateTripFormat(),
                        departureTime = tripInfo?.getReturnDepartureTime.orEmpty(),
                        arrivalTime = tripInfo?.getReturnArrivalTime.orEmpty(),
                        dayDifference = tripInfo?.getReturnDayDifference,
                        date = tripInfo?.getReturnDeparts.orEmpty(),
                        searchType = tripInfo?.getSearchType ?: SearchType.RETURN,
                        isOutbound = false,
                        onDialogTypeSelected = {
                            onDialogNeeded(it)
                        }
                    )
                }
            }

            // Block 2 – Price information
            AppDivider()

            // tripInfo is passed even when it is null. The id prefix matches the
            // "time_to_think_screen_" prefix used by the leg test tags.
            BookingHeaderPriceInformationComposable(
                data = tripInfo,
                idPrefix = "time_to_think_screen_",
                onViewPriceSummaryClick = { onViewPriceSummaryClick() }
            )
        }
    }
}

/**
 * Lays out one leg: a header row with the labels and an edit icon, then the date, then the time
 * range with an optional day-difference note. isOutbound defaults to true, so only the return call
 * passes false.
 */
@Composable
private fun ConnectionInformation(
    modifier: Modifier,
    origin: String,
    destination: String,
    searchType: SearchType,
    isOutbound: Boolean = true,
    date: String,
    departureTime: String,
    arrivalTime: String,
    dayDifference: Int?,
    onDialogTypeSelected: (TimeToThinkDialogType) -> Unit
) {
    
    val tag = if (isOutbound) "outbound" else "inbound"
    // For example, an outbound leg gives "outbound_flight_card_", so its date tag becomes
    // "time_to_think_screen_outbound_flight_card_date".
    val tagPrefix = "${tag}_flight_card_"
    
    // The dialog type is chosen once from the leg's direction and is sent to the callback when the
    // edit icon is tapped.
    val dialogType = if (isOutbound) {
        TimeToThinkDialogType.OUTBOUND
    } else {
        TimeToThinkDialogType.INBOUND
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = Dimens.contentVerticalPadding)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The label column takes whatever width the icon leaves, and its end padding keeps
            // long labels from touching the icon.
            Column(modifier = Modifier
                .weight(1f)
                .padding(end = Dimens.labelEndPadding)) {


                // For OPEN_JAW, this line shows the origin and its tag ends in "origin". Otherwise
                // it shows the localized outbound or inbound heading and its tag ends in
                // "default".
                Text(
                    modifier = Modifier
                        .testTag("time_to_think_screen_${tagPrefix}label_${if(searchType == SearchType.OPEN_JAW) "origin" else "default"}"),
                    type = TextType.Body.Body2Bold,
                    color = TrinityTheme.colors.primary,
                    text = if (searchType == SearchType.OPEN_JAW) {
                        origin
                    } else {
                        stringResource(
                            if (isOutbound) R.string.time_to_think_outbound_flight else R.string.time_to_think_inbound_flight
                        )
                    }
                )

                // Only open-jaw trips add the destination as a second line, so the label column
                // has two lines only in that case.
                if (searchType == SearchType.OPEN_JAW) {
                    Text(
                        modifier = Modifier
                            .testTag("time_to_think_screen_${tagPrefix}label_destination"),
                        text = destination,
                        type = TextType.Body.Body2Bold,
                        color = TrinityTheme.colors.primary
                    )
                }
            }
            // The top padding is applied before clickable, so it sits outside the tap target, and
            // the clickable area matches the icon size. The icon has no ripple and no content
            // description.
            Icon(
                modifier = Modifier
                    .padding(top = Dimens.iconTopPadding)
                    .testTag("time_to_think_screen_${tagPrefix}edit_icon")
                    .clickable(
                        showRipple = false,
                        onClick = {
                            onDialogTypeSelected(dialogType)
                        }
                    )
                    .size(Dimens.iconSize),
                painter = painterResource(R.drawable.ic_edit),
                contentDescription = null,
                tint = TrinityTheme.colors.primary
            )
        }
        // The spacing between the header row and the date uses the same itemSpacing value as the
        // divider padding in the card.
        Spacer(modifier = Modifier.height(Dimens.itemSpacing))
        Text(
            modifier = Modifier
                .testTag("time_to_think_screen_${tagPrefix}date"),
            text = date,
            type = TextType.Body.Body3
        )
        Spacer(modifier = Modifier.height(Dimens.smallItemSpacing))
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Joins the two times with " - ", for example "08:15" and "10:40" give "08:15 -
            // 10:40". With no data, both are empty and the text is just " - ".
            Text(
                modifier = Modifier
                    .testTag("time_to_think_screen_${tagPrefix}time"),
                text = listOf(departureTime, arrivalTime).joinToString(separator = " - "),
                type = TextType.Body.Body1Bold
            )
            // Only a positive difference is shown. A null, zero or negative value hides both the
            // spacer and the note. The count is passed as both the plural quantity and the format
            // argument, so a value of 2 selects the plural form and inserts 2.
            dayDifference?.takeIf { it > 0 }?.let {
                Spacer(modifier = Modifier.width(Dimens.smallItemSpacing))
                Text(
                    modifier = Modifier
                        .testTag("time_to_think_screen_${tagPrefix}day_difference"),
                    text = pluralStringResource(
                        R.plurals.day_difference,
                        it,
                        it
                    ),
                    type = TextType.Body.TabBar
                )
            }
        }
    }
}

@Preview
@Composable
private fun TimeToThinkFlightCardInboundPreview() {
    // The mapping is a pair: first feeds the header image and second is the card's result state.
    val header = TimeToThinkConfigs.headerInboundMapping
    AppTheme {
        Column {
            // The header image gets an empty string and a no-op lambda as its remaining arguments,
            // which is enough for a static preview.
            BookingHeaderImageComposable(
                header.first,
                "",
                { }
            )
            // Both card callbacks are no-ops, so tapping the edit icons or the price summary in
            // the preview does nothing.
            TimeToThinkFlightCard(header.second, { }, { })
        }
    }
}
