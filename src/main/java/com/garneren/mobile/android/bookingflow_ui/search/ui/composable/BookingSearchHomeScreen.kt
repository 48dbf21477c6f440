/*
 * Builds the booking search home screen: a title, a tab row and a pager of search types, with
 * loading and error dialogs driven by the view model's search data state, plus a block of
 * non-dismissible warning cards. The pager page and the view model's search type are kept in step
 * both ways: a type from the view model scrolls the pager, and a page change reports a tab-changed
 * event unless it came from a booking deeplink, in which case only the flag is cleared. The
 * pager's scroll values flow back through two int states into the separator under the tabs.
 * NotificationBlock puts an optional cabin-mismatch text ahead of the location remarks and draws
 * one card for each.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.search.model.BookingNotification
import com.garneren.mobile.android.bookingflow_ui.search.ui.BookingSearchViewModel
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.dialogs.BookingSearchErrorDialogComposable
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.events.BookingSearchEvents
import com.garneren.mobile.android.bookingflow_ui.search.ui.state.BookingSearchDataState
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityDynamicSeparatorIntState
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabs
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Main content for the booking search home screen.
 *
 * Shows the search type tabs and pager, and reacts to tab changes, the deeplink flag and the search data state.
 *
 * @param viewModel ViewModel providing state and actions.
 * @param onLoginClick Callback for when the user clicks to log in.
 * @param onEvent Optional side-effect for UI events.
 */
@Composable
fun BookingSearchHomeContent(
    viewModel: BookingSearchViewModel,
    onLoginClick: () -> Unit,
    onEvent: ((BookingSearchEvents) -> Unit)? = null,
) {
    // The order of this list sets the page index of each type for the tabs, the pager and the
    // lookups in both effects below, and the tab titles are mapped from it so they line up with
    // the pages; any type other than RETURN or ONE_WAY gets the multi-city title.
    val searchTypes = listOf(SearchType.RETURN, SearchType.ONE_WAY, SearchType.MULTI_CITY)
    val tabs = searchTypes.map {
        when (it) {
            SearchType.RETURN -> TrinityTabData(title = stringResource(R.string.booking_search_tab_return))
            SearchType.ONE_WAY -> TrinityTabData(title = stringResource(R.string.booking_search_tab_one_way))
            else -> TrinityTabData(title = stringResource(R.string.booking_search_tab_multi_city))
        }
    }
    // Collected as lifecycle-aware state so the effects keyed on these values restart only when an
    // emitted value differs from the last one.
    val searchTypeFlow = viewModel.searchTypeFlow.collectAsStateWithLifecycle()
    val isFromDeeplinkFlow = viewModel.isFromDeeplinkFlow.collectAsStateWithLifecycle()
    val pagerState = rememberPagerState(pageCount = { tabs.size })

    LaunchedEffect(searchTypeFlow.value) {
        // The page index is the type's position in searchTypes, so RETURN scrolls to page 0,
        // ONE_WAY to 1 and MULTI_CITY to 2; reordering that list moves every mapping with it. The
        // page is set at once, so the tab change below reports the type set (a booking link's)
        // rather than a page passed on the way.
        pagerState.scrollToPage(searchTypes.indexOf(searchTypeFlow.value))
    }

    // Reading currentPage here makes it a key of the next effect, so that effect restarts each
    // time the settled page changes, whether by swipe, tab tap or the scroll above.
    val previousPage = pagerState.currentPage
    LaunchedEffect(previousPage, isFromDeeplinkFlow.value) {
        // A page change caused by a deeplinked search type only clears the flag, so that type is
        // not sent as a tab change by the user.
        if (isFromDeeplinkFlow.value) {
            viewModel.setIsFromBookingDeeplink(false)
        } else {
            val searchType = searchTypes[pagerState.currentPage]
            // The last argument is true only for MULTI_CITY; for example page 2 maps to MULTI_CITY
            // and passes true, while pages 0 and 1 pass false.
            viewModel.onBookingSearchEvent(
                BookingSearchEvents.BookingTabChanged(searchType),
                onEvent,
                searchType == SearchType.MULTI_CITY
            )
        }
    }
    // Both states start at 0 and are remembered across recompositions; the pager's
    // updateShadowAlpha callback writes them and the separator reads them.
    val tabState = remember { mutableIntStateOf(0) }
    val lineState = remember { mutableIntStateOf(0) }
    // The data state taken from this snapshot decides below which dialog, if any, is drawn.
    val uiState = viewModel.getUiState()
    val searchContextItineraryState = viewModel.searchContextItineraryFlow.collectAsStateWithLifecycle(null)

    // Starts with null, which the check skips; a fetch is asked for only when the itinerary is
    // enabled and has a search type, so an enabled value with a null type does nothing.
    LaunchedEffect(searchContextItineraryState.value) {
        val searchContextItinerary = searchContextItineraryState.value
        if (searchContextItinerary?.isEnabled == true && searchContextItinerary.searchType != null) {
            viewModel.getSearchContextItinerary(searchContextItinerary.searchType)
        }
    }

    val dataState = uiState.bookingSearchDataState
    when (dataState) {
        is BookingSearchDataState.Success -> {
            // This call runs during composition, so it repeats on every recomposition while the
            // state stays Success rather than once per response.
            viewModel.setSearchContextItinerary(response = dataState.searchContextResponse)
        }
        is BookingSearchDataState.Loading -> {
            // Visibility re-reads the state, which is Loading whenever this branch is chosen, so
            // the dialog shows for as long as the branch is taken.
            LoadingDialog(
                visible = viewModel.getUiState().bookingSearchDataState is BookingSearchDataState.Loading,
                loadingText = stringResource(R.string.booking_search_loading)
            )
        }
        is BookingSearchDataState.Error -> {
            // The logged name is "error_" followed by the error's description, and the button
            // hands control to resetUiState.
            BookingSearchErrorDialogComposable(
                isVisible = viewModel.getUiState().bookingSearchDataState is BookingSearchDataState.Error,
                onErrorDialogDisplayed = {
                    viewModel.logPopUpDisplayed("error_${dataState.description}", responseRequired = false)
                },
                onButtonClick = {
                    viewModel.resetUiState()
                }
            )
        }
        else -> null
    }
    // The top bar is left empty; the screen title is drawn as the first item of the content column
    // instead.
    AppScaffold(
        topBar = { },
        content = {
            Box(
                modifier = Modifier
                    .background(TrinityTheme.aeroColors.background.primary)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(TrinityTheme.aeroColors.background.primary),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    AppText(
                        modifier = Modifier
                            .automationTag("ebt_booking_search_main_title")
                            .padding(
                                horizontal = AeroPaddings.padding24,
                            ),
                        text = stringResource(R.string.booking_search_title),
                        type = AeroTextType.Headline.MD
                    )
                    Spacer(
                        modifier = Modifier.height(
                            AeroDimensions.dimension24
                        )
                    )
                    // The tabs share pagerState with the pager below, so a tab tap and a swipe
                    // change the same page index that the effects above watch.
                    TrinityTabs(
                        tabs = tabs,
                        modifier = Modifier
                            .padding(horizontal = AeroPaddings.padding16)
                            .padding(
                                bottom = AeroPaddings.padding16,
                            ),
                        pagerState = pagerState,
                    )
                    // Draws from tabState and lineState, which take their values from the pager
                    // callback further down.
                    TrinityDynamicSeparatorIntState(
                        firstVisibleItemIndex = tabState,
                        firstVisibleItemScrollOffset = lineState
                    )
                    // updateShadowAlpha stores offset in tabState and width in lineState, which
                    // reach the separator as its first visible item index and scroll offset.
                    BookingSearchLandingPager(
                        getPagerState = { pagerState },
                        bookingSearchViewModel = viewModel,
                        searchTypes = searchTypes,
                        onEvent = onEvent,
                        onLoginClick = onLoginClick,
                        updateShadowAlpha = { offset, width ->
                            tabState.intValue = offset
                            lineState.intValue = width
                        }
                    )
                }
            }
        }
    )
}

