/*
 * Shows a screen where each passenger picks a number of bags, reading the passenger list from the
 * view model's state flow and sending each radio choice back through selectPassengerOption.
 * BagCounterScreen holds the validation state: the footer button turns on error display, finds the
 * first passenger with no selection, and either scrolls to that passenger or calls onValidate.
 * PassengerCard combines that flag with the passenger's selection to pick an error background, and
 * builds one BagSelection row per allowed bag count. Choices leave the cards only through
 * callbacks, and the new selection comes back through the collected list.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.ui.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.model.BagCountPassenger
import com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.ui.BagCounterViewModel
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillariesDialogs
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButton
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButtonVariant
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Prefix shared by the automation tags in this file, so "$tagPrefix" + "title" yields
 * "bag_count_title".
 */
private const val tagPrefix = "bag_count_"

@Composable
fun BagCounterScreen(
    viewModel: BagCounterViewModel,
    onBackPressed: () -> Unit,
    onValidate: () -> Unit
) {
    // Each new list emitted by the view model recomposes the screen. The list is read both for
    // rendering and by the validate button.
    val viewModelState by viewModel.passengers.collectAsStateWithLifecycle()
    // Stays false until the first validate press, so passengers with no choice are not flagged
    // before the user tries to continue. No code here sets it back to false.
    var hasPassengerError by remember { mutableStateOf(false) }
    // -1 means no passenger is in error, which matches what indexOfFirst returns when every
    // passenger has a selection.
    var passengerInError by remember { mutableIntStateOf(-1) }
    val listState = rememberLazyListState()

    // Keyed on the index, so the effect runs only when the value changes. If a second press finds
    // the same passenger again, the key is unchanged and no new scroll happens.
    LaunchedEffect(passengerInError) {
        if (passengerInError != -1) {
            // The leading list item takes index 0, so the passenger at position 2 in
            // viewModelState is list item 3.
            listState.animateScrollToItem(passengerInError + 1)
        }
    }
    // The top bar holds the back navigation, title and divider. The bottom bar holds the validate
    // button, and the content slot holds the passenger list.
    AppScaffold(
        topBar = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Top app bar
                TrinityAppBar(
                    onNavigationClick = onBackPressed,
                )

                AppText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = AeroPaddings.padding8)
                        .automationTag("$tagPrefix" + "title"),
                    type = AeroTextType.Headline.XS,
                    text = stringResource(id = com.garneren.mobile.android.ui.base.compose.R.string.b2),
                    textAlign = TextAlign.Center,
                )

                AppDivider(
                    modifier = Modifier
                        .padding(horizontal = AeroPaddings.padding16)
                        .padding(top = AeroPaddings.padding16)
                        .automationTag("$tagPrefix" + "divider"),
                )
            }
        },
        bottomBar = {
            AppCard(
                modifier = Modifier.automationTag("ancillaries_reforestation_validate_footer"),
                color = TrinityTheme.aeroColors.surface.base,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = AeroPaddings.padding16)
                        .padding(top = AeroPaddings.padding16, bottom = AeroPaddings.padding8),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The click handler reads the collected list at the moment of the press, not a
                    // separate copy.
                    AppButton(
                        modifier = Modifier.automationTag("ancillaries_reforestation_validate_button"),
                        text = stringResource(com.garneren.mobile.android.ui.base.compose.R.string.c2),
                        onClick = {
                            hasPassengerError = true // display errors once user has clicked on "validate"
                            val selectedPassengers = viewModelState
                            val errorIndex =
                                selectedPassengers.indexOfFirst { passenger -> passenger.selection == null }
                            passengerInError = errorIndex
                            if (passengerInError == -1) {
                                // Validation passes only when no passenger has a null selection.
                                // For example, selections [1, null, 0] give index 1, so the list
                                // scrolls to item 2 and onValidate is not called. An empty list
                                // gives -1 and validates at once.
                                onValidate()
                            }
                        },
                    )
                }
            }
        }
    ) {
            // Display passengers
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(AeroPaddings.padding16),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
            ) {
                item {
                    // Leading item; passenger indices in the list are offset by one
                }
                // No key is given, so cards are matched to passengers by position. The callback
                // forwards the passenger id and count unchanged, and the card's radio state
                // changes only once the view model emits an updated list.
                items(viewModelState) { passenger ->
                    PassengerCard(
                        passenger = passenger,
                        isExpanded = hasPassengerError,
                        onBagCountChanged = { passengerId, selectedBagCount ->
                            viewModel.selectPassengerOption(
                                passengerId,
                                selectedBagCount
                            )
                        }
                    )
                }
            }

    }

    // Given the same view model instance the screen uses, so its dialogs react to that view
    // model's state.
    AncillariesDialogs(
        viewModel = viewModel,
    )
}

