/*
 * Shows a bottom sheet where the user picks one entry from a value set that the selector's type
 * chooses. valueSetBottomSheet reads the matching list from the view model's state. It then hands
 * that list to a searchable list when the selector has a search hint, and to a plain list when it
 * does not. Both lead to simpleList or listWithStickyHeader, which draw each row through
 * showValueSet. A picked row reports its label and code through onClicked, while the optional "no
 * value" row reports two nulls.
 */
package com.garneren.mobile.android.profileui.valueset.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.profileui.R
import com.garneren.mobile.android.profileui.common.composables.ProfileTextField
import com.garneren.mobile.android.profileui.common.model.Field
import com.garneren.mobile.android.profileui.common.viewmodel.ProfileViewModel
import com.garneren.mobile.android.profileui.valueset.model.ValueSetType
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.stickyHeaderLetter
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.TextPrimary16
import com.garneren.mobile.android.ui.base.compose.extension.testTag
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.util.extensions.normalizeForSearch
import java.text.Normalizer

@Composable
fun valueSetBottomSheet(
    viewModel: ProfileViewModel,
    bottomSheetState: ModalBottomSheetState,
    valueSetSelector: Field.ValueSetSelector,
    onClicked: (String?, String?) -> Unit
) {
    // For the two state types this collects viewModel.states, a Pair whose second element is the
    // list of states; the first element is not read here. Any other type gets a remembered empty
    // Pair, so a State object exists on every composition.
    val stateStateValueSets = when(valueSetSelector.valueSetType) {
        ValueSetType.STATE_HOME, ValueSetType.STATE_BUSINESS -> viewModel.states.collectAsStateWithLifecycle()
        else -> remember { mutableStateOf(Pair<String?, List<ValueSet.StateValueSet>>(null, listOf())) }
    }

    // Only the list half of the pair is kept, and it is empty for every non-state type.
    val stateValueSets = stateStateValueSets.value.second

    // PHONE_PREFIX and COUNTRY read the same countries flow. The state types and any unlisted type
    // fall through to a remembered empty list.
    val valueSetsState = when(valueSetSelector.valueSetType) {
        ValueSetType.SALUTATION -> viewModel.salutations.collectAsStateWithLifecycle()
        ValueSetType.LOYALTY_PROGRAM -> viewModel.loyaltyPrograms.collectAsStateWithLifecycle()
        ValueSetType.PHONE_PREFIX -> viewModel.countries.collectAsStateWithLifecycle()
        ValueSetType.COUNTRY -> viewModel.countries.collectAsStateWithLifecycle()
        ValueSetType.DOCUMENT_TYPE -> viewModel.documentTypes.collectAsStateWithLifecycle()
        ValueSetType.GENDER -> viewModel.genders.collectAsStateWithLifecycle()
        else -> remember { mutableStateOf(listOf<ValueSet>()) }
    }

    // The remember block is keyed on both lists, so it recomputes when either flow emits a new
    // list. The selector type then picks which of the two is shown.
    val requireValueSetList: List<ValueSet> = remember(stateValueSets, valueSetsState.value) {
        when(valueSetSelector.valueSetType) {
            ValueSetType.STATE_HOME, ValueSetType.STATE_BUSINESS -> stateValueSets
            else -> valueSetsState.value
        }
    }

    AppBottomSheet(
        state = bottomSheetState,
        title = stringResource(id = valueSetSelector.titleRes)
    ) {
        Column {
            // A non-null searchHint is the only thing that turns on the search field; without it
            // the full list is shown unfiltered.
            if (valueSetSelector.searchHint != null) {
                valueSetListWithQuery(valueSetSelector, requireValueSetList, bottomSheetState, onClicked)
            } else {
                valueSetList(
                    valueSetSelector,
                    requireValueSetList,
                    onClicked
                )
            }
        }
    }
}

