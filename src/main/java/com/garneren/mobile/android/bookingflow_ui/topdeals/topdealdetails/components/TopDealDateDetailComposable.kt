/*
 * Renders a top deal's fare and date details in Compose. The first row holds a promotional-fare
 * badge and a trip type / cabin class label. Below it sit book-before, travel period and trip
 * duration sections. Every section takes the same isLoading flag: while loading it draws shimmer
 * placeholders even with null data, and otherwise the travel period and trip duration sections
 * disappear when their label is null or empty. Date sections format millisecond values with an
 * AppDateFormatter injected through Koin, and both range sections build their text with the shared
 * toIntervalLabel extension.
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
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.garneren.mobile.android.bookingflow_ui.common.extension.isNotNullOrEmpty
import com.garneren.mobile.android.bookingflow_ui.topdeals.components.TopDealsBackgroundText
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealDetailed
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealDetailsTripDuration
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealTripDuration
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.previewparameterprovider.SampleTopDealsDetailedProvider
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.shimmer.PlaceHolderWidth
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.garneren.mobile.android.ui.base.compose.util.AppPreviewWithKoin
import org.koin.compose.koinInject

/**
 * Automation tags attached through automationTag so UI tests can find each section; each
 * constant's value is identical to its name.
 */
private const val TAG_DETAIL_CABIN_AND_TRIP_CLASS =
    "TAG_DETAIL_CABIN_AND_TRIP_CLASS"
private const val TAG_DETAIL_PROMO_FARE =
    "TAG_DETAIL_PROMO_FARE"
private const val TAG_DETAIL_BOOK_BEFORE =
    "TAG_DETAIL_BOOK_BEFORE"
private const val TAG_DETAIL_TRAVEL_PERIOD =
    "TAG_DETAIL_TRAVEL_PERIOD"
private const val TAG_DETAIL_TRIP_DURATION =
    "TAG_DETAIL_TRIP_DURATION"

/**
 * With detailed null and isLoading false, only the tinted, padded background is drawn: the badge
 * is hidden, the trip label resolves to null and the date block is skipped.
 */
@Composable
fun TopDealDateDetailComposable(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    detailed: TopDealDetailed?,
) {
    Column(
        modifier = modifier
            .background(TrinityTheme.colors.backgroundTinted)
            .fillMaxWidth()
            .padding(
                horizontal = AeroSpacings.aero_space_md,
                vertical = AeroSpacings.aero_space_lg,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // First line - Promotional fare + trip type and cabin class
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // promotional fare
            val promoFare = detailed?.topDeal?.isPromoFare
            // The badge shows only when isPromoFare is exactly true; false or null hides it,
            // unless loading turns it into a placeholder.
            if (promoFare == true || isLoading) {
                TopDealsBackgroundText(
                    modifier = Modifier.automationTag(TAG_DETAIL_PROMO_FARE),
                    isLoading = isLoading,
                    text = stringResource(id = R.string.bestdeals_promofare_title),
                    type = TextType.Body.Body3Bold,
                    color = alwaysWhite,
                    backgroundColor = TrinityTheme.colors.successTint,
                )
            }

            // Receives the name values of trip type and cabin class, each null when any link of
            // the detailed chain is null.
            AvailableTripTypesComposable(
                isLoading = isLoading,
                tripType = detailed?.topDeal?.tripType?.name,
                cabinClass = detailed?.topDeal?.cabinClass?.name,
            )
        }

        // While loading, details is usually null, so each child receives null data and relies on
        // isLoading alone to draw its shimmer.
        if (detailed?.details != null || isLoading) {
            val details = detailed?.details
            // Book before
            DealDetailBookBeforeComposable(
                isLoading = isLoading,
                bookBefore = details?.bookBefore,
            )

            // Travel period
            DealDetailTravelPeriodComposable(
                isLoading = isLoading,
                duration = Pair(
                    details?.departureDate,
                    details?.returnDate,
                ),
            )

            // Trip duration
            if (details?.topDealTripDuration != null || isLoading) {
                // The outer check already guarantees this block runs only with a non-null duration
                // or while loading.
                val tripDuration = details?.topDealTripDuration
                TripDurationComposable(
                    isLoading = isLoading,
                    duration = tripDuration,
                )
            }
        }
    }
}

