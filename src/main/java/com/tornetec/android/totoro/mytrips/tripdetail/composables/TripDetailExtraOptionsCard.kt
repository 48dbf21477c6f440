/*
 * Renders the trip's extra-options card, which shows one pager page per `TimelineItem.Ancillaries`
 * group, with origin–destination tabs when there is more than one group.
 * `TripDetailExtraOptionsCard` builds a `PagerState` sized to the group list and a tab list in the
 * same order. `displayCardContent` draws the title, the tabs and a `HorizontalPager` that share
 * that one `PagerState`. `displayPagerPage` picks the group for each page index and hands it to
 * `DisplayAncillaries`, which shows booked items and the customize-journey extras separately. All
 * callbacks pass down unchanged, except `viewAllOptionsCallback`, which is wrapped so it first
 * stores the expanded flag on the group object.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.normalizeName
import com.garneren.mobile.android.common.util.extension.toNormalizedTitle
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.components.tabs.enum_.AppTabStyle
import com.garneren.mobile.android.ui.base.compose.components.tabs.trinityScrollableTabsWithPager
import com.garneren.mobile.android.ui.base.compose.components.tabs.trinityTabsWithPager
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.timeline.composables.TimelineAncillaryComposable
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.mytrips.tripdetail.data.SelectedAncillaryItem

/**
 * Lays out one group in this order: an optional notification, the booked ancillaries as timeline
 * rows, then either the customize-journey extras for unbooked ones or a loader while loading. Taps
 * on booked rows are reported with the element string "extra_options", while taps on unbooked
 * extras and bundles use "enhance_trip".
 */
@Composable
private fun DisplayAncillaries(
    ancillaries: TimelineItem.Ancillaries,
    card: TimelineItem.BundleCard?,
    automationTagPrefix: String,
    ancillariesVariationKey: String,
    bundleCallback: (tripIndex: Int, element: String) -> Unit,
    ancillaryCallback: (tripIndex: Int, data: SelectedAncillaryItem) -> Unit,
    ancillaryNotificationCallback: (link: String) -> Unit,
    viewAllOptionsCallback: (isExpanded: Boolean) -> Unit,
) {
    // The children stack vertically in this order, so the notification always sits above the
    // booked rows.
    Column(
        modifier = Modifier
    ) {
        // Display the ancillaries notification, if any
        ancillaries.notification?.let {
            // The CTA forwards the redirect link only when it is non-null and non-empty; otherwise
            // tapping it does nothing.
            notificationCard(
                severity = Severity.Information,
                modifier = Modifier
                    .padding(AeroPaddings.instance.padding16),
                text = it.desc,
                ctaLabel = it.ctaText,
                onCtaClick = {
                    it.redirectLink?.takeIf { link -> link.isNotNullOrEmpty() }?.let { link ->
                        ancillaryNotificationCallback(link)
                    }
                }
            )
        }
        // `partition` keeps the original order inside each list; for example, [A booked, B not, C
        // booked] gives booked [A, C] and not booked [B].
        val (bookedAncillaries, notBookedAncillaries) = ancillaries.ancillaries.partition { it.isBookedAncillary }
        // The loop uses indices so that each row's position can be passed to the callback and
        // compared with `lastIndex`.
        for (index in bookedAncillaries.indices) {
            val ancillary = bookedAncillaries[index]

            // The tag prefix is extended with the ancillary type's enum name plus an underscore.
            // `displayDivider` is true only for the last booked row. The click callback's first
            // argument is the row's position within the booked list.
            TimelineAncillaryComposable(
                data = ancillary,
                segmentIdentifier = ancillaries.segmentId,
                automationTagPrefix = automationTagPrefix + ancillary.type.name + "_",
                displayDivider = index == bookedAncillaries.lastIndex
            ) { segmentIdentifier, timelineAncillary ->
                // Send trip selected ancillary when click on booked ancillary
                ancillaryCallback.invoke(
                    index,
                    SelectedAncillaryItem(
                        segmentIdentifier,
                        timelineAncillary,
                        "extra_options"
                    )
                )
            }
        }
        // Add extra options section only if not empty ancillaries
        AnimatedVisibility(visible = !ancillaries.isLoading && notBookedAncillaries.isNotEmptyCollection()) {

            // This section is visible only when the group is not loading and has at least one
            // unbooked ancillary. A tapped extra is reported with the index of the first unbooked
            // item of the same type, and an unmatched type falls back to 0. For example, with
            // unbooked types [X, Y], tapping Y reports 1.
            TripDetailsCustomizeJourney(
                modifier = Modifier
                    .padding(top = AeroPaddings.instance.padding16),
                automationTagPrefix = automationTagPrefix,
                segmentIdentifier = ancillaries.segmentId,
                isExpanded = ancillaries.ancillariesExpanded,
                availableAncillaries = notBookedAncillaries,
                card = card,
                ancillariesVariationKey = ancillariesVariationKey,
                // Send trip all trip selected
                bundleClickCallback = { tripIndex ->
                    bundleCallback.invoke(tripIndex, "enhance_trip")
                },
                // Send trip selected ancillary when click on extra option
                ancillaryClickCallback = { segmentIdentifier, timelineAncillary ->
                    val ancillaryIndex =
                        notBookedAncillaries.indexOfFirst { it.type == timelineAncillary }
                    ancillaryCallback.invoke(
                        if (ancillaryIndex < 0) 0 else ancillaryIndex,
                        SelectedAncillaryItem(
                            segmentIdentifier,
                            timelineAncillary,
                            "enhance_trip"
                        )
                    )
                },
                viewAllOptionsCallback = viewAllOptionsCallback
            )
        }

        // Add loader
        AnimatedVisibility(visible = ancillaries.isLoading) {
            // The loader is visible exactly while `isLoading` is true. It never overlaps the
            // extras section, because that section requires `!isLoading`.
            Loader(
                loaderType = LoaderType.SpinnerLarge,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AeroPaddings.instance.padding32)
            )
        }
    }
}

