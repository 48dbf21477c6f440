/*
 * Holds the display state for one expandable group of inspiration cards: loading and expansion
 * flags, header and button labels, automation tag prefixes, item counts and the card items
 * themselves.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard.model

/**
 * Only automationGroupTagPrefix lacks a default, so callers must supply it; every other field
 * starts in a loading, collapsed, empty state.
 */
public data class InspirationGroupByExpandableListData(
    val isLoading: Boolean = true,
    val showHeaderDetails: Boolean = true,
    val searchResultLabel: String? = null,
    val title: String? = null,
    val isListExpanded: Boolean = false,
    val totalItemCount: Int = 0,
    val noOfItemVisibleLabel: String? = null,
    val expandableButtonLabel: String? = null,
    val itemIndex: Int = 0,
    val automationGroupTagPrefix: String,
    val searchAutomationTagPrefix: String? = null,
    val isLastItem: Boolean = false,
    val maxCountToShowFooter: Int = 2,
    val inspirationCardList: List<InspirationGroupByExpandableListItem> = emptyList()
)
