/*
 * Renders a tappable card summarising one recent search: a destination image beside a column of
 * route title, travel dates, passenger count, trip type and cabin class. RecentSearchCard emits
 * nothing unless content is present, then hands it to RecentSearchDetails. That function gets an
 * AppDateFormatter from Koin and derives display strings through extension functions on
 * SuggestedSearchCardContent. It passes them in pairs to RecentSearchDetailsBodyContent, which
 * merges each pair into one line with SearchCardHelper.joinNonEmpty. String and plural resources
 * are resolved during composition, so the text follows the current locale.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.recentsearches

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.suggestedsearch.extension.formatDepartureDate
import com.garneren.mobile.android.booking.feature.suggestedsearch.extension.formatReturnDate
import com.garneren.mobile.android.booking.feature.suggestedsearch.extension.getDestinationName
import com.garneren.mobile.android.booking.feature.suggestedsearch.extension.getOriginName
import com.garneren.mobile.android.booking.feature.suggestedsearch.extension.getPassengerCount
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchCardContent
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.component.BookingSearchDestinationImageComposable
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.component.RecentAndRecommendedSearchCardTitle
import com.garneren.mobile.android.bookingflow_ui.search.util.SearchCardHelper
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import org.koin.compose.koinInject

@Composable
fun RecentSearchCard(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    content: SuggestedSearchCardContent? = null,
    onClick: ((content: SuggestedSearchCardContent, origin: Boolean) -> Unit)? = null
) {
    // When content is null the whole card is skipped, so the click callback is only ever called
    // with a non-null value.
    content?.let {
        // Every tap passes true as the origin flag, and a null onClick turns the tap into a no-op.
        AppCard(
            modifier = modifier
                .fillMaxWidth()
                .automationTag(automationTagPrefix),
            onClick = {
                onClick?.invoke(content, true)
            }

        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                BookingSearchDestinationImageComposable(
                    imageUrl = content.backgroundUrl,
                    imageSize = SearchCardHelper.mediumSize,
                )
                RecentSearchDetails(
                    content = content,
                    automationTagPrefix = automationTagPrefix,
                )
            }
        }
    }
}

@Composable
private fun RecentSearchDetails(
    modifier: Modifier = Modifier,
    content: SuggestedSearchCardContent,
    automationTagPrefix: String
) {
    // The formatter is resolved from the active Koin scope during composition, so a definition for
    // AppDateFormatter must be registered there.
    val formatter: AppDateFormatter = koinInject()
    Column(
        modifier = modifier.padding(
            horizontal = AeroPaddings.padding16,
            vertical = AeroPaddings.padding12
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RecentAndRecommendedSearchCardTitle(
            automationTagPrefix = automationTagPrefix,
            destination = content.getDestinationName(),
            origin = content.getOriginName(),
            searchType = content.searchType
        )
        // The formatted return date goes in as the first argument and the departure date as the
        // second, and joinNonEmpty joins them with " - ".
        val travelDateText = getTravelDateText(
            content.formatReturnDate(formatter),
            content.formatDepartureDate(formatter),
        )
        val passengerCount = content.getPassengerCount()
        // A null passenger count falls back to 0, which both picks the plural form and fills the
        // placeholder. For example, a count of 2 selects the form for quantity 2 and shows 2.
        val passengerText = pluralStringResource(
            R.plurals.passenger_count,
            passengerCount ?: 0, passengerCount ?: 0
        )
        RecentSearchDetailsBodyContent(
            primaryText = travelDateText,
            secondaryText = passengerText
        )
        // The second line pairs the trip-type label with the second element of cabinClass, and a
        // null cabinClass passes null as the secondary text.
        RecentSearchDetailsBodyContent(
            primaryText = getTripTypeText(content.searchType),
            secondaryText = content.cabinClass?.second,
        )
    }
}

@Composable
private fun RecentSearchDetailsBodyContent(
    primaryText: String? = null,
    secondaryText: String? = null,
    type: AeroTextType = AeroTextType.Body.SM.Regular,
    color: Color = TrinityTheme.aeroColors.text.secondary,
) {
    // By default the text is small regular body type in the theme's secondary text colour.
    AppText(
        type = type,
        text = SearchCardHelper.joinNonEmpty(primaryText, secondaryText),
        color = color,
    )
}

@Composable
private fun getTravelDateText(returnDate: String? = null, departureDate: String? = null): String {
    // Both dates default to null, and joinNonEmpty receives them together with the " - "
    // separator.
    return SearchCardHelper.joinNonEmpty(returnDate, departureDate, " - ")
}


@Composable
private fun getTripTypeText(searchType: SearchType? = null): String {
    // Only ONE_WAY and RETURN have their own labels, and null or any other SearchType value shows
    // trip_type_other.
    return stringResource(
        when (searchType) {
            SearchType.ONE_WAY -> R.string.trip_type_one_way
            SearchType.RETURN -> R.string.trip_type_return
            else -> R.string.trip_type_other
        }
    )
}