/**
 * Displays the trip details extra options card
 *
 * @param modifier Compose modifier
 * @param automationTagPrefix Automation tag prefix
 * @param ancillariesVariationKey Ancillaries variation key
 * @param ancillaryItems Ancillary items
 * @param card Bundle card
 * @param bundleCallback Select a bundle from enhance trip
 * @param ancillaryCallback Select an ancillary from enhance trip or booked ancillaries
 * @param ancillaryNotificationCallback Ancillary notification link
 * @param viewAllOptionsCallback Toggle customize journey content (true : view all options, false : view less)
 */
@Composable
fun TripDetailExtraOptionsCard(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    ancillariesVariationKey: String,
    ancillaryItems: List<TimelineItem.Ancillaries>,
    card: TimelineItem.BundleCard?,
    bundleCallback: (tripIndex: Int, element: String) -> Unit,
    ancillaryCallback: (tripIndex: Int, data: SelectedAncillaryItem) -> Unit,
    ancillaryNotificationCallback: (link: String) -> Unit,
    viewAllOptionsCallback: (isExpanded: Boolean) -> Unit,
) {
    // Create pager state
    val pagerState = rememberPagerState(pageCount = { countAncillaryGroups(ancillaryItems = ancillaryItems) })

    // Create tabs data
    val tabsData = remember(ancillaryItems) {
        // `derivedStateOf` reads no snapshot state here, so the titles are computed once per
        // `ancillaryItems` key. `remember` rebuilds them only when a list that is not equal to the
        // previous one is passed.
        derivedStateOf {
            buildTabData(ancillaryItems = ancillaryItems)
        }
    }

    // The card wrapper adds 32 of top padding and the tag prefix plus "card_wrapper" for
    // automation.
    AppCard(
        modifier = modifier
            .padding(top = AeroPaddings.instance.padding32)
            .automationTag("${automationTagPrefix}card_wrapper"),
        shape = RoundedCornerShape(AeroRadius.instance.radius4)
    ) {
        // `displayCardContent` is a `ColumnScope` extension, so it can only be called inside
        // `AppCard`'s content lambda.
        displayCardContent(
            automationTagPrefix = automationTagPrefix,
            pagerState = pagerState,
            tabsData = tabsData,
            ancillaryItems = ancillaryItems,
            card = card,
            ancillariesVariationKey = ancillariesVariationKey,
            bundleCallback = bundleCallback,
            ancillaryCallback = ancillaryCallback,
            ancillaryNotificationCallback = ancillaryNotificationCallback,
            viewAllOptionsCallback = viewAllOptionsCallback
        )
    }
}

// region Top level card data

private fun countAncillaryGroups(
    ancillaryItems: List<TimelineItem.Ancillaries>
) = ancillaryItems.size

/**
 * Builds one tab per group, in list order, so tab i always matches pager page i. For example, the
 * codes "AMS" and "CDG" are joined into "AMS - CDG" before `toNormalizedTitle` is applied.
 */
private fun buildTabData(
    ancillaryItems: List<TimelineItem.Ancillaries>
): List<TrinityTabData> {
    // The tab count equals `countAncillaryGroups`, which keeps the tabs and the pager page count
    // aligned for the same list.
    return ancillaryItems.map { ancillaries ->
        TrinityTabData(
            title = listOf(
                ancillaries.originCode,
                ancillaries.destinationCode)
                .joinToString(" - ").toNormalizedTitle()
        )
    }
}

// endregion

// region Card content

