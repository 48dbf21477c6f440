/*
 * Renders the branded fares screen: one tab per cabin class drives a pager, and each page holds a
 * vertical list with an optional loyalty notification, a horizontally paged row of fare cards and
 * the disclaimers. Data comes from the BrandedFaresState.Success passed in. The keys of its fare
 * map become the tabs, the selected cabin code picks the first page, and each page looks up its
 * own list of fares. The scroll position of the page lists is copied into two shared int states
 * that drive the separator under the tabs. The inner fare row tracks the direction of each drag so
 * that vertical drags don't turn the cards, and it keeps every card at the height of the tallest
 * card measured.
 */
package com.garneren.mobile.android.bookingflow_ui.brandedfares.ui.composable

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.lifecycle.Lifecycle
import com.garneren.mobile.android.booking.feature.model.brandedfares.BrandedFaresItem
import com.garneren.mobile.android.booking.feature.model.brandedfares.state.BrandedFaresState
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.booking.feature.model.search.buildFullName
import com.garneren.mobile.android.bookingflow_ui.brandedfares.extension.isSupportedBrandedFare
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.BookingDisclaimerList
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryAvailableCabinClass
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellFlightProduct
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityDynamicSeparatorIntState
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.components.tabs.trinityTabsWithPager
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.util.composableLifecycle
import com.garneren.mobile.android.ui.base.compose.util.pxIntToDp
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier
import kotlin.math.abs

/**
 * Top-level screen composable. onFareSelected receives the cabin label, the chosen fare and an
 * optional upsell product. The two variant strings only switch behaviour when they equal the
 * VARIATION_B key; any other value, including an unknown one, behaves as the default.
 */
