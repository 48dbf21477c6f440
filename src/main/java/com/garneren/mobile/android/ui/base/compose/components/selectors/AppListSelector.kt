/*
 * Shows a full-screen, optionally searchable list of selectable items grouped under sticky
 * headers. The list overload wraps its items in one group with a null key, so both overloads run
 * through the map-based version. Search text is held in remembered state, and each change
 * re-filters the map. The filtered groups then become LazyColumn entries: a sticky header for each
 * named group, followed by one clickable row per item.
 */
package com.garneren.mobile.android.ui.base.compose.components.selectors

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun AppListSelector(
    automationTagPrefix: String,
    dataList: List<AppListSelectorData>,
    searchable: Boolean = false,
    header: @Composable (() -> Unit)? = null,
    onItemSelected: (item: AppListSelectorData) -> Unit,
) {
    // The null key makes addGroupedItems skip the sticky header, so the items show as a flat list.
    AppListSelector(
        automationTagPrefix = automationTagPrefix,
        dataMap = mapOf(null to dataList),
        searchable = searchable,
        header = header,
        onItemSelected = onItemSelected,
    )
}

@Composable
fun AppListSelector(
    automationTagPrefix: String,
    dataMap: Map<String?, List<AppListSelectorData>>,
    searchable: Boolean = false,
    header: @Composable (() -> Unit)? = null,
    onItemSelected: (item: AppListSelectorData) -> Unit,
) {
    val searchState = remember { mutableStateOf("") }
    // Keying remember on searchState.value rebuilds the derived state on every keystroke. Example:
    // with "ap", the names Apple and Grape match (case is ignored) but Plum does not, and a group
    // holding only Plum is dropped. Empty text keeps every item, because contains("") is true.
    val filteredState = remember(dataMap, searchState.value) {
        derivedStateOf { filterDataMap(dataMap, searchState) }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TrinityTheme.aeroColors.background.primary),
    ) {
        // Without the field, searchState stays empty, so filterDataMap returns every non-empty
        // group unchanged.
        if (searchable) {
            AppTextField(
                modifier = Modifier.padding(
                    horizontal = AeroPaddings.padding16,
                    vertical = AeroPaddings.padding12,
                ),
                automationTag = "${automationTagPrefix}_input",
                label = stringResource(id = R.string.search_label),
                leadingIcon = R.drawable.ic_search,
                onValueChange = { newText, isFocused ->
                    onSearchTextChanged(
                        searchState,
                        newText,
                        isFocused,
                    )
                },
            )
        }
        // The header sits outside the LazyColumn, so it stays fixed above the scrolling list.
        header?.invoke()
        LazyColumn {
            addGroupedItems(
                state = filteredState,
                automationTagPrefix = automationTagPrefix,
                onItemSelected = onItemSelected,
                lazyColumn = this,
            )
        }
    }
}

// Keeps only the items whose name contains the search text and drops groups left empty
private fun filterDataMap(
    dataMap: Map<String?, List<AppListSelectorData>>,
    searchState: MutableState<String>,
) = dataMap.mapNotNull { (header, list) ->
    list.filter { item -> item.name.contains(searchState.value, ignoreCase = true) }
        .takeIf { filteredList -> filteredList.isNotEmpty() }?.let { filteredList ->
            header to filteredList
        }
}.toMap()

private fun onSearchTextChanged(
    searchState: MutableState<String>,
    newText: String,
    isFocused: Boolean,
) {
    // The text is stored as typed, with no trimming, so a stray space becomes part of the match.
    searchState.value = newText
}

/**
 * LazyColumn keys share one namespace, so item ids must be unique across all groups and must not
 * equal a header string. Duplicate keys make LazyColumn throw.
 */
private fun addGroupedItems(
    state: State<Map<String?, List<AppListSelectorData>>>,
    automationTagPrefix: String,
    onItemSelected: (item: AppListSelectorData) -> Unit,
    lazyColumn: LazyListScope,
) = state.value.forEach { (header, list) ->
    header.takeIf { it.isNotNullOrEmpty() }?.let { key ->
        lazyColumn.stickyHeader(key = key) {
            StickyHeader(
                header = key,
                automationTagPrefix = automationTagPrefix,
            )
        }
    }
    // last is worked out within each group: in a three-item group only index 2 gets true. That row
    // draws no divider before the next header.
    list.forEachIndexed { index, data ->
        lazyColumn.item(key = data.id) {
            SimpleItem(
                text = data.name,
                onClick = { onItemSelected(data) },
                last = index == list.size - 1,
                automationTagPrefix = automationTagPrefix,
            )
        }
    }
}

@Composable
private fun StickyHeader(
    automationTagPrefix: String,
    header: String,
) {
    // Dividers above and below the title, on the secondary surface colour, set the pinned header
    // apart from the rows scrolling beneath it.
    Column(
        modifier = Modifier
            .background(TrinityTheme.aeroColors.surface.secondary)
            .fillMaxWidth(),
    ) {
        AppDivider(modifier = Modifier.fillMaxWidth())
        AppText(
            modifier = Modifier
                .automationTag("${automationTagPrefix}_header_$header")
                .padding(
                    horizontal = AeroPaddings.padding16,
                    vertical = AeroPaddings.padding8,
                ),
            type = AeroTextType.Headline.MD,
            text = header,
        )
        AppDivider(modifier = Modifier.fillMaxWidth())
    }
}

@Composable
private fun SimpleItem(
    automationTagPrefix: String,
    text: String,
    last: Boolean,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so taps on the horizontal padding still select the row.
    Column(
        modifier = Modifier
            .clickable(onClick = onClick)
            .background(TrinityTheme.aeroColors.background.primary)
            .padding(horizontal = AeroPaddings.padding16)
            .fillMaxWidth(),
    ) {
        AppText(
            modifier = Modifier
                .automationTag("${automationTagPrefix}_text_$text")
                .padding(vertical = AeroPaddings.padding8),
            text = text,
            type = AeroTextType.Body.MD.Medium,
        )
        if (!last) {
            AppDivider(modifier = Modifier.fillMaxWidth())
        }
    }
}
