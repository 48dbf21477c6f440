package com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard.model.InspirationGroupByExpandableListData
import com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard.model.InspirationGroupByExpandableListItem
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Displays a list of inspiration cards as part of a vertical scrolling layout (LazyColumn).
 * The list can be expanded with the "Show More" button.
 *
 * The receiver [LazyListScope] is used to add the header, the cards and the footer
 * to the lazy list using the `items` or `item` DSL methods.
 *
 * @param inspirationGroupList The data class containing the details of the inspiration group, such as the title,
 * list of inspiration items, loading state, item count, and other relevant metadata.
 *
 * @param onRecommendedDestinationItemClick Callback function invoked when an individual inspiration card is clicked.
 * It receives the clicked [InspirationGroupByExpandableListItem] item to handle the selection.
 *
 * @param onShowMoreButtonClicked Callback function invoked when the "Show More" button is clicked,
 * to handle expanding the list and showing additional items.
 *
 * Usage example:
 *
 * ```
 * LazyColumn {
 *     inspirationGroupByExpandableList(
 *         inspirationGroupList = inspirationGroupList,
 *         onRecommendedDestinationItemClick = { item -> handleItemClick(item) },
 *         onShowMoreButtonClicked = { handleShowMoreClicked() }
 *     )
 * }
 * ```
 */
fun LazyListScope.inspirationGroupByExpandableList(
    inspirationGroupList: InspirationGroupByExpandableListData,
    onRecommendedDestinationItemClick: (InspirationGroupByExpandableListItem) -> Unit,
    onShowMoreButtonClicked: () -> Unit
) {
    // A null prefix becomes empty, so tags start directly with the suffix, e.g. "ZONE_NAME_0".
    val groupTitleAutomationTag = inspirationGroupList.searchAutomationTagPrefix.orEmpty()
    val groupCountAutomationTag = inspirationGroupList.automationGroupTagPrefix
    // The header tags use this group index from the data, not the group's position in the lazy
    // list.
    val index = inspirationGroupList.itemIndex
    val items = inspirationGroupList.inspirationCardList
    // The search-result title and all footer tags use this search prefix, while the title and
    // count row uses automationGroupTagPrefix instead.
    val oldAutomationTag = groupTitleAutomationTag

    // LazyColumn keys must be unique across the whole list, so two groups sharing the same
    // automationGroupTagPrefix would clash here and in the footer key.
    item(key = groupCountAutomationTag + "_header") {
        InspirationHeader(
            data = inspirationGroupList,
            index = index,
            automationTagPrefix = inspirationGroupList.automationGroupTagPrefix,
            oldAutomationTag = oldAutomationTag
        )
    }
    // Appending the index keeps card keys distinct even when several cards in this group share the
    // same prefix.
    items(
        count = items.size,
        key = { itemIndex ->
            // Key built from the item's automation tag prefix and its index
            items[itemIndex].automationTagPrefix + "_" + itemIndex
        }
    ) { itemIndex ->
        InspirationCard(
            inspirationGroupByExpandableListItem = items[itemIndex],
            onRecommendedDestinationItemClick = onRecommendedDestinationItemClick,
        )
    }

    item(key = groupCountAutomationTag + "_footer") {
        InspirationFooter(
            data = inspirationGroupList,
            oldAutomationTag = oldAutomationTag,
            onShowMoreButtonClicked = onShowMoreButtonClicked
        )
    }
}

/**
 * Displays the header section of the inspiration group, containing the group title and optional metadata.
 */
@Composable
private fun InspirationHeader(
    data: InspirationGroupByExpandableListData,
    index: Int,
    automationTagPrefix: String,
    oldAutomationTag: String
) {
    // A search-result label takes precedence, so showHeaderDetails is ignored whenever a label is
    // present.
    if (data.searchResultLabel.isNotNullOrEmpty()) {
        AppText(
            modifier = Modifier.automationTag(oldAutomationTag + "ZONE_NAME_" + index),
            text = data.searchResultLabel,
            type = AeroTextType.Headline.LG
        )
    } else {
        // Without a label and with showHeaderDetails false, the header item has no content.
        if (data.showHeaderDetails) {
            // The whole title and count row shimmers while loading, and FlowRow wraps the count
            // under the title when both don't fit on one line.
            FlowRow(
                modifier = Modifier
                    .shimmer(data.isLoading)
                    .automationTag(automationTagPrefix + "ZONE_VIEW_" + index),
                horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing2)
            ) {
                AppText(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .automationTag(automationTagPrefix + "ZONE_NAME_" + index),
                    text = data.title ?: "",
                    type = AeroTextType.Headline.LG
                )
                // The total is shown in parentheses, e.g. 12 gives "(12)".
                AppText(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .automationTag(automationTagPrefix + "ITEM_COUNT_" + index),
                    text = "(${data.totalItemCount})",
                    type = AeroTextType.Body.SM.Medium
                )
            }
        }
    }
}

/**
 * Displays the footer section of the inspiration group.
 * It shows a "Show More" button and adjusts the visibility based on the loading state and item count.
 */
@Composable
private fun InspirationFooter(
    data: InspirationGroupByExpandableListData,
    oldAutomationTag: String,
    onShowMoreButtonClicked: () -> Unit
) {
    Spacer(modifier = Modifier.height(AeroPaddings.padding16))

    // This text is always laid out, even with a null label, so the footer spacing stays the same.
    AppText(
        modifier = Modifier
            .fillMaxWidth()
            .shimmer(data.isLoading)
            .automationTag(oldAutomationTag + "OUT_OF_DESTINATION_VIEW"),
        text = data.noOfItemVisibleLabel.orEmpty(),
        type = AeroTextType.Label.MD.Regular,
        color = TrinityTheme.aeroColors.text.secondary,
        textAlign = TextAlign.Center
    )

    // While loading, the button is shown as a shimmer placeholder
    if (data.isLoading || (!data.isListExpanded && data.totalItemCount > data.maxCountToShowFooter)) {
        // Once loaded, the button only shows while collapsed and when the total strictly exceeds
        // maxCountToShowFooter, e.g. 12 over 6 shows it but 6 over 6 hides it.
        Spacer(Modifier.height(AeroPaddings.padding16))

        AppButton(
            modifier = Modifier
                .shimmer(data.isLoading)
                .automationTag(oldAutomationTag + "SHOW_MORE_DESTINATION_VIEW"),
            text = data.expandableButtonLabel.orEmpty(),
            style = AppButtonStyle.SECONDARY,
            onClick = { onShowMoreButtonClicked() },
        )
    }

    Spacer(Modifier.height(AeroPaddings.padding24))

    // The divider and its trailing spacing are left out after the last group, so the list doesn't
    // end with a separator.
    if (!data.isLastItem) {
        Box(
            modifier = Modifier
                .shimmer(data.isLoading)
                .fillMaxWidth()
                .height(AeroBorders.borderThin)
                .background(color = TrinityTheme.aeroColors.border.divider)
        )

        Spacer(Modifier.height(AeroPaddings.padding24))
    }
}
