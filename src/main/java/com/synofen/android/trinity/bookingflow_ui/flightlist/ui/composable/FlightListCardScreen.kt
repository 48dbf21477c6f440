/*
 * Renders the flight results list as one LazyColumn whose rows depend on the FlightListState
 * passed in. While loading it shows placeholder rows. On success it shows a sort control, a miles
 * and price banner, CO2 info, direct and connecting flight cards and a disclaimer. An empty state
 * gets its own screen. Three LaunchedEffects run beside the list: two keyed on the state reset the
 * scroll to the top and hand passengers to the birth-date callback, and one keyed on the
 * LazyListState reports the scroll position for the caller's shadow. User actions only leave
 * through the callback parameters, and the state is never changed here, so new rows appear only
 * when a new state is passed in.
 */
package com.synofen.android.trinity.bookingflow_ui.flightlist.ui.composable

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import com.garneren.android.trinity.ui.base.compose.R
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.FlightListCard
import com.garneren.android.trinity.ui.base.compose.components.dividers.AppDivider
import com.garneren.android.trinity.ui.base.compose.components.dividers.AppVerticalDivider
import com.garneren.android.trinity.ui.base.compose.components.text.AppAnnotedText
import com.garneren.android.trinity.ui.base.compose.components.text.TextComponents
import com.garneren.android.trinity.ui.base.compose.components.text.TextType
import com.garneren.android.trinity.ui.base.compose.components.text.addStyle
import com.garneren.android.trinity.ui.base.compose.extension.tag
import com.garneren.android.trinity.ui.base.compose.theme.Dimens
import com.garneren.android.trinity.ui.base.compose.theme.TrinityTheme
import com.garneren.android.trinity.ui.base.compose.theme.TrinityThemeWrapper
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextResponse
import com.tornetec.android.totoro.common.util.extension.isNotNullOrBlank
import com.synofen.android.trinity.bookingflow_ui.flightlist.extension.getLogoRes
import com.synofen.android.trinity.bookingflow_ui.flightlist.model.FlightListNotificationType
import com.synofen.android.trinity.bookingflow_ui.flightlist.ui.state.FlightListState

import kotlinx.coroutines.launch