@Suppress("LongParameterList", "LongMethod", "CyclomaticComplexMethod")
@Composable
fun BrandedFaresDetailsComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    sendTaggingEvent: () -> Unit,
    brandedFaresUiState: BrandedFaresState.Success,
    displayOnlyIncludedBenefitsVariant: String,
    onFareSelected: (String, BrandedFaresItem, UpsellFlightProduct?) -> Unit,
    onBundleSafClicked: () -> Unit,
    onBundleStandardPlusClicked: () -> Unit
) {
    // Labels this node with the function name for the Dynatrace interaction sensor; the nested
    // modifiers below are wrapped the same way.
    val finalModifier = modifier.then(DTFunctionNameModifier("BrandedFaresDetailsComposable"))

    // Fires on every ON_RESUME, so the tagging event is sent again each time the screen comes back
    // to the foreground, not just on first composition.
    composableLifecycle { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            sendTaggingEvent.invoke()
        }
    }

    // Tab index, pager page and the index into this list all rely on the map's iteration order,
    // and initialPage below walks the entries in that same order.
    val cabinClasses = brandedFaresUiState.brandedFaresItems.keys.toList()
    // A cabin without a label gets a tab with an empty title.
    val tabData = remember(cabinClasses) {
        // Rebuilt only when the cabin key list changes, compared by list equality, so a
        // recomposition with the same cabins reuses the tab data.
        derivedStateOf {
            cabinClasses.map { cabinClass ->
                val title = cabinClass.label?.toTitleCase()

                TrinityTabData(
                    title = title ?: ""
                )
            }
        }
    }

    // Example: with keys [economy, business] and selectedCabinClass equal to the business code,
    // the result is 1. If no key matches, indexOfFirst gives -1, which is coerced to 0 so the
    // first tab opens.
    val initialPage = brandedFaresUiState.brandedFaresItems.entries
        .indexOfFirst { it.key.code == brandedFaresUiState.selectedCabinClass }
        .coerceAtLeast(0)
    // The page count is read from the tab data, so the pager always has exactly one page per tab
    // and per cabin.
    val pagerState = rememberPagerState(initialPage = initialPage) { tabData.value.size }

    // These two states are written by the page lists and read by the separator, which lets a
    // composable outside the pager react to scrolling inside it.
    val firstVisibleItemIndex = remember { mutableIntStateOf(0) }
    val firstVisibleItemScrollOffset = remember { mutableIntStateOf(0) }
    val isStandardFareFirstDefaultVariation =
        brandedFaresUiState.standardFareFirstVariant == OptimizelyVariationType.VARIATION_B.key
    val isIncludedBenefitsVisibility =
        displayOnlyIncludedBenefitsVariant == OptimizelyVariationType.VARIATION_B.key

    Column(
        modifier = finalModifier
            .fillMaxSize()
            .automationTag("${automationTagPrefix}_details_wrapper"),
        horizontalAlignment = Alignment.Start
    ) {
        // The tabs receive the same pagerState as the pager below, so both share one current page.
        trinityTabsWithPager(
            tabData.value,
            Modifier
                .then(DTFunctionNameModifier("BrandedFaresDetailsComposable"))
                .padding(AeroPaddings.padding16),
            pagerState
        )

        TrinityDynamicSeparatorIntState(
            firstVisibleItemIndex = firstVisibleItemIndex,
            firstVisibleItemScrollOffset = firstVisibleItemScrollOffset
        )

        // Pages are switched through the tabs only
        HorizontalPager(
            state = pagerState,
            verticalAlignment = Alignment.Bottom,
            userScrollEnabled = false
        ) { page ->

            val listState = rememberLazyListState()
            // The index is in range because the page count equals the size of cabinClasses.
            val selectedCabin by remember(cabinClasses, page) { derivedStateOf { cabinClasses[page] } }
            val brandedFares by remember(brandedFaresUiState, selectedCabin) {
                derivedStateOf {
                    // A cabin with no entry yields an empty list, so the fare row renders no cards
                    // instead of failing.
                    brandedFaresUiState.brandedFaresItems[selectedCabin] ?: emptyList()
                }
            }

            // Every composed page runs its own collector into the same two states, so the
            // separator shows whichever list reported a change last.
            LaunchedEffect(listState) {
                snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
                    .collect { (firstVisibleIndex, firstVisibleScrollOffset) ->
                        firstVisibleItemIndex.intValue = firstVisibleIndex
                        firstVisibleItemScrollOffset.intValue = firstVisibleScrollOffset
                    }
            }

            // Each change of the current page sends this page's list back to its first item, which
            // also resets the separator values through the collector above.
            LaunchedEffect(pagerState.currentPage) {
                listState.animateScrollToItem(index = 0)
            }

            LazyColumn(
                modifier = Modifier
                    .then(DTFunctionNameModifier("BrandedFaresDetailsComposable\$lambda\$7\$0"))
                    .fillMaxWidth(),
                state = listState
            ) {
                // The list items use fixed keys so that animateItem can follow each item across
                // recompositions.
                item(key = "top_separator", content = BrandedFaresDetailsSingletons.spacerContent)
                item(key = "fb_notification") {
                    val customerState = brandedFaresUiState.customer
                    // Only a logged-in FlyingBlue customer gets the card; for any other customer
                    // this item emits nothing.
                    if (customerState is Customer.LoggedIn.FlyingBlue) {
                        // An empty benefits value is turned into null, so it takes the no-benefits
                        // branch.
                        val flyingBlueBenefits =
                            brandedFaresUiState.flyingBlueBenefits?.takeIf { it.isNotNullOrEmpty() }
                        // Without benefits the card shows a title built from the customer's full
                        // name plus a generic message; with benefits it has no title, and the
                        // message is formatted with the benefits value.
                        val (title, message) = if (flyingBlueBenefits == null) {
                            stringResource(
                                R.string.flying_blue_notification_title,
                                customerState.buildFullName().toTitleCase()
                            ) to stringResource(R.string.flying_blue_notification_message)
                        } else {
                            null to stringResource(
                                R.string.flying_blue_notification_benefits_message,
                                flyingBlueBenefits
                            )
                        }
                        notificationCard(
                            modifier = Modifier
                                .then(
                                    DTFunctionNameModifier(
                                        "BrandedFaresDetailsComposable\$lambda\$7\$0\$6\$0\$0"
                                    )
                                )
                                .automationTag("${automationTagPrefix}_flying_blue_notification")
                                .padding(horizontal = AeroPaddings.padding16)
                                .padding(bottom = AeroPaddings.padding16)
                                .animateItem(),
                            severity = Severity.Information,
                            title = title,
                            message = message,
                        )
                    }
                }
                // A cabin without a label passes an empty string to onFareSelected.
                item(key = "fare_types") {
                    // Receives both the boolean derived from the variant and the raw variant
                    // string, because the cards themselves take the string.
                    DisplayBrandedFaresHorizontally(
                        selectedCabin = selectedCabin,
                        automationTagPrefix = automationTagPrefix,
                        brandedFaresItems = brandedFares,
                        displayOnlyIncludedBenefitsVariant = isIncludedBenefitsVisibility,
                        xpVariant = displayOnlyIncludedBenefitsVariant,
                        shouldDisplayStandardFareFirst = isStandardFareFirstDefaultVariation,
                        onFareClicked = { fare, productToUpsell ->
                            onFareSelected(selectedCabin.label ?: "", fare, productToUpsell)
                        },
                        onBundleSafClicked = onBundleSafClicked,
                        onBundleStandardPlusClicked = onBundleStandardPlusClicked
                    )
                }
                // The disclaimers come last in every page, after the fare row.
                item(key = "disclaimers") {
                    BookingDisclaimerList(
                        modifier = Modifier
                            .then(
                                DTFunctionNameModifier(
                                    "BrandedFaresDetailsComposable\$lambda\$7\$0\$6\$0\$2"
                                )
                            )
                            .padding(horizontal = AeroPaddings.padding16)
                            .animateItem(),
                        disclaimerList = brandedFaresUiState.disclaimersList,
                        automationTagPrefix = automationTagPrefix
                    )
                }
            }
        }
    }
}

