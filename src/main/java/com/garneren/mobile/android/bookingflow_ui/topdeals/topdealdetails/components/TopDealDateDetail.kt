/*
 * Renders the date block of a top deal's detail view: a promo badge, a cabin and trip-class line,
 * a book-before date, a travel period and a trip duration. TopDealDateDetail takes a nullable
 * TopDealDetailed and hands its parts to the section composables. Those sections turn
 * epoch-millisecond timestamps and duration values into localized text through DateFormatter,
 * plural resources and toIntervalLabel. The isLoading flag is passed to each section so it draws
 * shimmer placeholders even when no data exists. When not loading, the promo badge, the trip-class
 * line, the travel period and the trip duration are left out if they have nothing to show.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.components

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.garneren.mobile.android.bookingflow_ui.common.extension.hasText
import com.garneren.mobile.android.bookingflow_ui.topdeals.components.TopDealsBackgroundText
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDeal
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealPairValues
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealPrice
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealDetailed
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealDetails
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealDetailsTripDuration
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealTripDuration
import com.garneren.mobile.android.common.util.extension.hasItems
import com.garneren.mobile.android.common.util.helper.DateFormatter
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.shimmer.PlaceHolderWidth
import com.garneren.mobile.android.ui.base.compose.components.shimmer.ShimmerBox
import com.garneren.mobile.android.ui.base.compose.components.text.TextComponent
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.withTag
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.klmColor
import java.util.Date

/**
 * Accepts a null detailed. Combined with isLoading = true, this draws a full placeholder layout
 * with no data behind it.
 */
@Composable
fun TopDealDateDetail(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    detailed: TopDealDetailed?,
) {
    Column(
        modifier = modifier
            .background(TrinityTheme.colors.background)
            .fillMaxWidth()
            .padding(horizontal = Dimens.horizontalPadding, vertical = Dimens.verticalPadding),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null isPromo counts as false. While loading, the badge is forced so its shimmer
            // slot is already in place.
            if (detailed?.deal?.isPromo == true || isLoading) TopDealsBackgroundText(
                modifier = Modifier
                    .withTag("TAG_DETAIL_PROMO_FARE"),
                isLoading = isLoading,
                text = stringResource(R.string.promo_fare_label),
                textType = TextType.Body.Body3Bold,
                color = klmColor(),
                backgroundColor = TrinityTheme.colors.surface
            )
            AvailableTripTypes(
                isLoading = isLoading,
                cabin = detailed?.deal?.cabinType,
                tripClass = detailed?.deal?.travelPeriod?.label
            )
        }
        // While loading, details may be null. Each child then receives nulls and depends on
        // isLoading alone to draw its placeholders.
        if (detailed?.details != null || isLoading) {
            val details = detailed?.details
            DealDetailBookBefore(
                isLoading = isLoading,
                timestamp = details?.bookBefore
            )
            DealDetailTravelPeriod(
                isLoading = isLoading,
                period = details?.travelStart to details?.travelEnd
            )
            if (details?.tripDuration != null || isLoading) {
                TripDuration(
                    isLoading = isLoading,
                    duration = details?.tripDuration
                )
            }
        }
    }
}

@Composable
private fun DealDetailTravelPeriod(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    period: Pair<Long?, Long?>,
) {
    // Each bound is formatted separately before the two are combined. For example, a start
    // timestamp with a null end becomes the interval_start_label text with only the start date
    // filled in.
    val label = (travelDateLabel(period.first) to travelDateLabel(period.second)).toIntervalLabel()
    // Without this guard, a missing period would leave a bold title with nothing under it. Loading
    // keeps the section so the shimmer boxes still show.
    if (label.hasText() || isLoading) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(top = Dimens.verticalPadding)
                .withTag("TAG_DETAIL_TRAVEL_PERIOD")
        ) {
            TextComponent(
                modifier = Modifier.ShimmerBox(isLoading = isLoading),
                textType = TextType.Body.Body1Bold,
                text = stringResource(R.string.travel_period_title)
            )
            // The extra gap is added only in the loading state, between the title placeholder and
            // the value placeholder.
            if (isLoading) {
                Spacer(modifier = Modifier.height(Dimens.textSpacing))
            }
            TextComponent(
                modifier = Modifier
                    .ShimmerBox(isLoading = isLoading, placeholderWidth = PlaceHolderWidth.LARGE.width)
                    .padding(top = Dimens.textSpacing),
                text = label ?: ""
            )
        }
    }
}

