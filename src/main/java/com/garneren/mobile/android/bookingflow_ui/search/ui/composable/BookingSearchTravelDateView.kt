/*
 * Renders the travel-date selector of the booking search screen as a Compose row.
 * BookingSearchTravelDateView builds an automation tag from the search type and optional
 * connection id. For multi-city it renders the content row bare; otherwise it wraps the row in a
 * full-width, horizontally padded card, optionally preceded by a selection row and divider.
 * BookingSearchTravelDateContent lays out the date labels around an icon and reports row clicks
 * with the search type. getTravelDateLabel formats each date with the injected AppDateFormatter,
 * or falls back to a placeholder string when the date is null.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.search.constants.largeIconSize
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.Locale
import org.koin.compose.koinInject

@Composable
fun BookingSearchTravelDateView(
    modifier: Modifier? = null,
    searchType: SearchType,
    connectionId: Int? = null,
    travelDates: Pair<LocalDate?, LocalDate?>,
    onTypeClick: ((SearchType) -> Unit)? = null,
    valueText: String? = null,
    onClick: (() -> Unit)? = null,
    shouldShowDivider: Boolean = false,
    tag: String? = null,
    variant: String? = null,
) {
    // The caller's modifier is applied to the card only; cardModifier starts from a fresh Modifier.
    val baseModifier = (modifier ?: Modifier).then(DTFunctionNameModifier("BookingSearchTravelDateView"))

    // Example: ONE_WAY with connectionId 2 yields "ebt_travel_date_one_way_connection_2", while a
    // null connectionId is dropped by listOfNotNull and yields "ebt_travel_date_one_way", with no
    // trailing underscore.
    val formattedSearchType = searchType.name.lowercase(Locale.ROOT)
    val baseTag = "ebt_travel_date_$formattedSearchType"
    val connectionPart = connectionId?.let { "connection_$it" }
    val fullTag = listOfNotNull(baseTag, connectionPart).joinToString("_")

    val isMultiCity = searchType == SearchType.MULTI_CITY

    // Multi-city rows skip the card, so they get neither the card's horizontal padding nor the
    // variant-specific selection row.
    if (isMultiCity) {
        BookingSearchTravelDateContent(baseModifier, searchType, fullTag, travelDates, onTypeClick)
    } else {
        AppCard(
            modifier = baseModifier
                .fillMaxWidth()
                .padding(horizontal = AeroPaddings.padding16),
            content = {
                val cardModifier = Modifier.then(
                    DTFunctionNameModifier("BookingSearchTravelDateView\$lambda\$1")
                )

                when (variant) {
                    // This when has a single branch, so every other variant, including null, adds
                    // nothing above the dates.
                    OptimizelyVariationType.BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_E.key -> {
                        // Taps are forwarded to the optional onClick and do nothing when it is
                        // null.
                        BookingSearchSelectionRow(
                            title = stringResource(R.string.O0),
                            value = valueText,
                            isLoading = false,
                            automationTagPrefix = "${tag}_ebt_travel_class",
                            onClick = { onClick?.invoke() },
                        )
                        AppDivider()
                    }
                }

                BookingSearchTravelDateContent(
                    modifier = cardModifier,
                    searchType = searchType,
                    tag = fullTag,
                    travelDates = travelDates,
                    onTypeClick = onTypeClick
                )
            }
        )
    }
}

@Composable
private fun BookingSearchTravelDateContent(
    modifier: Modifier? = null,
    searchType: SearchType,
    tag: String,
    travelDates: Pair<LocalDate?, LocalDate?>,
    onTypeClick: ((SearchType) -> Unit)? = null
) {
    // Every element is tagged with a Dynatrace function-name modifier so user interactions are
    // attributed to this composable.
    val elementModifier = (modifier ?: Modifier).then(DTFunctionNameModifier("BookingSearchTravelDateContent"))
    // One-way and multi-city searches only show the departure date
    val isMultiCity = searchType in listOf(SearchType.ONE_WAY, SearchType.MULTI_CITY)

    // Because the click handler is on the whole row, a tap on either label or on the icon reports
    // the same searchType.
    Row(
        elementModifier
            .fillMaxWidth()
            .clickableDebounce {
                // Clicks are debounced, and they are ignored when no onTypeClick callback is
                // supplied.
                onTypeClick?.invoke(searchType)
            }
            .padding(AeroPaddings.padding16)
            .automationTag(
                tag = "${tag}_wrapper"
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Only when the flag is false does a separate departure label appear on the left, so that
        // case shows two dates.
        if (!isMultiCity) {
            AppText(
                modifier = Modifier.then(DTFunctionNameModifier("BookingSearchTravelDateContent"))
                    .automationTag(
                        tag = "${tag}_departure"
                    )
                    .weight(1f),
                text = getTravelDateLabel(date = travelDates.first),
                type = AeroTextType.Body.MD.Medium
            )
        }

        // With SpaceBetween and both labels weighted 1f, the icon stays between two equal-width
        // labels. When only one label is shown, the icon sits at the start and the label fills the
        // rest.
        AppIconSquare(
            modifier = Modifier.then(DTFunctionNameModifier("BookingSearchTravelDateContent")).automationTag(
                tag = "${tag}_icon"
            ),
            resId = R.drawable.j,
            size = largeIconSize,
            color = TrinityTheme.aeroColors.icon.primary,
        )

        // This trailing label shows the departure date and is tagged "_departure" when the flag is
        // true. Otherwise it shows the return date and is tagged "_return", so the tags within one
        // row never collide.
        AppText(
            modifier = Modifier.then(DTFunctionNameModifier("BookingSearchTravelDateContent"))
                .automationTag(
                    tag = "${tag}_${if (isMultiCity) "departure" else "return"}"
                )
                .weight(1f),
            text = getTravelDateLabel(
                date = if (isMultiCity) travelDates.first else travelDates.second,
                isDeparture = isMultiCity
            ),
            type = AeroTextType.Body.MD.Medium,
            textAlign = TextAlign.End
        )
    }
}

@Composable
private fun getTravelDateLabel(isDeparture: Boolean = true, date: LocalDate?): String {
    // The formatter is resolved from Koin inside composition rather than passed in by the caller.
    val appDateFormatter = koinInject<AppDateFormatter>()
    return if (date != null) {
        // The LocalDate is converted to a java.util.Date at midnight in the device's default time
        // zone, because the formatter takes a Date.
        val date = Date.from(
            date?.atStartOfDay(ZoneId.systemDefault())?.toInstant()
        )
        appDateFormatter.formatDate(date, AppDateFormatType.Medium)
    }
    else if (isDeparture) {
        stringResource(R.string.F0)
    } else {
        stringResource(R.string.G0)
    }
}
