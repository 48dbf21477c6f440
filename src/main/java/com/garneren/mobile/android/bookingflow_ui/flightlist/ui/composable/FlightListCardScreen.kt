/*
 * Renders the flight results as one LazyColumn whose items are chosen from the current
 * FlightListState: shimmer placeholders while loading, a rewards header, highlighted disclaimers,
 * a CO2 banner, direct and connecting flight groups and a closing disclaimer list on success, or
 * an empty screen. Notifications that carry a message or a non-default type are listed above that
 * content in every state. Side effects hang off the state and the list state: each new state
 * scrolls back to the top, the two passenger birth-date states forward their passengers once, and
 * every scroll position change is streamed to updateShadowAlpha. The sort call-to-action only
 * exists in the sorting UI variation. Two private helpers draw the group titles and the tier and
 * miles header.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.constraintlayout.compose.ConstraintLayout

import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType
import com.garneren.mobile.android.booking.feature.model.flightlist.extension.buildConnectionKey
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.BookingDisclaimerList
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.BookingEmptyScreen
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.sortingLabelRes
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListNotificationType
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListParameters
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.state.FlightListState
import com.garneren.mobile.android.bookingflow_ui.flightlist.util.FlightListUtil
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.button.AppListFilterSortCta
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.shimmer.FlightListShimmerCard
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppVerticalDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.addType
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.util.helpers.FBLevelImageHelper

import kotlinx.coroutines.launch

/**
 * Every card-level callback is passed straight through to each FlightInformationCardScreen, so the
 * screen itself only reacts to sort clicks, CO2 clicks, scrolling and birth-date states. The first
 * element of sorting is taken as the sort order currently applied.
 */
