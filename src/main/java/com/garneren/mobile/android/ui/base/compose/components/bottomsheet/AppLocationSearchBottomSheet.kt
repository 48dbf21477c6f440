package com.garneren.mobile.android.ui.base.compose.components.bottomsheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign

import com.garneren.mobile.android.ui.base.compose.components.selectors.extension.matchesSearch
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * A bottom sheet to pick a location (city, airport, country) from [list]: a search field filters
 * the list on title, subtitle and end title, and the query is highlighted in the rows as
 * [appLocationSearchTypeEnum] says. When nothing matches, [errorLabel] is shown.
 *
 * @param tag                      automation tag prefix of the sheet and its rows
 * @param title                    title of the sheet
 * @param label                    label (hint) of the search field
 * @param errorLabel               text shown when no item matches the query
 * @param list                     the items to choose from
 * @param inputLeadingIcon         icon at the start of the search field
 * @param inputTrailingIcon        icon at the end of the search field; a click on it clears the query
 * @param displayInputTrailingIcon whether [inputTrailingIcon] is shown
 * @param recentSelectionEnable    whether the items marked [AppLocationDataTypeEnum.Recent] are shown
 *                                 apart, in a highlighted card above the list, while the query is empty
 * @param recentSelectionTitle     title of that card
 * @param appLocationSearchTypeEnum where the query is highlighted
 * @param onItemSelected           called with the item the user picks
 * @param onClearList              called each time the query becomes empty again
 * @param onBack                   called on a back press
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AppLocationSearchBottomSheet(
    tag: String,
    title: String? = null,
    label: String? = null,
    errorLabel: String? = null,
    list: List<AppLocationSearchItem>,
    inputLeadingIcon: Int? = null,
    inputTrailingIcon: Int? = null,
    displayInputTrailingIcon: Boolean = false,
    recentSelectionEnable: Boolean = false,
    recentSelectionTitle: String = "",
    appLocationSearchTypeEnum: AppLocationSearchTypeEnum = AppLocationSearchTypeEnum.All,
    onItemSelected: (AppLocationSearchItem?) -> Unit,
    onClearList: () -> Unit = {},
    onBack: () -> Unit,
) {
    var query by rememberSaveable { mutableStateOf("") }
    // The recent card shows the search field's icon beside its title, so it needs one.
    val showRecent = recentSelectionEnable && query.isEmpty() && inputLeadingIcon != null
    val recentItems = if (showRecent) list.filter { it.dataTypeEnum == AppLocationDataTypeEnum.Recent } else emptyList()
    val items = remember(list, query, showRecent) {
        list.filter { it.matchesSearch(query) && !(showRecent && it.dataTypeEnum == AppLocationDataTypeEnum.Recent) }
    }
    val onQueryChange: (String) -> Unit = { newText ->
        val changed = newText != query
        query = newText
        if (changed && newText.isEmpty()) {
            onClearList()
        }
    }

    NavAppBottomSheet(
        modifier = Modifier.automationTag(tag),
        title = title,
        onBackPressed = onBack,
    ) {
        Box(
            modifier = Modifier.padding(
                horizontal = AeroPaddings.padding16,
                vertical = AeroPaddings.padding12,
            )
        ) {
            AppTextField(
                automationTag = "${tag}_search",
                text = query,
                label = label.orEmpty(),
                leadingIcon = inputLeadingIcon,
                trailingIcon = if (displayInputTrailingIcon) inputTrailingIcon else null,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.None,
                ),
                onValueChange = { newText, _ -> onQueryChange(newText.replace("\n", "").trim()) },
                onTrailingIconClick = { onQueryChange("") },
            )
        }
        if (items.isEmpty() && recentItems.isEmpty()) {
            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(AeroPaddings.padding16)
                    .automationTag("${tag}_no_result"),
                text = errorLabel.orEmpty(),
                type = AeroTextType.Body.MD.Medium,
                textAlign = TextAlign.Center,
            )
        } else {
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                if (recentItems.isNotEmpty() && inputLeadingIcon != null) {
                    item {
                        AppLocationSearchHighlightedItem(
                            listTitle = recentSelectionTitle,
                            automationTagPrefix = tag,
                            automationTagSuffix = "_recent",
                            itemsList = recentItems,
                            iconRes = inputLeadingIcon,
                            searchType = appLocationSearchTypeEnum,
                            onItemSelected = onItemSelected,
                        )
                    }
                }
                itemsIndexed(items) { index, item ->
                    AppLocationSearchItemComposable(
                        searchItem = item,
                        searchQuery = query,
                        automationTagPrefix = "${tag}_$index",
                        isLastItem = index == items.lastIndex,
                        searchType = appLocationSearchTypeEnum,
                        onClick = { onItemSelected(item) },
                    )
                }
            }
        }
    }
}