@Composable
private fun ColumnScope.displayCardContent(
    automationTagPrefix: String,
    pagerState: PagerState,
    tabsData: State<List<TrinityTabData>>,
    ancillaryItems: List<TimelineItem.Ancillaries>,
    card: TimelineItem.BundleCard?,
    ancillariesVariationKey: String,
    bundleCallback: (tripIndex: Int, element: String) -> Unit,
    ancillaryCallback: (tripIndex: Int, data: SelectedAncillaryItem) -> Unit,
    ancillaryNotificationCallback: (link: String) -> Unit,
    viewAllOptionsCallback: (isExpanded: Boolean) -> Unit,
) {
    // Get main content modifier
    val mainContentModifier = Modifier
        .fillMaxWidth()
        .padding(vertical = AeroPaddings.instance.padding16)

    // This column wraps the title, the optional tabs and the pager with 16 of vertical padding.
    Column(
        modifier = mainContentModifier
    ) {
        // Build section title with padding
        val titleModifier = Modifier
            .fillMaxWidth()
            .automationTag("${automationTagPrefix}title")
            .padding(horizontal = AeroPaddings.instance.padding16)

        // The section title comes from a string resource and is the same on every page.
        val sectionTitle = stringResource(R.string.mytrip_extraoptions_title)

        // The title is horizontally padded by 16 to line up with the per-page labels.
        AppText(
            modifier = titleModifier,
            text = sectionTitle,
            style = AeroTextType.Headline.MD
        )

        // Tabs are drawn only for two or more groups. With one group, the pager shows a single
        // page; with none, the pager has zero pages and nothing appears below the title.
        if(tabsData.value.size > 1){
            // Has multiple tabs

            // Build tab modifier
            val tabModifier = Modifier
                .fillMaxWidth()
                .padding(top = AeroPaddings.instance.padding16)

            // Because of the outer check, the first branch actually covers only 2 or 3 tabs, which
            // use fixed tabs; 4 or more use the scrollable variant. Both receive the same
            // `pagerState` as the pager, so the selected tab and the current page refer to the
            // same index.
            when(tabsData.value.size) {
                in 1..3 -> {
                    // Has 3 or less tabs
                    trinityTabsWithPager(
                        tabs = tabsData.value,
                        modifier = tabModifier,
                        pagerState = pagerState,
                        style = AppTabStyle.SECONDARY
                    )
                }

                else -> {
                    // Has more than 3 tabs
                    trinityScrollableTabsWithPager(
                        tabs = tabsData.value,
                        modifier = tabModifier,
                        pagerState = pagerState,
                        style = AppTabStyle.SECONDARY
                    )
                }
            }
        }

        // Add pager content
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .padding(top = AeroPaddings.instance.padding16),
        ) { pageIndex ->
            displayPagerPage(
                pageIndex = pageIndex,
                ancillaryItems = ancillaryItems,
                automationTagPrefix = automationTagPrefix,
                card = card,
                ancillariesVariationKey = ancillariesVariationKey,
                bundleCallback = bundleCallback,
                ancillaryCallback = ancillaryCallback,
                ancillaryNotificationCallback = ancillaryNotificationCallback,
                viewAllOptionsCallback = viewAllOptionsCallback
            )
        }
    }
}

// endregion

// region Page content

@Composable
private fun PagerScope.displayPagerPage(
    pageIndex: Int,
    ancillaryItems: List<TimelineItem.Ancillaries>,
    automationTagPrefix: String,
    card: TimelineItem.BundleCard?,
    ancillariesVariationKey: String,
    bundleCallback: (tripIndex: Int, element: String) -> Unit,
    ancillaryCallback: (tripIndex: Int, data: SelectedAncillaryItem) -> Unit,
    ancillaryNotificationCallback: (link: String) -> Unit,
    viewAllOptionsCallback: (isExpanded: Boolean) -> Unit,
) {
    // Find the ancillary at the given index
    val ancillary = ancillaryItems.getOrNull(pageIndex)

    // `getOrNull` means a page index with no matching group renders an empty page instead of
    // throwing.
    if(ancillary != null) {
        // Add item container
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.instance.spacing8)
        ) {
            // add Origin and destination title
            val label = stringResource(
                id = R.string.my_trip_connection_header_o_and_d,
                ancillary.originName.normalizeName(),
                ancillary.destinationName.normalizeName())

            // The label formats the normalized origin and destination names into the `o_and_d`
            // string resource and is tagged for automation.
            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AeroPaddings.instance.padding16)
                    .automationTag("${automationTagPrefix}origin_and_destination_label"),
                text = label,
                style = AeroTextType.Headline.SM
            )

            // Each group's tag prefix adds "ancillary_", its `automationId` and an underscore. The
            // expand toggle is written onto the group object before it is forwarded, so the next
            // composition of this page passes the stored value as `isExpanded` to the
            // customize-journey section.
            DisplayAncillaries(
                ancillaries = ancillary,
                card = card,
                automationTagPrefix = "${automationTagPrefix}ancillary_${ancillary.automationId}_",
                ancillariesVariationKey = ancillariesVariationKey,
                bundleCallback = bundleCallback,
                ancillaryCallback = ancillaryCallback,
                ancillaryNotificationCallback = ancillaryNotificationCallback,
                viewAllOptionsCallback = {
                    // Refresh the expanded cached value
                    ancillary.ancillariesExpanded = it

                    // Send the expanded state to the callback
                    viewAllOptionsCallback(it)
                }
            )
        }
    }
}

// endregion Page content