/**
 * Unlike the other sections, this one has no visibility guard. A null timestamp still produces a
 * padded row holding empty text.
 */
@Composable
private fun DealDetailBookBefore(
    isLoading: Boolean = false,
    timestamp: Long?,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Dimens.verticalPadding)
    ) {
        // The resource string is used as a format pattern. Its single argument is the booking-date
        // text, so the resource must hold exactly one placeholder.
        val text = timestamp?.let {
            String.format(stringResource(R.string.book_before_label), bookBeforeDateLabel(it))
        }
        TextComponent(
            modifier = Modifier
                .ShimmerBox(isLoading = isLoading, placeholderWidth = PlaceHolderWidth.MEDIUM.width)
                .withTag("TAG_DETAIL_BOOK_BEFORE"),
            text = text ?: ""
        )
    }
}

@Composable
private fun TripDuration(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    duration: TopDealDetailsTripDuration?,
) {
    // Each bound becomes null when the bound itself or its value is missing. This lets
    // toIntervalLabel fall back to a one-sided label.
    val minDuration = duration?.min?.let { formatDuration(it) }
    val maxDuration = duration?.max?.let { formatDuration(it) }
    // Only the two-bound case uses the trip-duration pattern; one-sided results use the generic
    // start and end patterns. With min 3 days and max 4 days, both plural strings are placed into
    // trip_duration_interval_label.
    val label = (minDuration to maxDuration).toIntervalLabel(R.string.trip_duration_interval_label)
    if (label.hasText() || isLoading) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(top = Dimens.verticalPadding)
                .withTag("TAG_DETAIL_TRIP_DURATION")
        ) {
            TextComponent(
                modifier = Modifier.ShimmerBox(isLoading = isLoading),
                textType = TextType.Body.Body1Bold,
                text = stringResource(R.string.trip_duration_title)
            )
            if (isLoading) {
                Spacer(modifier = Modifier.height(Dimens.textSpacing))
            }
            TextComponent(
                modifier = Modifier
                    .ShimmerBox(isLoading = isLoading, placeholderWidth = PlaceHolderWidth.LARGE.width)
                    .padding(top = Dimens.textSpacing),
                text = label ?: ""
            )
        }
    }
}

/**
 * Shows the cabin and the trip class as one centred line. This composable is public and is also
 * called from outside the date block here.
 */
@Composable
fun AvailableTripTypes(
    isLoading: Boolean = false,
    cabin: String?,
    tripClass: String?,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // While loading, an empty text is still shown so the shimmer placeholder appears
            val text = listOfNotNull(cabin, tripClass)
                .filter { it.isNotEmpty() }
                .takeIf { it.hasItems() || isLoading }
                ?.joinToString(" \u2022 ")
            // The text is null only when both parts are missing or empty and nothing is loading,
            // so no empty row is drawn. For cabin "as" and trip class "sg" the text is "as • sg".
            // With only one part present, that part is shown without a separator.
            if (text != null) {
                TextComponent(
                    modifier = Modifier
                        .ShimmerBox(isLoading = isLoading, placeholderWidth = PlaceHolderWidth.VERY_SMALL.width)
                        .withTag("TAG_DETAIL_CABIN_AND_TRIP_CLASS"),
                    textType = TextType.Body.Body2Bold,
                    text = text
                )
            }
        }
    }
}

/**
 * Needs composition because plural resources are resolved from the current context. The flag picks
 * the days or the nights plural, and a null value yields null.
 */
