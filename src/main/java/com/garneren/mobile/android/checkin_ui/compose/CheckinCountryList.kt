/*
 * Shows a searchable list of check-in countries: typing in the search field narrows a remembered
 * state copy of the input list, and the LazyColumn rebuilds from that state. Each row shows a
 * country name, and a row also gets a letter card when its first letter differs from the row
 * before. Tapping a name passes its CheckinPair to onSelect and then calls onDismiss with false.
 */
package com.garneren.mobile.android.checkin_ui.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Entry point; countryListData should already be ordered by name, because letter grouping only
 * compares each row with its neighbour.
 */
@Composable
fun CheckinCountryList(
    automationTag: String,
    countryListData: List<CheckinPair>,
    onSelect: (CheckinPair) -> Unit,
    onDismiss: (Boolean) -> Unit
) {
    // Keyed on countryListData, so a new input list resets the shown list to the full list and
    // drops any earlier filtering.
    val countryListValue = remember(countryListData) { mutableStateOf(countryListData) }
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = AeroPaddings.padding16)) {

        // The field starts with empty text, and every change filters the original countryListData
        // rather than the already narrowed list, so deleting characters widens the results again.
        AppTextField(
            automationTag = "${automationTag}_search_country_list",
            text = "",
            label = "",
            leadingIcon = R.drawable.y,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            onValueChange = { searchText: String, valid: Boolean ->
                filterCountries(countryListData, countryListValue, searchText, valid)
            }
        )

        LazyColumn(modifier = Modifier.fillMaxHeight()
            .automationTag("${automationTag}_country_list")) {
            addCountryItems(countryListValue, automationTag, onSelect, onDismiss)
        }
    }
}

private fun MutableState<List<CheckinPair>>.getCountryListValue(): List<CheckinPair> {
    return value
}

private fun MutableState<List<CheckinPair>>.setCountryListValue(list: List<CheckinPair>) {
    value = list
}

/**
 * Replaces the state value with the countries whose name starts with searchText, ignoring case; an
 * empty searchText matches every country, and a null name is treated as empty, so it is kept only
 * while the search text is empty.
 */
private fun filterCountries(
    initialList: List<CheckinPair>,
    countryList: MutableState<List<CheckinPair>>,
    searchText: String,
    isValid: Boolean,
) {
    val filteredList = initialList.filter { checkinPair ->
        checkinPair.name.orEmpty().startsWith(searchText, ignoreCase = true)
    }
    countryList.setCountryListValue(filteredList)
}

/**
 * Reading the state value here means a new value set by filterCountries rebuilds the items; items
 * are keyed by position, with no key or content type.
 */
private fun LazyListScope.addCountryItems(
    countryList: MutableState<List<CheckinPair>>,
    automationTag: String,
    onSelect: (CheckinPair) -> Unit,
    onDismiss: (Boolean) -> Unit,
) {
    val list = countryList.getCountryListValue()
    items(
        count = list.size,
        key = null,
        contentType = { null }
    ) { index ->
        val country = list[index]
        // A header with the first letter starts each new letter group
        if (index == 0) {
            CountryListHeaderItem(automationTag, country, onSelect, onDismiss)
        } else {
            val currentCountryName = country.name.orEmpty()
            val previousCountryName = countryList.getCountryListValue()[index - 1].name.orEmpty()

            // Compares first characters case-sensitively; for "Austria", "Belgium", "Brazil" the
            // rows get a header for A, a header for B, then a plain Brazil row. If names with the
            // same first letter are not next to each other, that letter gets a second header.
            if (currentCountryName.take(1) == previousCountryName.take(1)) {
                CountryListItem(automationTag, country, onSelect, onDismiss)
            } else {
                CountryListHeaderItem(automationTag, country, onSelect, onDismiss)
            }
        }
        AppDivider()
    }
}

/**
 * A name row preceded by a spacer and a card showing the name's first character; an empty or null
 * name gives an empty card.
 */
@Composable
private fun CountryListHeaderItem(
    automationTag: String,
    country: CheckinPair,
    onSelect: (CheckinPair) -> Unit,
    onDismiss: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier
            .automationTag("${automationTag}_country_section")
            .fillMaxWidth()
    ) {
        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

        AppCard(
            modifier = Modifier
                .automationTag("${automationTag}_letter")
        ) {
            AppText(
                modifier = Modifier
                    .padding(AeroPaddings.padding16)
                    .fillMaxWidth(),
                text = country.name.orEmpty().take(1),
                type = AeroTextType.Body.MD.Medium
            )
        }

        AppText(
            modifier = Modifier
                .automationTag("${automationTag}_country")
                .padding(AeroPaddings.padding16)
                .fillMaxWidth()
                .clickableDebounce {
                    // onSelect runs before onDismiss, so the choice is delivered before the list
                    // is asked to close.
                    onSelect(country)
                    onDismiss(false)
                },
            text = country.name.orEmpty(),
            type = AeroTextType.Body.MD.Medium
        )
    }
}

/**
 * Same clickable name row as the header item, without the spacer or letter card, used when the
 * first letter matches the previous row.
 */
@Composable
private fun CountryListItem(
    automationTag: String,
    country: CheckinPair,
    onSelect: (CheckinPair) -> Unit,
    onDismiss: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier
            .automationTag("${automationTag}_country_section")
            .fillMaxWidth()
    ) {

        AppText(
            modifier = Modifier
                .automationTag("${automationTag}_country")
                .padding(AeroPaddings.padding16)
                .fillMaxWidth()
                .clickableDebounce {
                    onSelect(country)
                    onDismiss(false)
                },
            text = country.name.orEmpty(),
            type = AeroTextType.Body.MD.Medium
        )
    }
}
