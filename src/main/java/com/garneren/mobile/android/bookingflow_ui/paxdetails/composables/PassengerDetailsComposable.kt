/*
 * Renders the details form for one passenger as a screen: a top bar with the passenger's label, a
 * scrolling body of form sections, and a save button pinned at the bottom. The public composable
 * derives display flags from the PassengerFormState with remember and derivedStateOf, then hands
 * them to the private content composable. Every user action leaves as a PassengerDetailsPageEvents
 * through the single onClickEvent callback, and no field value is changed here, so the screen only
 * reflects an edit once the caller supplies a new state. On entry it can also switch the window to
 * edge-to-edge drawing with dark status bar icons.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import android.content.Context
import android.view.Window
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.view.WindowCompat
import com.garneren.mobile.android.booking.feature.model.paxdetails.FieldIdentification
import com.garneren.mobile.android.booking.feature.model.paxdetails.Validity
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.computeValidity
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.name
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.FormFieldState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerFormState
import com.garneren.mobile.android.bookingflow_ui.paxdetails.composables.components.PassengerCompanionActionComposable
import com.garneren.mobile.android.bookingflow_ui.paxdetails.composables.components.PassengerInputTextField
import com.garneren.mobile.android.bookingflow_ui.paxdetails.composables.components.PassengerLoyaltyProgramComposable
import com.garneren.mobile.android.bookingflow_ui.paxdetails.composables.components.PassengerReuseCheckboxComposable
import com.garneren.mobile.android.bookingflow_ui.paxdetails.events.PassengerDetailsPageEvents
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.getPassengerLabel
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.isInboundArrival
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.isNotExcludedCode
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.toChoiceItems
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.AddCompanionState
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBoxReadMore
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The window is optional and is used only for the status bar setup below, and
 * userLandsOnDetailsScreen is only handed to ComposeAnalytics, so the caller never receives either
 * of them back.
 */
@Composable
fun PassengerDetailComposable(
    passenger: PassengerFormState,
    isLightAccessibility: Boolean,
    addCompanionState: AddCompanionState,
    isReuseVisible: Boolean,
    automationPrefix: String,
    window: Window? = null,
    stringProvider: StringProvider,
    userLandsOnDetailsScreen: () -> Unit,
    onClickEvent: (PassengerDetailsPageEvents) -> Unit,
) {
    // The context is read during composition because getPassengerTitle runs inside derivedStateOf,
    // where LocalContext cannot be read.
    val context = LocalContext.current
    // The title is rebuilt only when the passenger's name changes, so edits to other fields do not
    // recompute the label.
    val passengerTitle by remember(passenger.name) {
        derivedStateOf {
            getPassengerTitle(passenger, context)
        }
    }

    // Reset addCompanion state when user change the passenger
    LaunchedEffect(passenger.passengerId) {
        // Runs on the first composition and again whenever passengerId changes, so a companion
        // flow started for one passenger is not carried over to the next.
        onClickEvent(PassengerDetailsPageEvents.ResetAddCompanionState)
    }

    // The flag is recalculated only when umContactType changes, and it switches the reuse checkbox
    // to its alternative label.
    val isUmContactComplete by remember(passenger.umContactState.umContactType) {
        derivedStateOf { isUmContactComplete(passenger) }
    }

    val passengerId = remember(passenger.passengerId) { passenger.passengerId }
    // Passed to the reuse checkbox only as its initial checked value, so later changes reach the
    // screen only through a new state from the caller.
    val isCopied = remember(passenger.umContactState.isCopied) { passenger.umContactState.isCopied }
    // True only when a companion state exists and has at least one possible value, and it decides
    // whether the companion dropdown is shown.
    val hasContracts by remember(passenger.companionState) {
        derivedStateOf { hasContracts(passenger) }
    }
    // computeValidity runs on every composition to build the key, and only Validity.Valid counts
    // as valid; any other result gives false.
    val isValid = remember(passenger.computeValidity()) { passenger.computeValidity() == Validity.Valid }
    // Both conditions must hold. For example, with shouldAddSaveCompanion true and a form that is
    // not yet valid, the result is false and the companion action stays hidden.
    val shouldShowAddCompanion = remember(passenger.shouldAddSaveCompanion, isValid) {
        passenger.shouldAddSaveCompanion && isValid
    }

    // Keyed on the whole passenger object, so any new state instance rebuilds the derived flag.
    val isAccessibilityCardVisible by remember(isLightAccessibility, passenger) {
        derivedStateOf { isAccessibilityCardVisible(isLightAccessibility, passenger) }
    }

    // Kept across recompositions and handed to the content column, so edits that recompose the
    // screen do not reset the scroll position.
    val scrollState = rememberScrollState()

    ComposeAnalytics.userLandsOnScreen(
        landOnScreenCallback = userLandsOnDetailsScreen
    )

    // Draw behind the system bars with dark status bar icons on the light theme
    val isLightTheme = !isSystemInDarkTheme()
    // The Unit key makes this run once per entry into composition, so a later theme switch does
    // not run it again. Nothing happens when the window is null or the dark theme is active.
    LaunchedEffect(Unit) {
        if (window != null && isLightTheme) {
            // With decor fitting turned off, content extends under the system bars. The content
            // column's navigationBarsPadding keeps its bottom clear of the navigation bar.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
        }
    }

    // The title, the save button and the form body go into separate scaffold slots, and the flags
    // computed above go only to the body.
    AppScaffold(
        topBar = { PassengerTopBar(passengerTitle, onClickEvent) },
        bottomBar = { PassengerSaveButton(automationPrefix, onClickEvent) },
        content = {
            PassengerDetailContent(
                scrollState,
                automationPrefix,
                isReuseVisible,
                isUmContactComplete,
                isCopied,
                onClickEvent,
                hasContracts,
                passenger,
                shouldShowAddCompanion,
                isAccessibilityCardVisible,
                stringProvider,
                passengerId,
                addCompanionState
            )
        }
    )
}

