/*
 * Renders a full-height sheet with a search field above a lazy list of countries, and keeps the
 * visible list in a state value that starts as countryListData and is replaced on each text
 * change. Rows are grouped by first letter: an item whose initial differs from the row before it
 * is drawn by ClearanceCountryListHeader, which adds a letter card above the name, and any other
 * item is drawn by ClearanceCountry. Both row composables handle a tap the same way: they call
 * setFieldState(false, type), then updateDocumentField(item.code, type, true) on the optional view
 * model, and finally closeCountryList.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import com.garneren.mobile.android.clearance_ui.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType
import com.tornetec.android.totoro.clearance.model.ClearancePair
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

@Composable
fun ClearanceCountryListBottomSheet(
    field: ClearanceFieldType,
    viewModel: ClearanceViewModel?,
    countryListData: List<ClearancePair>,
    automationTag: String,
    closeCountryList: () -> Unit,
) {
    // Keyed on countryListData, so a new list passed in resets the visible rows to the whole new
    // list and drops any earlier filter result.
    val filteredCountryList = remember(countryListData) {
        mutableStateOf(countryListData)
    }

    // Captured here because CompositionLocals can only be read during composition, not inside the
    // onDone callback.
    val localFocusManager = LocalFocusManager.current

    fun setCountryList(newList: List<ClearancePair>) {
        filteredCountryList.value = newList
    }

    Column(
        modifier = Modifier.Companion
            .background(TrinityTheme.aeroColors.background.primary)
            .fillMaxHeight()
    ) {
        AppTextField(
            modifier = Modifier
                .padding(horizontal = AeroPaddings.padding16)
                .fillMaxWidth(),
            automationTag = automationTag + "_search_country_list",
            label = "",
            placeholder = "",
            leadingIcon = R.drawable.ic_search,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(
                onDone = {
                    localFocusManager.clearFocus()
                }
            ),
            onValueChange = { searchText, _ ->
                val filteredCountry = countryListData.filter {
                    // Case-insensitive substring match on name, always against the full
                    // countryListData rather than the previous result, so deleting characters
                    // widens the list again; an empty search text matches every item.
                    it.name.contains(searchText, ignoreCase = true)
                }
                setCountryList(filteredCountry)
            }
        )
        LazyColumn(
            modifier = Modifier.Companion
                .padding(horizontal = AeroPaddings.padding16)
                .fillMaxHeight()
                .automationTag(automationTag + "_country_list")
        ) {
            // Reading the state value inside the list builder means each setCountryList call
            // rebuilds the items from the new list.
            val countryList = filteredCountryList.value

            itemsIndexed(countryList) { index: Int, item: ClearancePair ->
                Column(
                    modifier = Modifier
                        .automationTag(automationTag + "_save_to_profile_switch")
                        .fillMaxWidth()
                ) {
                    // A header is shown whenever the first letter changes from the previous country
                    if (index == 0 || !item.name.startsWith(filteredCountryList.value[index - 1].name.first().toString())) {
                        // The comparison uses the filtered list, so headers follow the visible
                        // rows: with only "Spain" and "Sweden" left, just "Spain" gets an "S"
                        // header; "Bahamas" after "Austria" fails startsWith("A") and gets a "B"
                        // header. The check is case-sensitive and only looks at the previous row,
                        // so a list not grouped by first letter shows the same letter more than
                        // once.
                        ClearanceCountryListHeader(
                            type = field,
                            viewModel = viewModel,
                            item = item,
                            testTag = automationTag,
                            closeCountryList = closeCountryList,
                        )
                    } else {
                        ClearanceCountry(
                            type = field,
                            viewModel = viewModel,
                            item = item,
                            testTag = automationTag,
                            closeCountryList = closeCountryList,
                        )
                    }
                    // Drawn after every row, including the last.
                    AppDivider()
                }
            }
        }
    }
}


/**
 * Draws the section's letter card followed by a tappable country name, so the first country of a
 * letter group stays selectable like any other row.
 */
@Composable
private fun ClearanceCountryListHeader(
    type: ClearanceFieldType,
    viewModel: ClearanceViewModel?,
    item: ClearancePair,
    testTag: String,
    closeCountryList: () -> Unit,
) {
    Column {
        // The top padding separates each new letter group from the previous group's last row.
        AppCard(
            modifier = Modifier.Companion
                .automationTag(testTag + "_letter")
                .padding(top = AeroPaddings.padding16),
        ) {
            // Shows only the first character of the name, matching the character the list compares
            // when deciding where groups start.
            AppText(
                modifier = Modifier.Companion
                    .padding(AeroPaddings.padding16)
                    .fillMaxWidth(),
                text = item.name.first().toString(),
                type = AeroTextType.Body.MD.Medium
            )
        }
        AppText(
            modifier = Modifier.Companion
                .automationTag(testTag + "_country")
                .padding(AeroPaddings.padding16)
                .fillMaxWidth()
                .clickable {
                    // With a null view model these two calls do nothing and the tap only closes
                    // the sheet.
                    viewModel?.setFieldState(false, type)
                    viewModel?.updateDocumentField(item.code, type, true)
                    // Called last, after both view model calls have been made for the tapped
                    // item's code.
                    closeCountryList()
                },
            text = item.name,
            type = AeroTextType.Body.MD.Medium
        )
    }
}

/**
 * Plain row used for every item that does not start a new letter group; its tap handling is
 * identical to the header row's.
 */
@Composable
private fun ClearanceCountry(
    type: ClearanceFieldType,
    viewModel: ClearanceViewModel?,
    item: ClearancePair,
    testTag: String,
    closeCountryList: () -> Unit,
) {
    Column {
        AppText(
            modifier = Modifier.Companion
                .automationTag(testTag + "_country")
                .padding(AeroPaddings.padding16)
                .fillMaxWidth()
                .clickable {
                    // Same order as in the header row: field state first, then the selected code,
                    // then the sheet closes.
                    viewModel?.setFieldState(false, type)
                    viewModel?.updateDocumentField(item.code, type, true)
                    closeCountryList()
                },
            text = item.name,
            type = AeroTextType.Body.MD.Medium
        )
    }
}
