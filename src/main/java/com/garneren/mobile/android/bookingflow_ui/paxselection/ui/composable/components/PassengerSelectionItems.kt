/*
 * Renders the passenger selection screen: a scrolling list of passenger-type counters above a
 * bottom button area, with user actions reported as PassengerSelectionEvents through the optional
 * onEvent callback. PassengerSelectionItems hosts a LazyColumn that addPassengerItems fills with
 * one PassengerTypeCountComposable per labelled Anonymous item, followed by a trailing slot for
 * the UM notification. The list's scroll position is streamed to updateShadowAlpha. The bottom
 * area switches on state.isUmFlow between the kids-solo buttons and the opt-in option with the
 * save button. Every click handler only wraps onEvent, so nothing happens when it is null.
 */
package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.booking.feature.extension.isUmFlow
import com.garneren.mobile.android.booking.feature.util.PassengerActionType
import com.garneren.mobile.android.bookingflow_ui.paxselection.extension.isUmFlow
import com.garneren.mobile.android.bookingflow_ui.paxselection.model.PassengerSelectionListItem
import com.garneren.mobile.android.bookingflow_ui.paxselection.model.PassengerSelectionListState
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.events.PassengerSelectionEvents
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.common.BookingSearchButtonView
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppNumberInput
import com.garneren.mobile.android.ui.base.compose.components.widget.AppNumberInputActionType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * With a null state the list is empty, and the save button and kids-solo option are disabled
 * because their checks compare against true.
 */
@Composable
fun PassengerSelectionItems(
    modifier: Modifier = Modifier,
    state: PassengerSelectionListState? = null,
    tagPrefix: String? = null,
    onEvent: ((PassengerSelectionEvents) -> Unit)? = null,
    updateShadowAlpha: (Int, Int) -> Unit
) {
    // rememberLazyListState keeps the scroll position across recomposition and saved-state
    // restoration.
    val lazyState = rememberLazyListState()

    // Keyed on Unit, this runs once when the composable enters composition and moves the list to
    // item 0 at offset 0, overriding any restored position.
    LaunchedEffect(key1 = Unit) {
        lazyState.scrollToItem(0, 0)
    }

    LaunchedEffect(key1 = lazyState) {
        // snapshotFlow emits a new pair when the index or the offset read here changes, and skips
        // equal pairs. For example, scrolling 30 pixels into the first row calls
        // updateShadowAlpha(0, 30).
        snapshotFlow { lazyState.firstVisibleItemIndex to lazyState.firstVisibleItemScrollOffset }
            .collect { (firstIndex, firstOffset) ->
                updateShadowAlpha(firstIndex, firstOffset)
            }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = AeroPaddings.padding16)
    ) {
        // List of all the desired items
        LazyColumn(
            state = lazyState,
            modifier = Modifier
                .weight(1f)
        ) {
            // The caller's modifier is applied both to the outer Column and to each counter row.
            addPassengerItems(
                state = state,
                tagPrefix = tagPrefix,
                modifier = modifier,
                onEvent = onEvent
            )
        }

        // Kids-solo branch: the first button is enabled only when some Anonymous item has a count
        // above zero. Counts of 0 and 2 enable it, and all zeros disable it.
        if (state != null && state.isUmFlow) {
            BookingSearchButtonView(
                modifier = Modifier.padding(top = AeroPaddings.padding16),
                tag = "${tagPrefix}_btn_kids_solo_add_dob",
                buttonText = stringResource(id = R.string.kids_solo_add_dob),
                enabled = state.items.filterIsInstance<PassengerSelectionListItem.Anonymous>()
                    .any { it.count > 0 },
                onClick = { onKidsSoloInputClicked(onEvent) }
            )
            BookingSearchButtonView(
                modifier = Modifier.padding(top = AeroPaddings.padding8, bottom = AeroPaddings.padding16),
                tag = "${tagPrefix}_btn_kids_solo_navigate_back",
                buttonText = stringResource(id = R.string.kids_solo_navigate_back),
                enabled = true,
                style = AppButtonStyle.TERTIARY,
                onClick = { onKidsSoloDisabled(onEvent) }
            )
        } else {
            // The option is enabled only when showUMOptional is exactly true; a null state or null
            // flag disables it.
            KidsSoloPassengerOptionComposable(
                modifier = Modifier.padding(top = AeroPaddings.padding16),
                enabled = state?.showUMOptional == true,
                tag = tagPrefix,
                onClick = { onKidsSoloEnabled(onEvent) }
            )

            // Save is enabled only when isValid is true.
            BookingSearchButtonView(
                modifier = Modifier
                    .padding(top = AeroPaddings.padding8, bottom = AeroPaddings.padding16),
                tag = "${tagPrefix}_btn_save_pax_selection",
                buttonText = stringResource(id = R.string.save_pax_selection),
                enabled = state?.isValid == true,
                onClick = { onSavePassengerClicked(onEvent) }
            )
        }
    }
}

/**
 * A lazy item is emitted for every entry in state.items, even when it draws nothing, so the index
 * used in each tag equals the entry's position in the list.
 */