@Composable
private fun TripDurationComposable(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    duration: TopDealDetailsTripDuration?
) {
    // Each bound is formatted on its own; a null bound, or a bound whose duration is null, yields
    // null and drops out of the label.
    val minDuration = duration?.minimum?.let { minimum ->
        minimum.formatDuration()
    }
    val maxDuration = duration?.maximum?.let { maximum ->
        maximum.formatDuration()
    }
    // Passes the duration-specific format, which is used only when both bounds exist; one-sided
    // cases fall back to the shared from/to strings inside toIntervalLabel.
    val labelDuration = Pair(minDuration, maxDuration).toIntervalLabel(
        R.string.bestdeals_details_duration_text,
    )
    // The section disappears when neither bound produced text, unless it is loading.
    if (labelDuration.isNotNullOrEmpty() || isLoading) {
        Column(
            modifier
                .fillMaxWidth()
                .padding(top = AeroSpacings.aero_space_lg)
                .automationTag(TAG_DETAIL_TRIP_DURATION),
            horizontalAlignment = Alignment.Start,
        ) {
            AppText(
                modifier = Modifier.shimmer(isLoading),
                textType = TextType.Body.Body1Bold,
                text = stringResource(R.string.bestdeals_details_tripduration_title),
            )

            // Adds extra height between title and value only in the loading state.
            if (isLoading) {
                Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_3xs))
            }

            // orEmpty lets the loading state render an empty value text that the shimmer modifier
            // covers.
            AppText(
                modifier = Modifier.shimmer(isLoading, width = PlaceHolderWidth.LARGE.width).padding(top = AeroSpacings.aero_space_xs),
                text = labelDuration.orEmpty(),
            )
        }
    }
}

@Composable
private fun TopDealTripDuration.formatDuration(): String? {
    // A null duration returns null. A null isMonthInterval counts as days. For example, duration 3
    // with isMonthInterval true selects the month plural with count 3 and passes 3 as its format
    // argument.
    return duration?.let { numberOfDays ->
        val isMonth = isMonthInterval == true
        pluralStringResource(
            id =
                if (isMonth) {
                    R.plurals.bestdeals_details_duration_number_month
                } else {
                    R.plurals.bestdeals_details_duration_number_day
                },
            count = numberOfDays,
            numberOfDays,
        )
    }
}

@Composable
private fun DealDetailTravelPeriodComposable(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    duration: Pair<Long?, Long?>,
) {
    // koinInject needs a Koin context at composition, which is why the previews of this section
    // wrap it in AppPreviewWithKoin.
    val dateFormatter: AppDateFormatter = koinInject()

    // Departure and return are formatted separately; toIntervalLabel then treats a null or empty
    // result as a missing end of the range.
    val departureDate = dateFormatter.formatNullableMillis(duration.first, AppDateFormatType.Medium)
    val returnDate = dateFormatter.formatNullableMillis(duration.second, AppDateFormatType.Medium)
    // Uses the default date-range format of toIntervalLabel.
    val labelDuration = Pair(departureDate, returnDate).toIntervalLabel()

    if (labelDuration.isNotNullOrEmpty() || isLoading) {
        Column(
            modifier
                .fillMaxWidth()
                .padding(top = AeroSpacings.aero_space_lg)
                .automationTag(TAG_DETAIL_TRAVEL_PERIOD),
            horizontalAlignment = Alignment.Start,
        ) {
            AppText(
                modifier = Modifier.shimmer(isLoading),
                textType = TextType.Body.Body1Bold,
                text = stringResource(R.string.bestdeals_details_travelperiod_title),
            )

            if (isLoading) {
                Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_3xs))
            }

            AppText(
                modifier = Modifier.shimmer(isLoading, width = PlaceHolderWidth.LARGE.width).padding(top = AeroSpacings.aero_space_xs),
                text = labelDuration.orEmpty(),
            )
        }
    }
}

@Composable
private fun DealDetailBookBeforeComposable(
    isLoading: Boolean = false,
    bookBefore: Long?,
) {
    // Unlike the other sections, this column has no visibility check, so its top padding and an
    // empty text line still take space when bookBefore is null.
    val dateFormatter: AppDateFormatter = koinInject()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = AeroSpacings.aero_space_lg),
        horizontalAlignment = Alignment.Start,
    ) {
        // A null bookBefore gives null and an empty text; otherwise the formatted date is inserted
        // into the book-before string with String.format.
        val bookBeforeDate = bookBefore?.let { date ->
            stringResource(R.string.bestdeals_details_bookbefore_text)
                .format(dateFormatter.formatNullableMillis(date, AppDateFormatType.Medium))
        }
        AppText(
            modifier = Modifier
                .shimmer(isLoading, width = PlaceHolderWidth.MEDIUM.width)
                .automationTag(TAG_DETAIL_BOOK_BEFORE),
            text = bookBeforeDate.orEmpty(),
        )
    }
}

