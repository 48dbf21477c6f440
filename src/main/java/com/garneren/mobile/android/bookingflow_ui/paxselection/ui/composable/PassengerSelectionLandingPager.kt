package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.booking.feature.model.search.SearchPassengerCard
import com.garneren.mobile.android.bookingflow_ui.paxselection.model.PassengerSelectionListState
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.components.PassengerSavedProfileItems
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.components.PassengerSelectionItems
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.events.PassengerSelectionEvents

/**
 * Displays a [HorizontalPager] for the passenger selection interface.
 * When saved profiles are enabled, the first page shows them; every other page
 * shows the passenger selection items.
 *
 * @param modifier The [Modifier] applied to the content column of each page.
 * @param pagerState The [PagerState] used to track and control the pager's scroll position.
 * @param listState The current state of the passenger selection list.
 * @param list A list of [SearchPassengerCard] representing saved travelers for quick selection.
 * @param searchQuery The current text entered in the passenger search field.
 * @param showSavedProfiles Whether the first page shows the saved profiles.
 * @param onEvent Callback to dispatch [PassengerSelectionEvents].
 * @param updateShadowAlpha Callback to update the shadow alpha.
 */
@Composable
fun PassengerSelectionLandingPager(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    listState: PassengerSelectionListState? = null,
    list: List<SearchPassengerCard>? = null,
    searchQuery: String? = null,
    showSavedProfiles: Boolean? = null,
    onEvent: ((PassengerSelectionEvents) -> Unit)? = null,
    updateShadowAlpha: (Int, Int) -> Unit,
) {
    // The page count comes from pagerState. Showing saved profiles does not add a page; it only
    // changes what page 0 shows.
    HorizontalPager(
        state = pagerState,
        verticalAlignment = Alignment.CenterVertically,
        userScrollEnabled = true
    ) { page ->
        Column(modifier = modifier
            .fillMaxWidth()) {
            // A null showSavedProfiles counts as false. In that case page 0 shows the selection
            // items like every other page.
            if (showSavedProfiles == true && page == 0) {
                // This is the only page that receives the saved-traveler list.
                PassengerSavedProfileItems(
                    state = listState,
                    idPrefix = searchQuery,
                    cards = list,
                    onEvent = onEvent,
                    updateShadowAlpha = updateShadowAlpha
                )
            } else {
                // These pages get the same state, query and callbacks but no list. The given
                // modifier applies to each page's column, not to the pager.
                PassengerSelectionItems(
                    state = listState,
                    tagPrefix = searchQuery,
                    onEvent = onEvent,
                    updateShadowAlpha = updateShadowAlpha
                )
            }
        }
    }
}