/**
 * Displays warning cards for a cabin mismatch and for location-specific remarks.
 *
 * @param notification The notification data containing the cabin mismatch flag and location-specific remarks.
 * @param isVisible Controls whether the notification block should be visible.
 */
@Composable
fun NotificationBlock(
    notification: BookingNotification,
    isVisible: Boolean
) {

    val cabinNotMatchingError = stringResource(R.string.booking_search_cabin_not_matching)
    // The cabin-mismatch text is included only when its flag is true and always comes before the
    // remarks, which keep their order; for example the flag set with two remarks gives three
    // cards, and the flag clear with no remarks gives an empty list.
    val notifications = listOfNotNull(cabinNotMatchingError.takeIf { notification.cabinNotMatchingError }) + notification.locationSpecificRemarks
    // Nothing is drawn when the block is hidden or there is nothing to show, so no empty padded
    // box is left behind.
    if (isVisible && notifications.isNotEmpty()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AeroPaddings.padding16)
                .padding(bottom = AeroPaddings.padding12),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Inside the loop, notification is the card's text and hides the parameter of the
                // same name; the last card gets no bottom padding because the outer box already
                // adds padding12 below the whole block.
                notifications.forEachIndexed { index, notification ->
                    notificationCard(
                        severity = Severity.Warning,
                        description = notification,
                        isDismissible = false,
                        modifier = Modifier.padding(bottom = if (index == notifications.lastIndex) 0.dp else AeroPaddings.padding12)
                    )
                }
            }
        }
    }
}