/**
 * The opt-in is needed for animateItemPlacement on the flight cards.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FlightListCardScreen(
    listState: LazyListState,
    sorting: Pair<FlightListSortingType, String>,
    state: FlightListState,
    customer: Customer,
    isLoggedIn: Boolean,
    onFlightSelected: (FlightInformation, String) -> Unit,
    onFlightDetailsClick: (FlightInformation) -> Unit,
    onHandlePaxBirthDateSelection: (Boolean, List<PassengerDataForBirthDateSelection>) -> Unit,
    onCo2MoreInfoClick: () -> Unit,
    onSortClick: (FlightListSortingType) -> Unit,
    updateShadowAlpha: (Int, Int) -> Unit,
) {
    // Reused as the padding of each placeholder card and as the bottom gap under each flight card.
    val horizontalPadding = Dimens.itemSpacing
    val coroutineScope = rememberCoroutineScope()
    // Keyed on state, so the list is rebuilt only when a new state object arrives. Every state
    // other than Success yields an empty list.
    val items = remember(state) {
        (state as? FlightListState.Success)?.flights ?: emptyList()
    }

    // Scroll back to the top whenever the state changes
    LaunchedEffect(state) {
        // Index 0 with offset 0 jumps without animation. Because the effect is keyed on state, a
        // new state cancels any scroll still running and starts again, for example when Loading
        // turns into Success.
        listState.scrollToItem(0, 0)
    }

    // Passenger birth-date states hand the passengers over once per state: false for the C14
    // error, true for the kids-solo entry.
    LaunchedEffect(state) {
        when (state) {
            is FlightListState.HandleC14PassengerError ->
                onHandlePaxBirthDateSelection(false, state.passengers)
            is FlightListState.HandleKidsSoloDateOfBirthEntry ->
                onHandlePaxBirthDateSelection(true, state.passengers)
            else -> { }
        }
    }

    // Keyed on the LazyListState, so the collector keeps running across state changes and restarts
    // only if another list state is passed in.
    LaunchedEffect(listState) {
        snapshotFlow {
            // Only the offset is read in the snapshot block, so emissions follow offset changes,
            // and snapshotFlow skips values equal to the previous one. The index passed on is read
            // at the moment of each emission.
            listState.firstVisibleItemScrollOffset
        }.collect {
            updateShadowAlpha(listState.firstVisibleItemIndex, it)
        }
    }

    // Scrolling is off while Loading, so the user cannot scroll through the placeholder rows.
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        horizontalAlignment = Alignment.CenterHorizontally,
        userScrollEnabled = state != FlightListState.Loading
    ) {

        // The real sort control exists only on Success. While loading, FlightListSortCtaLoading
        // stands in its place further down.
        if (state is FlightListState.Success) {
            item(key = "sort_cta") {
                FlightListSortCta(
                    sorting = sorting,
                    onSortClick = { sortingType ->
                        onSortClick(sortingType)
                        coroutineScope.launch {
                            // scrollToItem suspends, so it runs in the remembered scope after the
                            // sort callback has been called. The list then starts at the top of
                            // the re-sorted results.
                            listState.scrollToItem(0)
                        }
                    }
                )
            }
        }

        // This spacer and the notification rows are added for every state, so they also sit above
        // the placeholders and the empty screen.
        item(key = "spacer_1") {
            Spacer(
                modifier = Modifier
                    .height(Dimens.spacerHeight)
            )
        }
        // Only notifications with a message or a non-default type are shown
        val notifications = state.notifications
            .filter { it.message.isNotNullOrBlank() || it.type != FlightListNotificationType.DEFAULT }
        // Keys come from the position in the filtered list. For example, the second shown
        // notification gets "notification_1", so a notification keeps its key only while its index
        // stays the same.
        itemsIndexed(
            items = notifications,
            key = { index, _ -> "notification_$index" }
        ) { _, notification ->
            FlightListNotificationItem(notification)
        }

        when (state) {
            FlightListState.Loading -> {
                item(key = "sort_cta_loading") {
                    FlightListSortCtaLoading()
                }
                item(key = "spacer_2") {
                    Spacer(
                        modifier = Modifier
                            .height(Dimens.spacerHeight)
                    )
                }
                item(key = "fb_loading") {
                    FlightListFBLoading()
                }
                item(key = "spacer_3") {
                    Spacer(
                        modifier = Modifier
                            .height(Dimens.spacerHeight)
                    )
                }
                // Five fixed placeholder cards with keys "loading_0" to "loading_4".
                items(5, key = { "loading_$it" }) {
                    FlightListCardLoadingItem(horizontalPadding)
                }
            }
            is FlightListState.Success -> {
                // Added for every Success state. The composable itself decides from isLoggedIn and
                // the customer type whether the member details appear.
                item(key = "tiersLevel") {
                    FlightListFBTierLevelAndMilesAndAdditionalText(
                        isLoggedIn = isLoggedIn,
                        customer = customer
                    )
                }
                item(key = "co2Info") {
                    FlightListCo2Info(state, onCo2MoreInfoClick)
                }
                // Each flight lands in exactly one of the two groups by cardData.isDirect. With 3
                // direct and 2 connecting flights, the headers show 3 and 2, and a header and its
                // group are skipped when the group is empty.
                val onGoingFlights = items.filter { it.cardData.isDirect }
                if (onGoingFlights.isNotEmpty()) {
                    item(key = "direct") {
                        FlightListCardTitleSeparator(
                            direct = true,
                            count = onGoingFlights.size
                        )
                    }
                    // LazyColumn keys must be unique across all rows, so each wrapper's hashCode
                    // has to differ from every other row's key, the connecting group included.
                    items(onGoingFlights, key = { it.hashCode() }) { wrapper ->
                        FlightListCard(
                            modifier = Modifier
                                .padding(horizontal = Dimens.contentPadding)
                                .padding(bottom = horizontalPadding)
                                .animateItemPlacement(),
                            data = wrapper.cardData,
                            onDetailsClick = { onFlightDetailsClick(wrapper.flightInformation) },
                            onFareClick = { fareId -> onFlightSelected(wrapper.flightInformation, fareId) }
                        )
                    }
                }
                val connectingFlights = items.filter { !it.cardData.isDirect }
                if (connectingFlights.isNotEmpty()) {
                    item(key = "indirect") {
                        // isFirst is true only when no direct section sits above, which gives the
                        // header the smaller contentPadding on top. After a direct section it gets
                        // sectionPadding to set the groups apart.
                        FlightListCardTitleSeparator(
                            direct = false,
                            isFirst = onGoingFlights.isEmpty(),
                            count = connectingFlights.size
                        )
                    }
                    items(connectingFlights, key = { it.hashCode() }) { wrapper ->
                        FlightListCard(
                            modifier = Modifier
                                .padding(horizontal = Dimens.contentPadding)
                                .padding(bottom = horizontalPadding)
                                .animateItemPlacement(),
                            data = wrapper.cardData,
                            onDetailsClick = { onFlightDetailsClick(wrapper.flightInformation) },
                            onFareClick = { fareId -> onFlightSelected(wrapper.flightInformation, fareId) }
                        )
                    }
                }
                // The disclaimer is always the last row of a Success list, below both groups.
                item(key = "disclaimer") {
                    FlightListDisclaimer(state)
                }
            }
            is FlightListState.Empty -> {
                // The empty screen follows the shared spacer and notifications and is the only
                // state-specific row.
                item(key = "empty_screen") {
                    FlightListEmptyScreen(state)
                }
            }
            is FlightListState.HandleC14PassengerError -> {
                // This adds no rows. The passengers are handed over by the effect above.
            }

            is FlightListState.HandleKidsSoloDateOfBirthEntry -> {
            }
            else -> { }
        }


    }

}

@Preview
@Composable
private fun FlightListCardScreenLoadingPreview(
    @PreviewParameter(FlightListPreviewProvider::class)
    states: List<FlightListState>
) {
    TrinityThemeWrapper {
        // Uses the first Loading entry from the provider. first() throws if the provider supplies
        // none.
        FlightListCardScreen(
            listState = rememberLazyListState(),
            sorting = FlightListSortingType.PRICE to "Price",
            state = states.filterIsInstance<FlightListState.Loading>().first(),
            customer = Customer.fromSearchContext(
                SearchContextResponse()
            ),
            isLoggedIn = false,
            onFlightSelected = { _, _ -> },
            onFlightDetailsClick = {},
            onHandlePaxBirthDateSelection = { _, _ -> },
            onCo2MoreInfoClick = {},
            onSortClick = {},
            updateShadowAlpha = { _, _ -> }
        )
    }
}

@Preview
@Composable
private fun FlightListCardScreenPreview(
    @PreviewParameter(FlightListPreviewProvider::class)
    states: List<FlightListState>
) {
    TrinityThemeWrapper {
        // Uses the first Success entry from the provider. first() throws if the provider supplies
        // none.
        FlightListCardScreen(
            listState = rememberLazyListState(),
            sorting = FlightListSortingType.PRICE to "Price",
            state = states.filterIsInstance<FlightListState.Success>().first(),
            customer = Customer.fromSearchContext(
                SearchContextResponse()
            ),
            isLoggedIn = false,
            onFlightSelected = { _, _ -> },
            onFlightDetailsClick = {},
            onHandlePaxBirthDateSelection = { _, _ -> },
            onCo2MoreInfoClick = {},
            onSortClick = {},
            updateShadowAlpha = { _, _ -> }
        )
    }
}

/**
 * Header above one flight group, with the group size filled into a string resource.
 */