@Composable
fun AvailableTripTypesComposable(
    isLoading: Boolean = false,
    tripType: String?,
    cabinClass: String?,
) {
    // The full-width column with End alignment pushes the label to the right edge of the first
    // row, opposite the badge.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.End,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_2xs),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Nulls and empty strings are dropped before joining. For example, "Round trip" and
            // "Business" give "Round trip • Business", and a lone "Business" gives just
            // "Business". With nothing left and not loading, takeIf yields null and no text is
            // drawn; while loading, the empty list joins to "" and is shown as a placeholder.
            val text =
                listOfNotNull(
                    tripType,
                    cabinClass,
                ).filter { it.isNotEmpty() }
                    .takeIf { it.isNotEmpty() || isLoading }
                    ?.joinToString(" • ")
            if (text != null) {
                AppText(
                    modifier =
                        Modifier
                            .shimmer(isLoading, width = PlaceHolderWidth.VERY_SMALL.width)
                            .automationTag(TAG_DETAIL_CABIN_AND_TRIP_CLASS),
                    textType = TextType.Body.Body2Bold,
                    text = text,
                )
            }
        }
    }
}

/**
 * Shows sample data and the loading state one above the other; Koin is required because the date
 * sections inject the formatter.
 */
@AppPreview
@Composable
private fun PreviewTopDealDateDetailsComposable(
    @PreviewParameter(SampleTopDealsDetailedProvider::class) dealDetails: TopDealDetailed?,
) {
    AppPreviewWithKoin {
        Column(modifier = Modifier, horizontalAlignment = Alignment.Start) {
            TopDealDateDetailComposable(detailed = dealDetails)
            Spacer(Modifier.height(AeroDimensions.aero_asset_size_xs))
            TopDealDateDetailComposable(isLoading = true, detailed = null)
        }
    }
}

@AppPreview
@Composable
private fun PreviewAvailableTripTypesComposable() {
    // A plain theme suffices here since this composable injects nothing.
    AppTheme {
        AvailableTripTypesComposable(
            isLoading = true,
            tripType = "Round trip",
            cabinClass = "Business",
        )
    }
}

@AppPreview
@Composable
private fun PreviewDealDetailTravelPeriodComposable() {
    // The current time is used for both ends, so the range label repeats the same formatted date.
    val dateLong = System.currentTimeMillis()
    AppPreviewWithKoin {
        Column(modifier = Modifier) {
            DealDetailTravelPeriodComposable(duration = Pair(dateLong, dateLong))
            Spacer(Modifier.height(AeroDimensions.aero_asset_size_xs))
            // Both dates null while loading shows the placeholder path, where the label is null
            // but the section still renders.
            DealDetailTravelPeriodComposable(isLoading = true, duration = Pair(null, null))
        }
    }
}

@AppPreview
@Composable
private fun PreviewDealDetailSalesPeriodComposable() {
    val dateLong = System.currentTimeMillis()
    // Also shows the placeholder path of the book-before section, where a null bookBefore leaves
    // empty text under the shimmer.
    AppPreviewWithKoin {
        Column(modifier = Modifier) {
            DealDetailBookBeforeComposable(bookBefore = dateLong)
            Spacer(Modifier.height(AeroDimensions.aero_asset_size_xs))
            DealDetailBookBeforeComposable(isLoading = true, bookBefore = null)
        }
    }
}

/**
 * Builds a label from an optional start and end string, treating null and empty alike. ("A","B")
 * fills durationFormat with A then B. (null,"B") uses the return-date string with B, and ("A","")
 * uses the departure-date string with A. When both are missing it returns null, which callers use
 * to hide their section.
 */
@Composable
fun Pair<String?, String?>.toIntervalLabel(
    @StringRes durationFormat: Int = R.string.bestdeals_date_duration,
): String? {
    val startDate = first
    val endDate = second
    val output =
        if (startDate.isNotNullOrEmpty() && endDate.isNotNullOrEmpty()) {
            stringResource(id = durationFormat).format(startDate, endDate)
        } else if (endDate.isNotNullOrEmpty()) {
            stringResource(id = R.string.bestdeals_returndate_to).format(endDate)
        } else if (startDate.isNotNullOrEmpty()) {
            stringResource(id = R.string.bestdeals_departuredate_from).format(startDate)
        } else {
            null
        }
    return output
}