/**
 * Draws one passenger: name, included-bag text, an optional notice, and a radio row for each
 * selectable count. The card raises each choice through onBagCountChanged with the passenger's id.
 */
@Composable
private fun PassengerCard(
    passenger: BagCountPassenger,
    isExpanded: Boolean,
    onBagCountChanged: (String, Int) -> Unit
) {
    // Remembered with selection and isExpanded as keys, so the flag is rebuilt whenever either
    // changes. It is true only after a validate press, and only for a passenger who still has no
    // selection.
    val isUnassigned by remember(passenger.selection, isExpanded) {
        derivedStateOf { passenger.selection == null && isExpanded }
    }

    // The background switches to the error colour for exactly the cards the validate press would
    // stop on or pass over unchosen.
    AppCard(
        modifier = Modifier.width(AeroDimensions.dimension320),
        backgroundColor = if (isUnassigned) {
            TrinityTheme.aeroColors.background.error
        } else {
            TrinityTheme.aeroColors.background.surface
        },
    ) {
        Column(
            modifier = Modifier.padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                modifier = Modifier
                    .automationTag("$tagPrefix" + "name"),
                type = AeroTextType.Headline.XS,
                text = passenger.name
            )
            // A positive includedBags uses a resource formatted with the count. Zero, or any other
            // non-positive value, uses the resource with no argument.
            AppText(
                modifier = Modifier
                    .padding(bottom = AeroPaddings.padding24)
                    .automationTag("$tagPrefix" + "bags_included"),
                text = if (passenger.includedBags > 0) {
                    stringResource(
                        com.garneren.mobile.android.ui.base.compose.R.string.U1,
                        passenger.includedBags
                    )
                } else {
                    stringResource(com.garneren.mobile.android.ui.base.compose.R.string.V1)
                },
            )
            // The information notice appears only when the passenger's notification flag is set.
            if (passenger.notification) {
                NotificationCard(
                    modifier = Modifier
                        .padding(bottom = AeroPaddings.padding24)
                        .automationTag("$tagPrefix" + "notification"),
                    text = stringResource(id = com.garneren.mobile.android.ui.base.compose.R.string.W1),
                    severity = Severity.Information,
                )
            }
            // With no included bags the choices are exactly 0 and 1. With n included bags there
            // are n+1 rows, 0 through n; for example, includedBags = 2 gives rows 0, 1 and 2.
            if (passenger.includedBags == 0) {
                // If there are no included bags, show only 0 and 1 options
                BagSelection(
                    modifier = Modifier.padding(bottom = AeroPaddings.padding12),
                    text = stringResource(com.garneren.mobile.android.ui.base.compose.R.string.Y1),
                    index = 0,
                    isSelected = passenger.selection == 0,
                    onSelected = {
                        onBagCountChanged(passenger.passengerId, 0)
                    }
                )
                BagSelection(
                    text = stringResource(com.garneren.mobile.android.ui.base.compose.R.string.X1),
                    index = 1,
                    isSelected = passenger.selection == 1,
                    onSelected = {
                        onBagCountChanged(passenger.passengerId, 1)
                    }
                )
            } else {
                // If there are included bags, show options from 0 to includedBags
                for (bagCount in 0..passenger.includedBags) {
                    BagSelection(
                        modifier = Modifier.padding(bottom = if (bagCount < passenger.includedBags) AeroPaddings.padding12 else Dp(0f)),
                        text = if (bagCount == 0) {
                            stringResource(com.garneren.mobile.android.ui.base.compose.R.string.Y1)
                        } else {
                            // Row 0 reuses the same resource as the no-bag case. Other rows pass
                            // bagCount as the format argument.
                            stringResource(com.garneren.mobile.android.ui.base.compose.R.string.d2, bagCount)
                        },
                        index = bagCount,
                        isSelected = passenger.selection == bagCount,
                        onSelected = {
                            onBagCountChanged(passenger.passengerId, bagCount)
                        }
                    )
                }
            }

            AnimatedVisibility(visible = isUnassigned) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                ) {
                }
            }
        }
    }
}

/**
 * Wraps one radio option in a card of fixed width. index only builds a distinct automation tag,
 * such as "bag_count_radio_button_2". isSelected comes from the caller, so the shown code holds no
 * selection state of its own.
 */
@Composable
private fun BagSelection(
    modifier: Modifier = Modifier,
    text: String,
    index: Int,
    isSelected: Boolean,
    onSelected: () -> Unit
) {
    AppCard(
        modifier = modifier.width(AeroDimensions.dimension320)
    ) {
        AppRadioButton(
            modifier = Modifier
                .padding(AeroPaddings.padding24)
                .automationTag("$tagPrefix" + "radio_button_$index"),
            text = text,
            isSelected = isSelected,
            onRadioButtonSelected = {
                onSelected()
            },
            variant = AppRadioButtonVariant.RADIO_BUTTON_END_SPREAD,
        )
    }
}