@Composable
private fun formatDuration(duration: TopDealTripDuration): String? =
    duration.value?.let { value ->
        pluralStringResource(
            if (duration.isDays) R.plurals.trip_duration_days else R.plurals.trip_duration_nights,
            value,
            value
        )
    }

/**
 * Treats the Long as epoch milliseconds; null passes straight through.
 */
private fun travelDateLabel(timestamp: Long?): String? =
    timestamp?.let { DateFormatter.formatTravelDate(Date(it)) }

/**
 * Uses the booking-date format rather than the travel-date format. It is public, and the
 * book-before section calls it.
 */
fun bookBeforeDateLabel(timestamp: Long?): String? =
    timestamp?.let { DateFormatter.formatBookingDate(Date(it)) }

/**
 * Builds a label from both bounds, or from the single known bound when the other one is missing.
 */
@Composable
fun Pair<String?, String?>.toIntervalLabel(@StringRes labelRes: Int = R.string.interval_label): String? {
    // The first element is the start and the second is the end.
    val (start, end) = this
    // Checks run in this order: both bounds, then the end alone, then the start alone. For
    // example, (null, "Jan 12") produces the interval_end_label text.
    return if (start.hasText() && end.hasText()) {
        String.format(stringResource(labelRes), start, end)
    } else if (end.hasText()) {
        String.format(stringResource(R.string.interval_end_label), end)
    } else if (start.hasText()) {
        String.format(stringResource(R.string.interval_start_label), start)
    } else {
        // Returning null lets callers skip a section by checking the label.
        null
    }
}

/**
 * Preview of the travel-period section in its loaded and loading states.
 */
@Preview
@Composable
internal fun PreviewDealDetailTravelPeriod() {
    val timestamp: Long = 1760690400000L
    TrinityTheme {
        Column {
            // The same timestamp is used for both bounds, so the two-bound label shows one date
            // twice.
            DealDetailTravelPeriod(period = timestamp to timestamp)
            Spacer(modifier = Modifier.height(Dimens.horizontalPadding))
            // Both bounds are null, so only the loading flag makes anything appear here.
            DealDetailTravelPeriod(isLoading = true, period = null to null)
        }
    }
}

/**
 * Preview of the book-before section. The first call formats a real timestamp; the second shows
 * only the placeholder.
 */
@Preview
@Composable
internal fun PreviewDealDetailSalesPeriod() {
    val timestamp: Long = 1760690400000L
    TrinityTheme {
        Column {
            DealDetailBookBefore(timestamp = timestamp)
            Spacer(modifier = Modifier.height(Dimens.horizontalPadding))
            DealDetailBookBefore(isLoading = true, timestamp = null)
        }
    }
}

@Preview
@Composable
internal fun PreviewTopDealDateDetails() {
    // The sample data sets a promo deal, a travel start before the travel end, and a duration from
    // 3 to 4 days. Together these exercise every visible section.
    val detailed = TopDealDetailed(
        details = TopDealDetails(
            bookBefore = 1760690400000L,
            travelStart = 1767909600000L,
            travelEnd = 1768168800000L,
            tripDuration = TopDealDetailsTripDuration(
                min = TopDealTripDuration(
                    value = 3,
                    isDays = true
                ),
                max = TopDealTripDuration(
                    value = 4,
                    isDays = true
                )
            )
        ),
        deal = TopDeal(
            isPromo = true,
            originImageUrl = "op",
            salePeriod = TopDealPairValues("fr", "sg"),
            travelPeriod = TopDealPairValues("sg", "ny"),
            promoCode = "ad",
            destinationImageUrl = "sq",
            origin = "li",
            destination = TopDealPairValues("cc", "te"),
            price = TopDealPrice(1000f, "USD", "D_1"),
            cabinType = "as"
        )
    )
    TrinityTheme {
        Column {
            TopDealDateDetail(detailed = detailed)
            Spacer(modifier = Modifier.height(Dimens.horizontalPadding))
            // The fully null loading case checks that every section still draws placeholders
            // without data.
            TopDealDateDetail(isLoading = true, detailed = null)
        }
    }
}