@Composable
fun FlightListCardScreen(
    listState: LazyListState,
    flightListParameters: FlightListParameters,
    sorting: Pair<FlightListSortingType, String>,
    state: FlightListState,
    customer: Customer,
    isRewardFlow: Boolean,
    onCardAction: (() -> Unit)? = {},
    onFlightSelected: (FlightInformation, String) -> Unit,
    onFlightDetailsClick: (FlightInformation) -> Unit,
    onPriceButtonClicked: () -> Unit,
    onOpenSeatMap: (FlightInformation) -> Unit,
    onHandlePaxBirthDateSelection: (Boolean, List<PassengerDataForBirthDateSelection>) -> Unit,
    onCo2MoreInfoClick: () -> Unit,
    onSortClick: (FlightListSortingType) -> Unit,
    updateShadowAlpha: (Int, Int) -> Unit,
) {
    // Used as bottom padding under every flight card and under each of the five loading shimmers,
    // so both keep the same vertical rhythm.
    val itemSpacing = AeroPaddings.padding24
    // Needed because the sort button's click handler is not a suspend context, and scrollToItem is
    // a suspend call.
    val scope = rememberCoroutineScope()
    // Recomputed only when state changes. Any state other than Success yields an empty list, and
    // the list is only read inside the Success branch.
    val flightList = remember(state) {
        (state as? FlightListState.Success)?.flightInformationList ?: emptyList()
    }

    // Restarts whenever a state that is not equal to the previous one arrives, such as a reload or
    // a re-sorted result, so the user always lands on the first item.
    LaunchedEffect(key1 = state) {
        listState.scrollToItem(0)
    }

    // Passenger birth-date states hand the passengers over once per state: false for the C14
    // error, true for the kids-solo entry. Neither state adds any list items.
    LaunchedEffect(key1 = state) {
        when (state) {
            is FlightListState.HandleC14PassengerError ->
                onHandlePaxBirthDateSelection(false, state.passengers)
            is FlightListState.HandleKidsSoloDateOfBirthEntry ->
                onHandlePaxBirthDateSelection(true, state.kidsSoloPaxList)
            else -> Unit
        }
    }

    // Keyed on listState, so a single collector lives as long as that list state. snapshotFlow
    // emits only when the index and offset pair changes; for example, scrolling 30 pixels into the
    // first item reports (0, 30).
    LaunchedEffect(key1 = listState) {
        snapshotFlow {
            listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset
        }.collect { (index, offset) -> updateShadowAlpha(index, offset) }
    }

    // Decides whether the sort button appears in Success and whether its shimmer stands in for it
    // in Loading.
    val isSortingVariation = FlightListUtil.isSortingVariation(flightListParameters.flightListCo2AndSortUIVariation)

    // Scrolling is blocked while only shimmer placeholders are shown.
    val loadingCondition = (state == FlightListState.Loading)

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        horizontalAlignment = Alignment.CenterHorizontally,
        userScrollEnabled = !loadingCondition,
    ) {
        // In Loading this pair of items is replaced by a shimmer card and a spacer further down,
        // and no other state shows it.
        if (state is FlightListState.Success && isSortingVariation) {
            item(key = "sort_cta") {
                val sortingType = sorting.first
                // The button's sortedBy label is resolved from the sort type currently applied.
                AppListFilterSortCta(
                    modifier = Modifier.padding(horizontal = AeroPaddings.padding16),
                    title = stringResource(com.garneren.mobile.android.ui.base.compose.R.string.w1),
                    sortedBy = stringResource(sortingType.sortingLabelRes()),
                    automationTagPrefix = "flight_list_sort_cta_",
                ) {
                    // The scroll is launched without waiting for it, and onSortClick runs right
                    // away. When the resulting state arrives, the LaunchedEffect on state scrolls
                    // to the top again.
                    scope.launch {
                        listState.scrollToItem(0)
                    }
                    // The type passed is the one applied now, not a new choice, so picking the
                    // next order is left to the callback.
                    onSortClick(sortingType)
                }
            }
            item(key = "spacer_1") {
                Spacer(modifier = Modifier.height(AeroPaddings.padding16))
            }
        }

        // Default notifications without a reason are not displayed
        val notifications = state.notifications.filter { notification ->
            notification.message.isNotNullOrEmpty() ||
                notification.type != FlightListNotificationType.DEFAULT
        }
        // Keys depend only on position, so when the filtered list changes, a card keeps its key by
        // index rather than by content.
        itemsIndexed(
            items = notifications,
            key = { index, _ -> "notification_$index" }
        ) { _, notification ->
            notificationCard(
                severity = notification.severity,
                message = notification.message.orEmpty(),
                modifier = Modifier.padding(horizontal = AeroPaddings.padding16),
                isDismissible = false,
            )
        }

        // Loading mirrors the Success layout: an optional shimmer where the sort button goes, one
        // shimmer for the header, then five placeholder cards.
        if (state == FlightListState.Loading) {
            if (isSortingVariation) {
                // Every item key in a LazyColumn must be unique, hence the separate names for this
                // shimmer and for the spacers spacer_2 and spacer_3.
                item(key = "sort_cta_loading") {
                    FlightListShimmerCard(
                        modifier = Modifier.padding(horizontal = AeroPaddings.padding16)
                    )
                }
                item(key = "spacer_2") {
                    Spacer(modifier = Modifier.height(AeroPaddings.padding16))
                }
            }
            item(key = "fb_loading") {
                FlightListShimmerCard(
                    modifier = Modifier.padding(horizontal = AeroPaddings.padding16)
                )
            }
            item(key = "spacer_3") {
                Spacer(modifier = Modifier.height(AeroPaddings.padding16))
            }
            // Five fixed placeholder cards keyed "0" to "4". animateItem lets them animate when
            // they enter or leave as the state changes.
            items(count = 5, key = { index -> index.toString() }) {
                FlightListShimmerCard(
                    modifier = Modifier
                        .padding(horizontal = AeroPaddings.padding16)
                        .padding(bottom = itemSpacing)
                        .animateItem()
                )
            }
        } else if (state is FlightListState.Success) {
            // The header draws the tier logo and miles only for a logged-in FlyingBlue customer in
            // the reward flow. Otherwise it shows just the additional text between two dividers.
            item(key = "tiersLevel") {
                FlightListFBTierLevelAndMilesAndAdditionalText(
                    isRewardFlow = isRewardFlow,
                    customer = customer,
                )
            }

            // Each highlighted disclaimer string becomes an informational notification card, keyed
            // by its position.
            itemsIndexed(
                items = state.disclaimersToHighlight,
                key = { index, _ -> "disclaimer_to_highlight_$index" }
            ) { _, disclaimer ->
                notificationCard(
                    severity = Severity.Information,
                    message = disclaimer,
                    modifier = Modifier.padding(horizontal = AeroPaddings.padding16),
                    isDismissible = false,
                )
            }

            // Only the banner variation from the parameters is forwarded; the CO2 data comes from
            // the Success state.
            item(key = "co2Info") {
                Co2InfoComposable(
                    modifier = Modifier
                        .animateItem()
                        .padding(horizontal = AeroPaddings.padding16),
                    information = state.co2Information,
                    bannerVariation = flightListParameters.flightListCo2AndSortUIVariation,
                    onMoreClick = onCo2MoreInfoClick
                )
            }

            // A connection counts as direct with exactly one segment and as connecting with more
            // than one. A connection with zero segments falls into neither group and is not shown.
            val directFlights = flightList.filter { it.flightInformation.connection.segments.size == 1 }
            // If the group is empty, its title is skipped as well.
            if (directFlights.isNotEmpty()) {
                item(key = "direct") {
                    FlightListCardTitleSeparator(
                        modifier = Modifier
                            .animateItem()
                            .padding(horizontal = AeroPaddings.padding16),
                        flightCount = directFlights.size
                    )
                }

                // The position suffix keeps keys distinct even when two entries build the same
                // connection key.
                itemsIndexed(
                    items = directFlights,
                    key = { index, info -> "${info.flightInformation.buildConnectionKey()}_$index" }
                ) { _, flightInformationWrapper ->
                    FlightInformationCardScreen(
                        modifier = Modifier
                            .padding(horizontal = AeroPaddings.padding16)
                            .padding(bottom = itemSpacing)
                            .animateItem(),
                        flightInformationWrapper = flightInformationWrapper,
                        flightListParameters = flightListParameters,
                        onPriceButtonClicked = onPriceButtonClicked,
                        onFlightDetailsClick = onFlightDetailsClick,
                        onOpenSeatMap = onOpenSeatMap,
                        onCardAction = onCardAction,
                        onFlightSelected = onFlightSelected,
                    )
                }
            }

            val indirectFlights = flightList.filter { it.flightInformation.connection.segments.size > 1 }
            // With no direct group, the connecting title is first after the banner and keeps the
            // larger 16 top padding. After direct flights it uses 12.
            if (indirectFlights.isNotEmpty()) {
                item(key = "indirect") {
                    FlightListCardTitleSeparator(
                        modifier = Modifier
                            .animateItem()
                            .padding(horizontal = AeroPaddings.padding16),
                        isDirect = false,
                        showTopPadding = directFlights.isEmpty(),
                        flightCount = indirectFlights.size
                    )
                }

                itemsIndexed(
                    items = indirectFlights,
                    key = { index, info -> "${info.flightInformation.buildConnectionKey()}_$index" }
                ) { _, flightInformationWrapper ->
                    FlightInformationCardScreen(
                        modifier = Modifier
                            .padding(horizontal = AeroPaddings.padding16)
                            .padding(bottom = itemSpacing)
                            .animateItem(),
                        flightInformationWrapper = flightInformationWrapper,
                        flightListParameters = flightListParameters,
                        onPriceButtonClicked = onPriceButtonClicked,
                        onFlightDetailsClick = onFlightDetailsClick,
                        onOpenSeatMap = onOpenSeatMap,
                        onCardAction = onCardAction,
                        onFlightSelected = onFlightSelected,
                    )
                }
            }

            // Always the last item of a successful list, even when both flight groups are empty.
            item(key = "disclaimer") {
                BookingDisclaimerList(
                    modifier = Modifier
                        .animateItem()
                        .padding(horizontal = AeroPaddings.padding16),
                    disclaimerList = state.disclaimerList,
                    automationTagPrefix = "flight_list_screen_"
                )
            }
        } else if (state is FlightListState.Empty) {
            // Without notifications, the empty screen fills the whole viewport. With
            // notifications, it only wraps its content so the notification cards above stay
            // visible.
            item(key = "empty_screen") {
                Column(
                    modifier = Modifier
                        .padding(horizontal = AeroPaddings.padding16)
                        .then(
                            if (state.notifications.isNotEmptyCollection()) {
                                Modifier.padding(vertical = AeroPaddings.padding0)
                            } else {
                                Modifier.fillParentMaxSize()
                            }
                        )
                ) {
                    BookingEmptyScreen(
                        automationTagPrefix = "flight_list_screen_",
                    )
                }
            }
        }
    }
}