/**
 * The label comes from the getPassengerLabel extension, which needs the context to build it.
 */
private fun getPassengerTitle(passenger: PassengerFormState, context: Context): String {
    return passenger.getPassengerLabel(context)
}

@Composable
private fun PassengerTopBar(
    passengerTitle: String,
    onClickEvent: (PassengerDetailsPageEvents) -> Unit
) {
    // The back arrow only emits OnBackPress and leaves navigation to whoever handles the event.
    TrinityAppBar(
        title = passengerTitle,
        onNavigationClick = { onClickEvent(PassengerDetailsPageEvents.OnBackPress) }
    )
}

@Composable
private fun PassengerSaveButton(
    automationPrefix: String,
    onClickEvent: (PassengerDetailsPageEvents) -> Unit
) {
    // Tapping save only emits OnSave. The automation tag is the prefix followed directly by
    // "save", with no separator.
    AppButton(
        modifier = Modifier
            .automationTag("${automationPrefix}save")
            .background(TrinityTheme.aeroColors.background.primary)
            .padding(AeroPaddings.padding16)
            .fillMaxWidth(),
        text = stringResource(R.string.pax_details_save),
        onClick = { onClickEvent(PassengerDetailsPageEvents.OnSave) }
    )
}

/**
 * Sections are laid out in a fixed order: disclaimer, reuse checkbox, companion dropdown, form
 * fields, loyalty program, contract fields, add-companion action, and accessibility card.
 */