private fun LazyListScope.addPassengerItems(
    state: PassengerSelectionListState?,
    tagPrefix: String?,
    modifier: Modifier,
    onEvent: ((PassengerSelectionEvents) -> Unit)?
) {
    // Handle anonymous passengers
    val items = state?.items.orEmpty()
    // Only Anonymous entries with a non-empty label produce a row. With tagPrefix "pax", the entry
    // at index 1 gets the prefix "pax_type_1".
    itemsIndexed(items = items) { index, item ->
        if (item is PassengerSelectionListItem.Anonymous &&
            item.details.label.isNotNullOrEmpty()
        ) {
            PassengerTypeCountComposable(
                modifier = modifier,
                tagPrefix = "${tagPrefix}_type_$index",
                anonymous = item,
                onEvent = onEvent
            )
        }
    }

    // This trailing item is always added and stays empty outside the UM flow.
    item {
        // Notification shown for the UM flow
        state?.flowType.apply {
            // Here this is the nullable flowType, so the safe call with == true treats a null flow
            // type as not UM.
            if (this?.isUmFlow() == true) {
                UMOptionalNotification(
                    modifier = Modifier
                        .padding(top = AeroPaddings.padding16),
                    onActionClick = { onRedirectToWebClicked(onEvent) }
                )
            }
        }
    }
}

/**
 * Each of these handlers forwards one fixed event and does nothing when onEvent is null.
 */
private fun onRedirectToWebClicked(onEvent: ((PassengerSelectionEvents) -> Unit)?) {
    onEvent?.invoke(PassengerSelectionEvents.RedirectToWebForOptionalUNMR)
}

private fun onKidsSoloInputClicked(onEvent: ((PassengerSelectionEvents) -> Unit)?) {
    onEvent?.invoke(PassengerSelectionEvents.DisplayKidsSoloInputPage)
}

/**
 * The back button in the kids-solo branch sends false. The opt-in option below sends true through
 * onKidsSoloEnabled.
 */
private fun onKidsSoloDisabled(onEvent: ((PassengerSelectionEvents) -> Unit)?) {
    onEvent?.invoke(PassengerSelectionEvents.OnEnableKidsSoloBookingFlow(false))
}

private fun onKidsSoloEnabled(onEvent: ((PassengerSelectionEvents) -> Unit)?) {
    onEvent?.invoke(PassengerSelectionEvents.OnEnableKidsSoloBookingFlow(true))
}

private fun onSavePassengerClicked(onEvent: ((PassengerSelectionEvents) -> Unit)?) {
    onEvent?.invoke(PassengerSelectionEvents.SavePassengerClicked)
}

/**
 * Composable to display a passenger type with a count increase or decrease.
 *
 * @param modifier the modifier applied to the composable
 * @param tagPrefix the prefix to apply to the composable for the testTag
 */
@Composable
private fun PassengerTypeCountComposable(
    modifier: Modifier,
    tagPrefix: String? = null,
    anonymous: PassengerSelectionListItem.Anonymous,
    onEvent: ((PassengerSelectionEvents) -> Unit)? = null
) = Column(
    modifier = modifier
        .fillMaxWidth()
        .automationTag("${tagPrefix}_${anonymous.details.code.lowercase()}_wrapper")
) {
    // SpaceBetween places the label column at the start and the counter at the end of the row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label is split at its first space only. "Adult 12+ years" gives "Adult" in the body
        // style and "12+ years" in the label style. A single-word label yields a one-element list,
        // so first() and last() show the same text twice.
        getPassengerItemDisplayLabel(anonymous.details.label)
            .let { displayLabel ->
                Column {
                    AppText(
                        text = displayLabel.first(),
                        textType = AeroTextType.Body.MD.Medium
                    )
                    AppText(
                        text = displayLabel.last(),
                        textType = AeroTextType.Label.MD.Regular
                    )
                }
            }
        // isSelectable gates the minus button and isEnabled gates the plus button. The input's
        // tags reuse the wrapper prefix with the lowercased type code.
        AppNumberInput(
            modifier = Modifier.padding(vertical = AeroPaddings.padding12),
            count = anonymous.count,
            isMinusEnabled = anonymous.isSelectable,
            isPlusEnabled = anonymous.isEnabled,
            tagPrefix = "${tagPrefix}_${anonymous.details.code.lowercase()}",
            textType = AeroTextType.Body.MD.Medium,
            onClick = { actionType ->
                when (actionType) {
                    // MINUS sends the already decremented count: a count of 3 sends "2".
                    AppNumberInputActionType.MINUS -> {
                        onEvent?.invoke(
                            PassengerSelectionEvents.OnAnonymousPassengerClicked(
                                actionType = PassengerActionType.REMOVE,
                                passengerTypeDetails = anonymous.details,
                                count = (anonymous.count - 1).toString()
                            )
                        )
                    }

                    // ADD sends the current count unchanged: a count of 3 sends "3". The count
                    // therefore means something different for each action type.
                    AppNumberInputActionType.ADD -> {
                        onEvent?.invoke(
                            PassengerSelectionEvents.OnAnonymousPassengerClicked(
                                actionType = PassengerActionType.ADD,
                                passengerTypeDetails = anonymous.details,
                                count = anonymous.count.toString()
                            )
                        )
                    }
                }
            }
        )
    }
    // A divider follows each counter row, including the last one.
    AppDivider()
}

/**
 * Splits the passenger type label at the first space.
 */
@Composable
private fun getPassengerItemDisplayLabel(label: String): List<String> = label.split(" ", limit = 2)
