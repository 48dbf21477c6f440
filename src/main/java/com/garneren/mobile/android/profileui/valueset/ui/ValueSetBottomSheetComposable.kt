/*
 * Shows a modal bottom sheet where the user picks one entry from a value set, such as genders,
 * countries, phone prefixes or states, and reports the chosen name and code through onClicked. The
 * entry composable uses the selector's ValueSetType to choose which ViewModel flow to collect. It
 * then hands the list either to a plain list or, when the selector has a query title, to a variant
 * with a search field that filters by prefix. Both paths end in a flat LazyColumn or in one
 * grouped under sticky letter headers, depending on selector.stickyHeader, and each row calls the
 * same onClicked callback.
 */
package com.garneren.mobile.android.profileui.valueset.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.profileui.R
import com.garneren.mobile.android.profileui.common.composables.ProfileTextField
import com.garneren.mobile.android.profileui.common.model.Field
import com.garneren.mobile.android.profileui.common.viewmodel.ProfileViewModel
import com.garneren.mobile.android.profileui.valueset.model.ValueSetType
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetHeader
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.util.extensions.normalized
import java.text.Normalizer

/**
 * Entry point: it collects the list for the selector's type, then draws the sheet titled with the
 * selector's label. onClicked receives the picked item's name and code, or null for both when the
 * no-value row is chosen.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
fun ValueSetBottomSheetComposable(
    viewModel: ProfileViewModel,
    bottomSheetState: ModalBottomSheetState,
    valueSetSelector: Field.ValueSetSelector,
    onClicked: (name: String?, code: String?) -> Unit
) {
    // This can be null when no software keyboard controller is available, which is why the click
    // handlers below use safe calls on it.
    val keyboardController = LocalSoftwareKeyboardController.current

    val collectStatesState = when (valueSetSelector.valueSetType) {
        // State types read the second element of the Pair; other types get a remembered
        // placeholder so the remember keys below always have a stable value.
        // The home states and the business states are loaded into two lists.
        ValueSetType.STATE_HOME -> viewModel.countryStatesFlow.collectAsStateWithLifecycle()
        ValueSetType.STATE_BUSINESS -> viewModel.stateValuesFlow.collectAsStateWithLifecycle()
        else -> remember { mutableStateOf(Pair(null, emptyList<ValueSet.StateValueSet>())) }
    }

    // Non-state types share one List<ValueSet> slot. COUNTRY and PHONE_PREFIX read the same
    // countriesFlow and differ only in how ToComposable renders a row. collectAsStateWithLifecycle
    // collects only while the lifecycle is at least STARTED.
    val collectState = when (valueSetSelector.valueSetType) {
        ValueSetType.GENDER -> viewModel.gendersFlow.collectAsStateWithLifecycle()
        ValueSetType.DOCUMENT_TYPE -> viewModel.documentTypesFlow.collectAsStateWithLifecycle()
        ValueSetType.COUNTRY -> viewModel.countriesFlow.collectAsStateWithLifecycle()
        ValueSetType.PHONE_PREFIX -> viewModel.countriesFlow.collectAsStateWithLifecycle()
        ValueSetType.LOYALTY_PROGRAM -> viewModel.loyaltyProgramsFlow.collectAsStateWithLifecycle()
        ValueSetType.SALUTATION -> viewModel.salutationsFlow.collectAsStateWithLifecycle()
        else -> remember { mutableStateOf(emptyList<ValueSet>()) }
    }

    // recompute only when one of the collected lists changes
    val valueSets = remember(collectStatesState.value.second, collectState.value) {
        when (valueSetSelector.valueSetType) {
            // For example, a STATE_BUSINESS selector yields the list half of the stateValuesFlow
            // pair and ignores the placeholder held in collectState.
            ValueSetType.STATE_HOME, ValueSetType.STATE_BUSINESS -> collectStatesState.value.second
            // else we use the general list from collectState
            else -> collectState.value
        }
    }


    AppBottomSheet(
        bottomSheetState,
        stringResource(valueSetSelector.label)
    ) {

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The query variant keeps its own search text and filtered list. Both branches wrap
            // onClicked the same way, so the caller receives the choice only after the keyboard is
            // dismissed.
            if (valueSetSelector.queryTitle != null) {
                // if the selector has a query title, we need to filter the list based on the query
                // and display a text field to enter the query
                ValueSetListWithQueryComposable(
                    selector = valueSetSelector,
                    list = valueSets,
                    state = bottomSheetState
                ) { name, code ->
                    // Hide keyboard when an item is selected
                    keyboardController?.hide()
                    onClicked(name, code)
                }
            } else {
                ValueSetListComposable(valueSetSelector, valueSets) { name, code ->
                    // Hide keyboard when an item is selected
                    keyboardController?.hide()
                    onClicked(name, code)
                }
            }
        }

    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun ValueSetListComposable(
    selector: Field.ValueSetSelector,
    list: List<ValueSet>,
    onClicked: (name: String?, code: String?) -> Unit
) {
    // Chooses the layout for the unfiltered path: grouped by letter under sticky headers, or a
    // flat list.
    if (selector.stickyHeader) {
        ListWithStickyHeaderComposable(selector, list, onClicked)
    } else {
        SimpleListComposable(selector, list, onClicked)
    }
}

@Composable
private fun SimpleListComposable(
    selector: Field.ValueSetSelector,
    list: List<ValueSet>,
    onClicked: (name: String?, code: String?) -> Unit
) {
    val modifier = if (selector.queryTitle != null) { // when a query title is present, we need to fill the available space
        Modifier.fillMaxHeight()
    } else {
        Modifier
    }

    LazyColumn(
        modifier = modifier,
        state = rememberLazyListState(),
        contentPadding = PaddingValues(vertical = AeroPaddings.padding16),
        content = {
            if (selector.noValue) {
                // This optional first row reports (null, null), which lets the caller clear the
                // field. Its divider is drawn unconditionally because real items may follow it.
                item {
                    Column {
                        AppText(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onClicked(null, null) }
                                .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding12)
                                .automationTag("value_set_bottom_sheet_no_value"),
                            text = stringResource(id = R.string.value_set_no_value)
                        )
                        AppDivider()
                    }
                }
            }
            itemsIndexed(list) { index, set ->
                Column {
                    ToComposable(
                        set = set,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onClicked(set.name, set.code) }
                            .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding12),
                        type = selector.valueSetType
                    )
                    // Dividers go between rows only. A list of three items draws two dividers and
                    // none after the last row.
                    if (index != list.lastIndex) {
                        AppDivider()
                    }
                }
            }
        }
    )

}

@Composable
private fun ToComposable(
    set: ValueSet,
    modifier: Modifier = Modifier,
    type: ValueSetType
) {
    // Rows show only the name, except phone prefixes, which append the alias in parentheses. The
    // automation tag is built from the name in both cases.
    when(type) {
        ValueSetType.PHONE_PREFIX -> {
            // The cast requires every item in a PHONE_PREFIX list to be a CountryValueSet.
            val countryValueSet = (set as ValueSet.CountryValueSet)
            // For a name Foo and an alias Bar, the row text is Foo (Bar).
            val displayText = "${countryValueSet.name} (${countryValueSet.alias})"
            AppText(
                modifier = modifier.automationTag("value_set_bottom_sheet_${countryValueSet.name}"),
                text = displayText
            )
        }
        else -> {
            AppText(
                modifier = modifier.automationTag("value_set_bottom_sheet_${set.name}"),
                text = set.name
            )
        }
    }
}

/**
 * For implementation where we need to have as user input a query to filter the list of items.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterialApi::class)
@Composable
private fun ValueSetListWithQueryComposable(
    selector: Field.ValueSetSelector,
    list: List<ValueSet>,
    state: ModalBottomSheetState,
    onClicked: (name: String?, code: String?) -> Unit
) {
    // The search text lives only in this composable. It is kept across recompositions, but it
    // starts empty again whenever this content leaves composition.
    var query by remember { mutableStateOf("") }
    // The filtered list is rebuilt whenever the source list or the query changes. An item is kept
    // when its normalized name begins with the normalized query, ignoring case. Matching is by
    // prefix, not substring, so a query matches only names that start with it.
    val filteredItems by remember(list, query) {
        derivedStateOf {
            list.filter { it.name.normalized().startsWith(query.normalized(), ignoreCase = true) }
        }
    }

    // Initialize the FocusRequester to manage focus of the text field
    val focusRequester = remember { FocusRequester() }

    // Focus the text field once the bottom sheet is visible
    LaunchedEffect(state.isVisible) {
        // Keyed on visibility, so the effect relaunches each time the sheet becomes visible.
        if (state.isVisible) {
            // Moves focus into the search field so the user can start typing without tapping it
            // first.
            focusRequester.requestFocus()
        }
    }

    // Reset the query when the type of value set changes
    LaunchedEffect(selector.valueSetType) {
        // This reset is needed because the remembered query survives when the same sheet is reused
        // for another selector type. Without it, a stale filter would hide entries of the new
        // list.
        query = ""
    }

    // Display the title of the query if it exists, otherwise pass an empty string
    val title = selector.queryTitle?.let { stringResource(id = it) } ?: ""

    // Labeled text field where the user can type the prefix of the item to search for
    ProfileTextField(
        Modifier
            .focusRequester(focusRequester)
            .padding(start = AeroPaddings.padding16, end = AeroPaddings.padding16, bottom = AeroPaddings.padding16),
        "value_set_bottom_sheet_query",
        title,
        query,
        onValueChange = { text -> query = text }
    )

    // Display the filtered items, grouped by initial when the selector asks for sticky headers
    if (selector.stickyHeader) {
        // Headers are rebuilt from the filtered list, so only initials that still have matches get
        // a header.
        ListWithStickyHeaderComposable(selector, filteredItems, onClicked)
    } else {
        SimpleListComposable(selector, filteredItems, onClicked)
    }

}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ListWithStickyHeaderComposable(
    selector: Field.ValueSetSelector,
    list: List<ValueSet>,
    onClicked: (name: String?, code: String?) -> Unit
) {
    // Items are grouped by a normalized initial: the first character is uppercased, decomposed
    // with NFD and stripped of combining marks, so Österreich lands under O together with Oman.
    // groupBy keeps keys in first-seen order, so header order follows the list's order. Every item
    // sharing an initial ends up in one group even if the list is not sorted.
    val groupedItems by remember(list) {
        derivedStateOf {
            list.groupBy {
                val firstChar = it.name.firstOrNull()?.toString()?.uppercase()
                // normalize to remove accents
                val normalizedChar = Normalizer.normalize(firstChar, Normalizer.Form.NFD)
                // remove diacritical marks
                normalizedChar.replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
            }
        }
    }

    val modifier = if (selector.queryTitle != null) { // when a query title is present, we need to fill the available space
        Modifier.fillMaxHeight()
    } else {
        Modifier
    }

    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(vertical = AeroPaddings.padding16)
    ) {

        // This is the same no-value row as in SimpleListComposable. It sits above the first
        // header, so it belongs to no group.
        if (selector.noValue) {
            item {
                Column {
                    AppText(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onClicked(null, null) }
                            .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding12)
                            .automationTag("value_set_bottom_sheet_no_value"),
                        text = stringResource(id = R.string.value_set_no_value)
                    )
                    AppDivider()
                }
            }
        }
        // Each group emits one sticky header followed by its rows. The header stays pinned at the
        // top while that group's rows scroll beneath it.
        groupedItems.forEach { (initial, items) ->
            stickyHeader {
                AppBottomSheetHeader(title = initial)
            }
            itemsIndexed(items) { index, set ->
                Column {
                    ToComposable(
                        set = set,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onClicked(set.name, set.code) }
                            .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding12),
                        type = selector.valueSetType
                    )
                    // Dividers separate rows within a group only. The last row of each group has
                    // none, so the next header follows directly.
                    if (index != items.lastIndex) {
                        AppDivider()
                    }
                }
            }
        }
    }
}