@Composable
private fun PassengerDetailContent(
    scrollState: ScrollState,
    automationPrefix: String,
    isReuseVisible: Boolean,
    isUmContactComplete: Boolean,
    isCopied: Boolean,
    onClickEvent: (PassengerDetailsPageEvents) -> Unit,
    hasContracts: Boolean,
    passenger: PassengerFormState,
    shouldShowAddCompanion: Boolean,
    isAccessibilityCardVisible: Boolean,
    stringProvider: StringProvider,
    passengerId: String,
    addCompanionState: AddCompanionState
) {
    // Padding comes before background in the chain, so the background is drawn only inside the 16
    // padding and not under the padded edge.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .navigationBarsPadding()
            .padding(AeroPaddings.padding16)
            .background(TrinityTheme.aeroColors.background.primary)
    ) {
        NotificationCard(
            severity = Severity.Information,
            modifier = Modifier.automationTag("${automationPrefix}disclaimer"),
            text = stringResource(R.string.pax_details_disclaimer)
        )

        if (isReuseVisible) {
            Spacer(modifier = Modifier.height(AeroSpacings.spacing16))
            // The checkbox callback's new checked value is sent together with the passenger id, so
            // the handler knows which passenger's contact details to copy or clear.
            PassengerReuseCheckboxComposable(
                useAlternativeLabel = isUmContactComplete,
                automationPrefix = automationPrefix,
                initiallyChecked = isCopied,
            ) {
                onClickEvent(PassengerDetailsPageEvents.OnCopyPassengerUmForm(passengerId, it))
            }
        }

        if (hasContracts) {
            val companionFieldLabel = stringResource(R.string.pax_details_companion_field)
            // The lambda is rebuilt only when companionState changes. With a null companionState,
            // it sends a null field code and an empty choice list.
            val onCompanionClick: () -> Unit = remember(passenger.companionState) {
                {
                    onClickEvent(
                        PassengerDetailsPageEvents.OnDropDownClick(
                            FieldIdentification(
                                passengerId = passengerId,
                                formFieldTitle = companionFieldLabel,
                                formFieldCode = passenger.companionState?.fieldKey
                            ),
                            passenger.companionState?.toChoiceItems() ?: emptyList()
                        )
                    )
                }
            }
            AppTextField(
                automationTag = "${automationPrefix}companion_drop_down",
                label = stringResource(R.string.pax_details_companion_label),
                leadingIcon = R.drawable.ic_drop_down,
                onClick = onCompanionClick
            )
        }

        // Fields appear in the iteration order of formFieldStates.values, and the index is
        // ignored. Enum and Text fields share the same text field composable.
        passenger.formFieldStates.values.forEachIndexed { _, formField ->
            when (formField) {
                is FormFieldState.Enum, is FormFieldState.Text -> {
                    PassengerInputTextField(
                        automationTagPrefix = automationPrefix,
                        fieldState = formField,
                        passengerId = passengerId,
                        onClickEvent = onClickEvent
                    )
                }

                is FormFieldState.CheckBox -> {
                    // Each checkbox change is reported with the passenger id and the field code,
                    // so the handler can find the field without the title.
                    val onCheckedChange: (Boolean) -> Unit = remember(passengerId, formField.fieldCode) {
                        { checked ->
                            onClickEvent(
                                PassengerDetailsPageEvents.OnChecked(
                                    FieldIdentification(
                                        passengerId = passengerId,
                                        formFieldCode = formField.fieldCode
                                    ),
                                    checked
                                )
                            )
                        }
                    }
                    // The title is passed as it is and may be null, while a null description is
                    // sent as an empty string.
                    val onReadMoreClick: () -> Unit = remember(formField.title, formField.description) {
                        {
                            onClickEvent(
                                PassengerDetailsPageEvents.OnReadMoreClick(
                                    title = formField.title,
                                    description = formField.description.orEmpty()
                                )
                            )
                        }
                    }
                    // The read-more control is collapsed only when a description exists, read-only
                    // fields are disabled, and a missing title shows as an empty label.
                    AppCheckBoxReadMore(
                        modifier = Modifier.padding(top = AeroPaddings.padding8),
                        checked = formField.checked,
                        labelText = formField.title.orEmpty(),
                        collapsed = formField.description.isNotNullOrEmpty(),
                        enabled = !formField.readOnly,
                        automationTagPrefix = automationPrefix,
                        readMoreClick = onReadMoreClick,
                        onChecked = onCheckedChange
                    )
                }

                is FormFieldState.Date -> {
                    // Date fields get onClickEvent directly as their selection callback, so they
                    // emit their own events.
                    PassengerDetailsDateOfBirthComposable(
                        automationTagPrefix = automationPrefix,
                        passengerId = passengerId,
                        fieldState = formField,
                        onSelectDateOfBirth = onClickEvent
                    )
                }
            }
        }

        // The loyalty program section is shown only when the passenger has a frequent flyer field.
        passenger.frequentFlyerFormField?.let { flyer ->
            PassengerLoyaltyProgramComposable(
                modifier = Modifier.padding(top = AeroPaddings.padding16),
                automationTag = automationPrefix,
                passengerId = passengerId,
                frequentFlyerField = flyer,
                onClickEvent = onClickEvent
            )
        }

        // One contract usage composable is added for each entry in contractFields, in the map's
        // iteration order.
        passenger.contractFields.values.forEach { contract ->
            PassengerContractUsageFieldComposable(
                contractUsageField = contract,
                passengerId = passengerId,
                automationPrefix = automationPrefix,
                onClickEvent = onClickEvent
            )
        }

        // Showing and hiding are animated rather than toggled instantly, following
        // shouldShowAddCompanion.
        AnimatedVisibility(
            visible = shouldShowAddCompanion
        ) {
            PassengerCompanionActionComposable(
                modifier = Modifier.padding(top = AeroPaddings.padding16),
                addCompanionState = addCompanionState,
                automationTagPrefix = automationPrefix,
                onToggle = {
                    if (it) {
                        // Only switching the toggle on sends OnAddCompanion; switching it off
                        // sends no event.
                        onClickEvent(PassengerDetailsPageEvents.OnAddCompanion(passengerId))
                    }
                }
            )
        }

        // Whether the card appears depends on isLightAccessibility and the passenger's
        // excluded-code check. isMandatory follows isLoggedInPax.
        if (isAccessibilityCardVisible) {
            PassengerAddAccessibilityServicesCard(
                modifier = Modifier.padding(top = AeroPaddings.padding12),
                automationTagPrefix = "${automationPrefix}_add_accessibility_services_card",
                stringProvider = stringProvider,
                isMandatory = passenger.isLoggedInPax,
                categories = passenger.accessibilityServices,
                onAddAccessibilityClicked = {
                    onClickEvent(
                        PassengerDetailsPageEvents.OnAddAccessibilityServices(
                            passengerId = passengerId,
                            existingSSRs = passenger.accessibilityServices.flatMap {
                                // The codes of every category's SSRs are flattened into one list,
                                // with a null SSR list treated as empty. For example, categories
                                // holding [A, B] and null give [A, B].
                                it.ssrs.orEmpty()
                            }.mapNotNull {
                                // SSRs without a code are dropped, so a category holding codes A
                                // and null gives just [A].
                                it.code
                            }
                        )
                    )
                },
                onRemoveAccessibilityClicked = { handicapCategoryCode ->
                    onClickEvent(
                        PassengerDetailsPageEvents.OnRemoveAccessibilityServices(
                            passengerId = passengerId,
                            categoryCode = handicapCategoryCode
                        )
                    )
                }
            )
        }
    }
}

/**
 * Delegates to the isInboundArrival extension on the unaccompanied-minor contact state, and the
 * result picks the reuse checkbox label.
 */
private fun isUmContactComplete(state: PassengerFormState): Boolean {
    return state.umContactState.isInboundArrival()
}

/**
 * A null companion state and an empty possibleValues collection both give false.
 */
private fun hasContracts(state: PassengerFormState): Boolean {
    return state.companionState?.possibleValues.isNotEmptyCollection()
}

/**
 * The card is visible only when the caller allows it and the passenger also passes
 * isNotExcludedCode.
 */
private fun isAccessibilityCardVisible(isDisplayable: Boolean, state: PassengerFormState): Boolean {
    return isDisplayable && state.isNotExcludedCode()
}