@Composable
private fun valueSetListWithQuery(
    valueSetSelector: Field.ValueSetSelector,
    requireValueSetList: List<ValueSet>,
    bottomSheetState: ModalBottomSheetState,
    onClicked: (String?, String?) -> Unit
) {
    // The query survives recomposition, and the effect below resets it when the value set type
    // changes.
    var query by remember { mutableStateOf("") }

    // Keeps only the value sets whose normalized label contains the normalized query
    val filteredValueSets by remember(requireValueSetList, query) {
        // The label and the query both go through normalizeForSearch and are then compared
        // ignoring case. derivedStateOf re-runs the filter whenever the query or the list changes.
        derivedStateOf {
            val normalizedQuery = query.normalizeForSearch()
            requireValueSetList.filter { it.label.normalizeForSearch().contains(normalizedQuery, ignoreCase = true) }
        }
    }

    // The requester is remembered so that the same instance stays attached to the text field
    // across recompositions.
    val focusRequester = remember { FocusRequester() }

    // Keyed on visibility, so the effect relaunches each time the sheet becomes visible.
    LaunchedEffect(bottomSheetState.isVisible) {
        // The effect also relaunches when the sheet hides, and this check skips requesting focus
        // in that case.
        if (bottomSheetState.isVisible) {
            focusRequester.requestFocus()
        }
    }

    // Clears the query when another kind of value set is shown
    LaunchedEffect(valueSetSelector.valueSetType) {
        // Without this reset, a query typed for one type would still filter the next list that is
        // opened.
        query = ""
    }

    // The arguments are the modifier, the hint text, the current query and the change callback.
    // The hint falls back to an empty string when searchHint is null.
    ProfileTextField(
        Modifier
            .focusRequester(focusRequester)
            .padding(start = Dimens.spacingMedium, end = Dimens.spacingMedium, bottom = Dimens.spacingMedium)
            .testTag("value_set_bottom_sheet_query"),
        valueSetSelector.searchHint?.let { stringResource(id = it) } ?: "",
        query
    ) { text ->
        query = text
    }

    // Filtered results use the same two renderers as the unfiltered path, so row layout and click
    // handling stay identical.
    if (valueSetSelector.withStickyHeader) {
        listWithStickyHeader(valueSetSelector, filteredValueSets, onClicked)
    } else {
        simpleList(valueSetSelector, filteredValueSets, onClicked)
    }
}

@Composable
private fun valueSetList(
    valueSetSelector : Field.ValueSetSelector,
    requireValueSetList: List<ValueSet>,
    onClicked : (String?, String?) -> Unit
) {
    // withStickyHeader alone decides whether rows are grouped under letter headers.
    if (valueSetSelector.withStickyHeader) {
        listWithStickyHeader(valueSetSelector, requireValueSetList, onClicked)
    } else {
        simpleList(valueSetSelector, requireValueSetList, onClicked)
    }
}

// region Simple list with no sticky header
@Composable
private fun simpleList(valueSetSelector : Field.ValueSetSelector, requireValueSetList: List<ValueSet>, onClicked : (String?, String?) -> Unit) {
    // This scroll state is remembered per composition of simpleList, so the list keeps its scroll
    // position while the items change.
    val listState = rememberLazyListState()

    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(vertical = Dimens.spacingMedium)
    ){
        // For optional fields a "no value" row comes first and reports (null, null), which lets
        // the user clear the field.
        if (valueSetSelector.isOptional) {
            item {
                Column {
                    TextPrimary16(
                        text = stringResource(id = R.string.no_value),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onClicked(null, null) }
                            .padding(horizontal = Dimens.spacingMedium, vertical = Dimens.spacingSmall)
                            .testTag("value_set_bottom_sheet_no_value")
                    )
                    AppDivider()
                }
            }
        }
        // Each row reports its own label and code when tapped.
        itemsIndexed(requireValueSetList) { index, valueSet ->
            Column {
                showValueSet(
                    valueSet,
                    Modifier
                        .fillMaxWidth()
                        .clickable { onClicked(valueSet.label, valueSet.code) }
                        .padding(
                            horizontal = Dimens.spacingMedium,
                            vertical = Dimens.spacingSmall
                        ),
                    valueSetType = valueSetSelector.valueSetType
                )

                // Dividers go only between rows. For example, three rows get dividers after
                // indices 0 and 1, but not after index 2.
                if (index != requireValueSetList.lastIndex) {
                    AppDivider()
                }
            }
        }
    }
}
// endregion