/**
 * Horizontally paged row of fare cards for one cabin. It picks the starting card, equalizes the
 * card heights and turns off horizontal paging once a drag is judged vertical.
 */
@Composable
private fun DisplayBrandedFaresHorizontally(
    selectedCabin: ItineraryAvailableCabinClass,
    automationTagPrefix: String,
    brandedFaresItems: List<BrandedFaresItem>,
    displayOnlyIncludedBenefitsVariant: Boolean,
    xpVariant: String,
    shouldDisplayStandardFareFirst: Boolean,
    onFareClicked: (BrandedFaresItem, UpsellFlightProduct?) -> Unit,
    onBundleSafClicked: () -> Unit,
    onBundleStandardPlusClicked: () -> Unit
) {
    // The page count lambda reads the current list size, so the pager follows changes in the list.
    val pagerState = rememberPagerState(pageCount = { brandedFaresItems.size })
    // Keyed on the cabin code, so the tallest-card height starts again at zero when the cabin
    // changes.
    val maxCardHeight = remember(selectedCabin.code) { mutableIntStateOf(0) }
    // A null value means the direction of the current drag is still undecided.
    val gestureOrientation = rememberSaveable { mutableStateOf<Orientation?>(null) }
    // Paging is allowed while the direction is undecided or horizontal; only a drag judged
    // vertical turns it off.
    val isHorizontalScroll by remember {
        derivedStateOf { gestureOrientation.value != Orientation.Vertical }
    }

    BoxWithConstraints(
        modifier = Modifier
            .then(DTFunctionNameModifier("DisplayBrandedFaresHorizontally"))
            .fillMaxWidth()
            .pointerInput(Unit) {
                // Locks the gesture to the first clear direction so vertical drags don't page
                awaitEachGesture {
                    // Setting requireUnconsumed to false lets this handler see a press even when
                    // the card content has already consumed it.
                    awaitFirstDown(requireUnconsumed = false)
                    // Each new press starts undecided, so the direction judged for one drag never
                    // carries over to the next.
                    gestureOrientation.value = null

                    do {
                        val event = awaitPointerEvent()
                        // Only the first pointer is considered; other fingers are ignored.
                        val pointer = event.changes.firstOrNull()

                        // On release the direction is cleared, which turns paging back on, and the
                        // loop for this gesture ends.
                        if (pointer == null || !pointer.pressed) {
                            gestureOrientation.value = null
                            break
                        }

                        if (gestureOrientation.value == null) {
                            // The deltas are measured per event, not from the press point.
                            // Example: a move of (10, 3) px passes the 8 px threshold, and 10 > 3
                            // + 6, so it is Horizontal; a move of (9, 4) gives Vertical because 9
                            // is not greater than 10. Moves under 8 px on both axes leave the
                            // direction undecided.
                            val delta = pointer.position - pointer.previousPosition
                            val xDelta = abs(delta.x)
                            val yDelta = abs(delta.y)

                            if (gestureOrientation.value == null && (xDelta > 8f || yDelta > 8f)) {
                                gestureOrientation.value =
                                    if (xDelta > yDelta + 6f) Orientation.Horizontal else Orientation.Vertical
                            }
                        }
                    } while (true)
                }
            },
    ) {
        // With more than one card, each card takes 80% of the width, so 400dp becomes 320dp and
        // the next card peeks in. A single card fills the width minus twice padding16.
        val cardWidth = if (brandedFaresItems.size > 1) {
            maxWidth * CARD_TO_WIDTH_RATIO
        } else {
            maxWidth - AeroPaddings.padding16 * 2
        }

        // Runs again when the cabin, the ordering flag, the list or the card width changes, and
        // positions the pager on the starting card.
        LaunchedEffect(selectedCabin.code, shouldDisplayStandardFareFirst, brandedFaresItems, cardWidth) {
            try {
                // Example: at 400dp width with 320dp cards, 80dp remain; twice padding16 is taken
                // off, and the rest is divided by 640dp to give a fraction of a page, which is
                // passed negated.
                val remainingWidth = maxWidth - cardWidth
                val offset = (remainingWidth - AeroPaddings.padding16 * 2) / (2 * cardWidth)

                // With the flag set, this is the index of the first supported fare: for
                // [unsupported, supported] it is 1, and with no supported fare the -1 becomes 0.
                // With the flag off it is always 0.
                val page = brandedFaresItems.indexOfFirst { brandedFare ->
                    brandedFare.isSupportedBrandedFare()
                }.takeIf { shouldDisplayStandardFareFirst }?.coerceAtLeast(0) ?: 0

                // Scrolls only when the page differs, so the offset fraction is not applied when
                // the pager is already on the target page.
                if (pagerState.currentPage != page) {
                    pagerState.scrollToPage(page = page, pageOffsetFraction = -offset)
                }
            } catch (e: Exception) {
                // The pager keeps its current page
            }
        }

        // beyondViewportPageCount equals the item count, so every card stays composed and
        // measured, and the shared maximum height reflects all cards, not just the visible ones.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .then(DTFunctionNameModifier("DisplayBrandedFaresHorizontally\$lambda\$10"))
                .padding(bottom = AeroPaddings.padding16),
            contentPadding = PaddingValues(horizontal = AeroPaddings.padding16),
            pageSize = PageSize.Fixed(cardWidth),
            beyondViewportPageCount = brandedFaresItems.size,
            pageSpacing = AeroSpacings.spacing8,
            verticalAlignment = Alignment.Top,
            userScrollEnabled = isHorizontalScroll
        ) { page ->

            // Cards share the height of the tallest one measured so far
            val cardModifier = Modifier
                .then(DTFunctionNameModifier("DisplayBrandedFaresHorizontally\$lambda\$10\$1"))
                .onGloballyPositioned { gp ->
                    if (gp.size.height > maxCardHeight.intValue) maxCardHeight.intValue = gp.size.height
                }
                .then(
                    if (maxCardHeight.intValue > 0) {
                        // The minimum height is applied only after a first measurement, and the
                        // pixel value is converted to dp.
                        Modifier
                            .then(DTFunctionNameModifier("DisplayBrandedFaresHorizontally\$lambda\$10\$1"))
                            .heightIn(min = pxIntToDp(maxCardHeight.intValue).dp)
                    } else {
                        Modifier
                            .then(DTFunctionNameModifier("DisplayBrandedFaresHorizontally\$lambda\$10\$1"))
                    }
                )

            // getOrNull leaves the page empty if its index falls outside a list that has just
            // shrunk.
            brandedFaresItems.getOrNull(page)?.let { brandedFaresItem ->
                BrandedFaresCardItems(
                    modifier = cardModifier.fillMaxWidth(),
                    automationTagPrefix = "${automationTagPrefix}_item_${brandedFaresItem.fareFamilyCode}",
                    bundleSafAvailable = true,
                    pointsEarnedVisible = displayOnlyIncludedBenefitsVariant,
                    item = brandedFaresItem,
                    displayOnlyIncludedBenefitsVariant = xpVariant,
                    onFareSelected = onFareClicked,
                    onBundleSafClicked = onBundleSafClicked,
                    onBundleStandardPlusClicked = onBundleStandardPlusClicked
                )
            }
        }
    }
}

/**
 * Fraction of the available width given to each card when there is more than one.
 */
private const val CARD_TO_WIDTH_RATIO = 0.8f

/**
 * Holds the spacer lambda as a single instance, so every list gets the same content object for its
 * top item.
 */
internal object BrandedFaresDetailsSingletons {
    /**
     * Lazy list item emitting a vertical spacer between cards.
     */
    val spacerContent: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(
            Modifier
                .height(AeroPaddings.padding2)
        )
    }
}
