/*
 * Shows a searchable bottom sheet that lists choice items under sticky letter headers and reports
 * the tapped item through onItemSelected. The public composable keeps the search text as state and
 * derives the filtered list from it. It passes both to a private content composable, which groups
 * the items by first letter and highlights the typed prefix. Typing flows from the sheet's search
 * field into that state, which recomputes the list and recomposes the content.
 */
package com.garneren.mobile.android.ui.base.compose.components.bottomsheet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.lifecycle.Lifecycle

import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.selectors.extension.matchesSearch
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.withType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Padding applied on all sides of every item row, inside the column's own horizontal padding.
 */
private val contentPadding = AeroPaddings.padding16
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AppItemSelectionBottomSheet(
    automationTagPrefix: String,
    title: String? = null,
    onResume: () -> Unit = {},
    choiceItemsList: List<AppChoiceItem>,
    onItemSelected: (AppChoiceItem) -> Unit,
    onBackPress: () -> Unit
) {
    // Passes onResume as the callback for the ON_RESUME lifecycle event, so it can fire each time
    // the screen resumes, not only once.
    ComposeAnalytics.UserLandsOnScreen(event = Lifecycle.Event.ON_RESUME, landOnScreenCallback = onResume)
    // Starts as the selected item's label (null if none) and is kept when choiceItemsList
    // changes; the effect below clears it only once, on first composition.
    val searchText = remember { mutableStateOf(choiceItemsList.firstOrNull { it.isSelected }?.label) }
    // Runs only once, so a later new list is filtered by the text typed so far.
    LaunchedEffect(Unit) {
        searchText.value = ""
    }
    // Keyed on choiceItemsList so a new list rebuilds the derived state, while derivedStateOf
    // recomputes whenever searchText.value changes.
    val choiceItems by remember(choiceItemsList) {
        derivedStateOf {
            // A null text, which happens when no item was selected at the start, is not treated as
            // empty here, so it takes the filter branch with an empty string.
            if (searchText.value?.isEmpty() == true) {
                choiceItemsList
            } else {
                choiceItemsList.filter { it.matchesSearch(searchText.value ?: "") }
            }
        }
    }
    // The second argument of searchChange is ignored; only the new text is stored.
    NavAppBottomSheetWithSearch(
        automationTagPrefix = automationTagPrefix,
        title = title,
        searchHint = stringResource(id = R.string.m1),
        searchChange = { newText, _ -> searchText.value = newText },
        onBackPressed = onBackPress,
        content = {
            SelectionContentComposable(searchText.value.orEmpty(), choiceItems, automationTagPrefix, onItemSelected)
        }
    )
}

/**
 * Renders the already-filtered items grouped by letter; searchText is used only for highlighting,
 * not filtering.
 */
@Composable
private fun SelectionContentComposable(
    searchText: String,
    groupedItems: List<AppChoiceItem>,
    automationTagPrefix: String,
    onItemSelected: (AppChoiceItem) -> Unit
) {
    // Items are grouped by the upper-cased first letter of their label
    val groupedMap = groupedItems.groupBy { item ->
        item.label.firstOrNull()?.uppercase()
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .automationTag("${automationTagPrefix}_selection_wrapper")
            .padding(horizontal = AeroPaddings.padding16)
    ) {
        // groupBy keeps the order in which each letter first appears, so headers follow the input
        // order rather than being sorted. Labels that are empty fall under a null key.
        groupedMap.forEach { (letter, itemsInGroup) ->
            stickyHeader {
                StickyHeaderTitle(
                    title = letter,
                    tag = "${automationTagPrefix}_$letter"
                )
            }
            // The index exists only to decide whether a divider follows the item.
            itemsIndexed(itemsInGroup) { index, item ->
                val itemModifier = Modifier
                    .automationTag("${automationTagPrefix}_matching_item_${item.label}")
                    .padding(contentPadding)
                    .clickableDebounce {
                        onItemSelected.invoke(item)
                    }
                // Highlighting needs at least two typed characters and a label that starts with
                // them. Because of the startsWith check, indexOf returns 0. For example, "Norway"
                // with search "no" splits into "", "No" and "rway".
                if(searchText.length > 1 && item.label.startsWith(searchText, ignoreCase = true)) {
                    // Highlight the part of the label that matches the search text
                    val startIndex = item.label.indexOf(searchText, ignoreCase = true)
                    AppAnnotatedText(
                        modifier = itemModifier,
                        text = buildAnnotatedString {
                            withType(AeroTextType.Body.MD.Medium, TrinityTheme.aeroColors.text.primary) {
                                // Empty under the current condition, since startIndex is always 0
                                // when this branch runs.
                                append(item.label.substring(0, startIndex))
                            }
                            withType(AeroTextType.Body.MD.Medium, TrinityTheme.aeroColors.text.highlight) {
                                // Highlights the label's own characters, keeping their original
                                // case even when the search matched ignoring case.
                                append(item.label.substring(startIndex, startIndex + searchText.length))
                            }
                            withType(AeroTextType.Body.MD.Medium, TrinityTheme.aeroColors.text.primary) {
                                append(item.label.substring(startIndex + searchText.length, item.label.length))
                            }
                        },
                    )
                } else {
                    AppText(
                        modifier = itemModifier,
                        text = item.label,
                        type = AeroTextType.Body.MD.Medium
                    )
                }

                // Dividers go only between items of the same group, not after the last one before
                // the next header.
                if (index < itemsInGroup.lastIndex) {
                    AppDivider()
                }
            }
        }
    }
}