// region List with Sticky Header
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun listWithStickyHeader(
    valueSetSelector: Field.ValueSetSelector,
    requireValueSetList: List<ValueSet>,
    onClicked : (String?, String?) -> Unit
) {
    // Groups the value sets by their first letter, uppercased and without diacritics
    val groupedValueSets by remember(requireValueSetList) {
        // Each label's first character is uppercased and NFD-normalized, then its combining marks
        // are stripped. For example, "Émile" becomes "E" and shares a group with "Egypt". groupBy
        // keeps keys in the order they first appear and collects every matching item, even
        // non-adjacent ones, under a single header.
        derivedStateOf {
            requireValueSetList.groupBy {
                Normalizer.normalize(it.label.firstOrNull()?.uppercase(), Normalizer.Form.NFD)
                    .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
            }
        }
    }

    LazyColumn(
        contentPadding = PaddingValues(vertical = Dimens.spacingMedium)
    ){

        // This is the same optional "no value" row as in simpleList, and it is placed above the
        // first header.
        if (valueSetSelector.isOptional) {
            item {
                Column {
                    TextPrimary16(
                        text = stringResource(id = R.string.no_value),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onClicked(null, null) }
                            .padding(horizontal = Dimens.spacingMedium, vertical = Dimens.spacingSmall)
                            .testTag("value_set_bottom_sheet_no_value")
                    )
                    AppDivider()
                }
            }
        }

        // Each letter group emits one sticky header followed by its rows.
        groupedValueSets.forEach { (letter, list) ->
            stickyHeader {
                stickyHeaderLetter(letter)
            }

            // The indices restart at zero in each group, so the divider check below compares
            // against the group's own last index.
            itemsIndexed(list) { index, valueSet ->
                Column {
                    showValueSet(
                        valueSet,
                        Modifier
                            .fillMaxWidth()
                            .clickable { onClicked(valueSet.label, valueSet.code) }
                            .padding(
                                horizontal = Dimens.spacingMedium,
                                vertical = Dimens.spacingSmall
                            ),
                        valueSetType = valueSetSelector.valueSetType
                    )

                    // Skipping the divider after a group's last row means no divider sits directly
                    // above the next header.
                    if (index != list.lastIndex) {
                        AppDivider()
                    }
                }
            }
        }
    }
}
// endregion

@Composable
private fun showValueSet(
    valueSet: ValueSet,
    modifier: Modifier = Modifier,
    valueSetType: ValueSetType
) {
    // Only PHONE_PREFIX changes the row text; every other type shows the bare label.
    when (valueSetType) {
        ValueSetType.PHONE_PREFIX -> {
            // This cast requires the countries list to hold only CountryValueSet entries whenever
            // PHONE_PREFIX is shown. The row then reads as "label (phonePrefix)".
            val countryValueSet = valueSet as ValueSet.CountryValueSet
            TextPrimary16(
                modifier = modifier.testTag("value_set_bottom_sheet_${countryValueSet.label}"),
                text = "${countryValueSet.label} (${countryValueSet.phonePrefix})"
            )
        }
        else -> {
            // The test tag is built from the label, so two rows with the same label share one tag.
            TextPrimary16(
                modifier = modifier.testTag("value_set_bottom_sheet_${valueSet.label}"),
                text = valueSet.label
            )
        }
    }
}