@Composable
private fun FlightListCardTitleSeparator(
    modifier: Modifier = Modifier,
    direct: Boolean = true,
    isFirst: Boolean = true,
    count: Int,
) {
    // The tag becomes "flight_list_screen_title_directflights" or
    // "flight_list_screen_title_connectingflights", with no underscore before "flights".
    TextComponents(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                top = if (isFirst) Dimens.contentPadding else Dimens.sectionPadding,
                bottom = Dimens.contentPadding
            )
            .tag("flight_list_screen_title_${if (direct) "direct" else "connecting"}flights"),
        textType = TextType.Header.Title5Bold,
        text = stringResource(
            if (direct) {
                // count is passed as the format argument of whichever string is chosen.
                R.string.flight_list_direct_flights
            } else {
                R.string.flight_list_connecting_flights
            },
            count
        ),
        color = TrinityTheme.color.content.black
    )
}

@Preview
@Composable
private fun FlightListCardTitleSeparatorPreview() {
    TrinityThemeWrapper {
        // Relies on the defaults direct = true and isFirst = true, so it shows the direct header
        // with the smaller top padding.
        FlightListCardTitleSeparator(count = 2)
    }
}

/**
 * Banner between dividers. A logged-in member sees the tier logo and miles on the left, a vertical
 * divider, and the price note to its right. Anyone else sees only the price note under the top
 * divider. A spacer follows the banner.
 */
