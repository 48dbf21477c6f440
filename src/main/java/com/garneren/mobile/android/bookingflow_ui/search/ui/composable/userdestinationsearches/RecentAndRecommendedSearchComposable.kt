/*
 * Stacks up to three sections in a column: recent searches, holiday offers and recommended
 * searches, each shown only when it has data. The same function callback goes to both search
 * sections, so taps on recent and recommended cards reach the caller in the same way. The
 * automationTagPrefix is used only by the holiday offers section.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.userdestinationsearches

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchCardContent
import com.garneren.mobile.android.booking.feature.suggestedsearch.state.SuggestedSearchDataState
import com.garneren.mobile.android.bookingflow_ui.search.model.HolidayOffersUiData
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.bookingSearchHolidayOffersComposable
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.recentsearches.RecentSearchComposable
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.recommendedsearch.RecommendedSearchComposable
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

@Composable
fun RecentAndRecommendedSearchComposable(
    suggestedSearchData: SuggestedSearchDataState,
    data: HolidayOffersUiData?,
    automationTagPrefix: String,
    function: ((SuggestedSearchCardContent, Boolean) -> Unit)? = null
) {
    val recentList = suggestedSearchData.recent
    val recommendedList = suggestedSearchData.recommended
    // spacedBy puts its 8 spacing only between children that are actually emitted, so a skipped
    // section leaves no empty gap.
    Column(
        Modifier.fillMaxWidth()
            .padding(bottom = AeroPaddings.padding24),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
        horizontalAlignment = Alignment.Start
    ) {
        // Recent searches get their horizontal padding of 16 from here, because this composable
        // receives it through its modifier.
        if (recentList.isNotEmpty()) {
            RecentSearchComposable(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AeroPaddings.padding16),
                recentList,
                function = function
            )
        }
        // Holiday offers appear only when offer data exists, and they carry the caller's
        // automation tag prefix.
        if (data != null) {
            bookingSearchHolidayOffersComposable(
                automationTag = automationTagPrefix,
                holidayOffersUiData = data
            )
        }
        // The default modifier is used here because RecommendedSearchComposable adds its own
        // padding to the title and the pager content. This lets the cards scroll across the full
        // width.
        if (recommendedList.isNotEmpty()) {
            RecommendedSearchComposable(list = recommendedList, function = function)
        }
    }

}