/**
 * Chooses one of two plural-style string resources by isDirect and formats it with flightCount.
 * The automation tag suffix switches between direct and connecting in the same way.
 */
@Composable
private fun FlightListCardTitleSeparator(
    modifier: Modifier = Modifier,
    isDirect: Boolean = true,
    showTopPadding: Boolean = true,
    flightCount: Int
) {
    AppText(
        text = stringResource(
            if (isDirect) {
                com.garneren.mobile.android.ui.base.compose.R.string.g0
            } else {
                com.garneren.mobile.android.ui.base.compose.R.string.e0
            },
            flightCount
        ),
        type = AeroTextType.Headline.XS,
        modifier = modifier
            .fillMaxWidth()
            .padding(
                top = if (showTopPadding) {
                    AeroPaddings.padding16
                } else {
                    AeroPaddings.padding12
                },
                bottom = AeroPaddings.padding16
            )
            .automationTag("flight_list_screen_title_${if (isDirect) "direct" else "connecting"}flights"),
        color = TrinityTheme.aeroColors.text.primary,
    )
}

/**
 * The top divider, the optional logo, miles and vertical divider, and the additional text are
 * placed with ConstraintLayout references, and the bottom divider closes the block under the
 * additional text.
 */
@Composable
private fun FlightListFBTierLevelAndMilesAndAdditionalText(
    modifier: Modifier = Modifier,
    isRewardFlow: Boolean,
    customer: Customer,
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        val (fbLogo, miles, additionalText, verticalDivider, topDivider, bottomDivider) = createRefs()

        AppDivider(
            modifier = Modifier.constrainAs(topDivider) {
                top.linkTo(parent.top)
            }
        )

        // Both conditions must hold, so a FlyingBlue customer outside the reward flow sees only
        // the additional text.
        val isFlyingBlueReward = customer is Customer.LoggedIn.FlyingBlue && isRewardFlow
        if (isFlyingBlueReward) {
            // The icon is looked up by the tier code, or by an empty code when there is no tier.
            // If the lookup returns null, no logo is drawn, and the miles text is still linked to
            // the fbLogo reference.
            FBLevelImageHelper.getFbLevelIconRes(customer.tierLevel?.code.orEmpty())?.let { image ->
                Image(
                    painter = painterResource(id = image),
                    contentDescription = null,
                    modifier = Modifier
                        .constrainAs(fbLogo) {
                            top.linkTo(topDivider.bottom)
                            start.linkTo(parent.start)
                        }
                        .automationTag("flight_list_screen_fb_logo"),
                )
            }
            val milesBalance = customer.milesBalance
            val milesText =
                stringResource(
                    com.garneren.mobile.android.ui.base.compose.R.string.C0,
                    milesBalance
                )
            // The bold range is found by searching the formatted text for the balance's plain
            // toString. If the resource formatted 12500 as "12500 Miles", milesStart would be 0
            // and characters 0 to 5 would be bold. If the formatted number differs from the plain
            // digits, indexOf returns -1 and nothing is bold.
            val milesStart = milesText.indexOf(milesBalance.toString())
            val milesAnnotatedText = buildAnnotatedString {
                append(milesText)
                // The balance is shown in bold when it is found inside the text
                if (milesStart != -1 && milesBalance.toString().length + milesStart <= milesText.length) {
                    addType(
                        AeroTextType.Body.SM.Bold,
                        milesStart,
                        milesBalance.toString().length + milesStart
                    )
                }
            }
            AppAnnotatedText(
                type = AeroTextType.Body.SM.Regular,
                modifier = Modifier
                    .constrainAs(miles) {
                        start.linkTo(fbLogo.end)
                        centerVerticallyTo(fbLogo)
                    }
                    .automationTag("flight_list_screen_fb_miles"),
                text = milesAnnotatedText
            )
            // A short divider of height dimension4, linked between the top and bottom dividers,
            // separates the miles from the additional text.
            AppVerticalDivider(
                modifier = Modifier
                    .height(AeroDimensions.dimension4)
                    .constrainAs(verticalDivider) {
                        top.linkTo(topDivider.bottom)
                        bottom.linkTo(bottomDivider.top)
                    }
            )
        }

        AppText(
            text = stringResource(id = com.garneren.mobile.android.ui.base.compose.R.string.k0),
            type = AeroTextType.Label.MD.Medium,
            modifier = Modifier
                .constrainAs(additionalText) {
                    // In the reward case the text sits after the vertical divider, aligned with
                    // the top of the miles. Otherwise it starts at the parent edge just below the
                    // top divider.
                    if (isFlyingBlueReward) {
                        start.linkTo(verticalDivider.end)
                        top.linkTo(miles.top)
                    } else {
                        start.linkTo(parent.start)
                        top.linkTo(topDivider.bottom)
                    }
                }
                .automationTag("flight_list_screen_price_additional_text"),
            color = TrinityTheme.aeroColors.text.primary,
        )

        // Linked only to the additional text, so the header's height follows that text in both
        // layouts.
        AppDivider(
            modifier = Modifier.constrainAs(bottomDivider) {
                top.linkTo(additionalText.bottom)
            }
        )
    }
    // Emitted as a sibling of the ConstraintLayout rather than inside it, so where it lands
    // depends on the caller's layout, not on the constraints above.
    Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
}