@Composable
private fun FlightListFBTierLevelAndMilesAndAdditionalText(
    modifier: Modifier = Modifier,
    isLoggedIn: Boolean,
    customer: Customer,
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // Six references are destructured. The logo, miles and vertical-divider references are
        // attached to content only in the member branch.
        val (logoRef, milesRef, priceRef, milesDividerRef, topDividerRef, bottomDividerRef) = createRefs()
        AppDivider(
            modifier = Modifier.constrainAs(topDividerRef) {
                top.linkTo(parent.top)
            }
        )
        // Both checks are needed: a member-type customer with isLoggedIn false gets the guest
        // layout. The result sits in a local val, so customer is not smart-cast, hence the
        // explicit cast below.
        val isFlyingBlueMember = customer is Customer.LoggedIn.FlyingBlue && isLoggedIn
        if (isFlyingBlueMember) {
            val flyingBlueCustomer = customer as Customer.LoggedIn.FlyingBlue

            // A null tier level, or a null result from getLogoRes, means no logo Image is
            // composed.
            val logoDrawableKey = flyingBlueCustomer.tierLevel?.let {
                it.getLogoRes(flyingBlueCustomer.tierLevelVariant)
            }

            logoDrawableKey?.let { logoDrawable ->
                Image(
                    painter = painterResource(logoDrawable),
                    contentDescription = "",
                    modifier = Modifier
                        .constrainAs(logoRef) {
                            top.linkTo(topDividerRef.bottom)
                            start.linkTo(parent.start)
                        }
                        .tag("flight_list_screen_fb_logo")
                )
            }

            val drawable = flyingBlueCustomer.miles
            // The miles value is the format argument of the resource string.
            val prefix = stringResource(R.string.flight_list_fb_miles, drawable)
            val textAnnotationBuilder = AnnotatedString.Builder()
            textAnnotationBuilder.append(prefix)
            // Bolds the first place the miles number appears in the formatted text. For 1200 miles
            // and a text like "1200 Miles", indexOf gives 0, and characters 0 to 4 get Body2Bold.
            // If the formatted text does not contain the plain toString form, indexOf returns -1
            // and nothing is styled.
            prefix.indexOf(drawable.toString()).takeIf { it != -1 }?.let { startIndex ->
                val endIndex = startIndex + drawable.toString().length
                if (endIndex <= prefix.length) {
                    textAnnotationBuilder.addStyle(
                        style = TextType.Body.Body2Bold,
                        start = startIndex,
                        end = startIndex + drawable.toString().length
                    )
                }
            }
            AppAnnotedText(
                modifier = Modifier
                    .constrainAs(milesRef) {
                        top.linkTo(logoRef.bottom)
                        start.linkTo(parent.start)
                    }
                    .tag("flight_list_screen_fb_miles"),
                text = textAnnotationBuilder.toAnnotatedString(),
                style = TextType.Body.Body2,
                color = TrinityTheme.color.content.primary
            )

            // A 50dp line centred across the width, placed between the top and bottom dividers.
            AppVerticalDivider(
                modifier = Modifier
                    .height(50.dp)
                    .constrainAs(milesDividerRef) {
                        top.linkTo(topDividerRef.bottom)
                        bottom.linkTo(bottomDividerRef.top)
                        centerHorizontallyTo(parent)
                    }
            )
        }
        TextComponents(
            modifier = Modifier
                .constrainAs(priceRef) {
                    // For members, the price note lines up with the top of the miles text and
                    // starts at the vertical divider's end. Otherwise it sits right under the top
                    // divider at the start.
                    if (isFlyingBlueMember) {
                        top.linkTo(milesRef.top)
                        start.linkTo(milesDividerRef.end)
                    } else {
                        top.linkTo(topDividerRef.bottom)
                        start.linkTo(parent.start)
                    }
                }
                .tag("flight_list_screen_price_additional_text"),
            text = stringResource(R.string.flight_list_price_additional_text),
            textType = TextType.Body.Body3Medium,
            color = TrinityTheme.color.content.black,
        )
        // Anchored to the price note's bottom, so the banner's height ends where the note ends.
        AppDivider(
            modifier = Modifier.constrainAs(bottomDividerRef) {
                top.linkTo(priceRef.bottom)
            }
        )
    }
    // Emitted after the ConstraintLayout, adding spacerHeight below the banner.
    Spacer(
        modifier = Modifier
            .height(Dimens.spacerHeight)
    )
}

@Preview
@Composable
private fun FlightListFBTierLevelAndMilesPreview() {
    TrinityThemeWrapper {
        // Whether the member branch shows depends on what Customer.fromSearchContext returns for a
        // default SearchContextResponse.
        FlightListFBTierLevelAndMilesAndAdditionalText(
            isLoggedIn = true,
            customer = Customer.fromSearchContext(
                SearchContextResponse()
            )
        )
    }
}

@Preview
@Composable
private fun FlightListFBTierLevelAndMilesPreviewNotLogged() {
    TrinityThemeWrapper {
        // With isLoggedIn false the guest layout is shown, whatever customer type comes back.
        FlightListFBTierLevelAndMilesAndAdditionalText(
            isLoggedIn = false,
            customer = Customer.fromSearchContext(
                SearchContextResponse()
            )
        )
    }
}
