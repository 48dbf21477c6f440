/*
 * Builds the Compose screen that adds a travel companion or edits the one whose id matches, and
 * saves or deletes it through TravelCompanionViewModel. The top-level composable remembers one
 * MutableState per form field, plus flags for the date picker, the delete dialog, the open
 * bottom-sheet selector and the missing-field errors. It passes those same holders down to
 * ScreenContent, which edits them, and to FooterContent, which validates and submits them. When
 * the view model's companion list has a matching entry, a LaunchedEffect copies its values into
 * the fields. Value-set selectors open a modal bottom sheet whose choice onValueSetSelected writes
 * back, and the date field opens a picker whose result onDateSelected stores, while effects keyed
 * on sheet, picker and dialog state make the tracking calls.
 */
package com.garneren.mobile.android.profileui.travelcompanion.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.profileui.R
import com.garneren.mobile.android.profileui.common.composables.ConfirmDeleteDialog
import com.garneren.mobile.android.profileui.common.composables.ProfileDateSelector
import com.garneren.mobile.android.profileui.common.composables.ProfileDialogs
import com.garneren.mobile.android.profileui.common.composables.ProfileFooter
import com.garneren.mobile.android.profileui.common.composables.ProfileTextField
import com.garneren.mobile.android.profileui.common.composables.ProfileValueSetSelector
import com.garneren.mobile.android.profileui.common.events.ProfileFooterEvents
import com.garneren.mobile.android.profileui.common.model.Field
import com.garneren.mobile.android.profileui.common.model.FieldType
import com.garneren.mobile.android.profileui.common.util.formatDate
import com.garneren.mobile.android.profileui.common.util.getDefaultDateOfBirth
import com.garneren.mobile.android.profileui.common.util.getMinimumDateOfBirth
import com.garneren.mobile.android.profileui.common.util.parseDate
import com.garneren.mobile.android.profileui.common.util.toServerDateString
import com.garneren.mobile.android.profileui.travelcompanion.TravelCompanionViewModel
import com.garneren.mobile.android.profileui.valueset.model.ValueSetType
import com.garneren.mobile.android.profileui.valueset.ui.ValueSetBottomSheetComposable
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.dialog.TrinityDatePickerDialog
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.time.LocalDate

/**
 * Owns all of the screen's state. The private composables and helpers below receive the
 * MutableState holders themselves, not their values, so a write in any of them recomposes the
 * readers here. Everything is kept with remember, so it survives recomposition but not a
 * configuration change.
 */
@Composable
fun TravelCompanionEditionScreen(
    viewModel: TravelCompanionViewModel,
    id: String? = null,
    onBackClicked: () -> Unit
) {
    val scrollState = rememberScrollState()
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so list
    // changes reach the form only while it is visible.
    val travelCompanions by viewModel.companionsFlow.collectAsStateWithLifecycle()
    // Each field holds an immutable Field value, and every edit replaces it with a copy so Compose
    // sees a new value and recomposes its readers.
    val salutationField = remember {
        mutableStateOf(
            Field.ValueSetSelector(
                valueSetType = ValueSetType.SALUTATION,
                label = R.string.I
            )
        )
    }
    val firstName = remember {
        mutableStateOf(Field.EditField(fieldType = FieldType.Name, label = R.string.E))
    }
    val lastName = remember {
        mutableStateOf(Field.EditField(fieldType = FieldType.Name, label = R.string.J))
    }
    val dateOfBirth = remember {
        mutableStateOf(Field.DateSelector(label = R.string.C))
    }
    val email = remember {
        mutableStateOf(Field.EditField(fieldType = FieldType.Email, label = R.string.D, mandatory = false))
    }
    val loyaltyProgram = remember {
        mutableStateOf(
            Field.ValueSetSelector(
                valueSetType = ValueSetType.LOYALTY_PROGRAM,
                label = R.string.F,
                noValue = true,
                mandatory = false
            )
        )
    }
    // Shown and validated only once a loyalty program code is set; see the AnimatedVisibility in
    // ScreenContent and the save check in FooterContent.
    val loyaltyProgramNumber = remember {
        mutableStateOf(Field.EditField(fieldType = FieldType.LoyaltyProgramNumber, label = R.string.G))
    }
    // Set on the first save attempt; the selectors and the date then show their missing-field
    // errors.
    val checkboxState = remember { mutableStateOf(false) }
    val isDatePickerVisible = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    // Selector currently edited in the bottom sheet
    val valueSetSelector = remember { mutableStateOf<Field.ValueSetSelector?>(null) }
    // skipHalfExpanded makes the sheet go from Hidden straight to Expanded, which is the value the
    // tracking effect below waits for.
    val bottomSheetState =
        rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val scope = rememberCoroutineScope()

    // Re-keyed on the list, so each new emission rebuilds the lookup. find returns the first
    // companion whose id equals id, or null when none matches.
    val travelCompanion by remember(travelCompanions) {
        derivedStateOf { travelCompanions.find { it.id == id } }
    }

    // Runs on first composition and again whenever the matched companion changes, and each run
    // overwrites whatever the user has typed. With no match, every text becomes empty, and the
    // codes and the date become null.
    LaunchedEffect(travelCompanion) {
        salutationField.value = salutationField.value.copy(
            value = travelCompanion?.salutationName.orEmpty(),
            code = travelCompanion?.salutationCode
        )
        firstName.value = firstName.value.copy(value = travelCompanion?.firstName.orEmpty())
        lastName.value = lastName.value.copy(value = travelCompanion?.lastName.orEmpty())
        val parsedDate = travelCompanion?.dateOfBirth?.let { dateOfBirthValue -> dateOfBirthValue.parseDate() }
        // The date is kept twice: localDate feeds the picker and the save, and the formatted text
        // is what the field displays.
        dateOfBirth.value = dateOfBirth.value.copy(
            localDate = parsedDate,
            value = parsedDate?.formatDate("d MMM yyyy").orEmpty()
        )
        email.value = email.value.copy(value = travelCompanion?.email.orEmpty())
        loyaltyProgram.value = loyaltyProgram.value.copy(
            code = travelCompanion?.loyaltyProgramCode,
            value = travelCompanion?.loyaltyProgramName.orEmpty()
        )
        loyaltyProgramNumber.value = loyaltyProgramNumber.value.copy(
            value = travelCompanion?.loyaltyProgramNumber.orEmpty()
        )
    }

    // Tracking
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = { trackScreen(id, viewModel) })

    // Keyed on the sheet's settled value, so it runs once per transition and tracks only on
    // reaching Expanded. valueSetSelector is set before show() is called, so its type here names
    // the selector that was opened.
    LaunchedEffect(bottomSheetState.currentValue) {
        if (bottomSheetState.currentValue == ModalBottomSheetValue.Expanded) {
            when (valueSetSelector.value?.valueSetType) {
                ValueSetType.SALUTATION -> viewModel.trackCivilityEdit()
                ValueSetType.LOYALTY_PROGRAM -> viewModel.trackLoyaltyProgramEdit()
                else -> {}
            }
        }
    }

    // Runs each time the flag changes, but only the change to true makes a tracking call. Closing
    // the picker reruns the effect and does nothing.
    LaunchedEffect(isDatePickerVisible.value) {
        if (isDatePickerVisible.value) {
            viewModel.trackValidationError()
        }
    }

    // Same pattern as the picker effect: one tracking call each time the confirmation dialog is
    // opened, and none when it closes.
    LaunchedEffect(showDeleteDialog.value) {
        if (showDeleteDialog.value) {
            viewModel.trackDeleteAction()
        }
    }

    AppScaffold(
        topBar = {
            TopAppBarContent(id, onBackClicked, scrollState)
        },
        bottomBar = {
            // Footer Profile
            FooterContent(
                viewModel,
                id,
                salutationField,
                firstName,
                lastName,
                dateOfBirth,
                email,
                loyaltyProgram,
                loyaltyProgramNumber,
                checkboxState,
                showDeleteDialog
            )
        },
    ) {
        ScreenContent(
            scrollState,
            scope,
            bottomSheetState,
            checkboxState,
            salutationField,
            firstName,
            lastName,
            dateOfBirth,
            email,
            loyaltyProgram,
            loyaltyProgramNumber,
            isDatePickerVisible,
            valueSetSelector
        )
    }

    // The sheet is composed only after a selector has been chosen. Nothing here sets
    // valueSetSelector back to null, so after the first open the sheet stays composed and is only
    // shown or hidden through bottomSheetState.
    valueSetSelector.value?.let { selector ->
        ValueSetBottomSheetComposable(
            viewModel,
            bottomSheetState,
            valueSetSelector = selector,
            onClicked = { value, code ->
                onValueSetSelected(
                    scope,
                    valueSetSelector,
                    salutationField,
                    loyaltyProgram,
                    bottomSheetState,
                    value,
                    code
                )
            },
        )
    }

    // Date picker dialog
    if (isDatePickerVisible.value) {
        // Reopening the picker starts on the date already chosen. Choices are bounded by
        // getMinimumDateOfBirth() and today's date.
        val dateToUse = dateOfBirth.value.localDate
            ?: getDefaultDateOfBirth() // Default fallback to a date if no date is selected

        // Show the date picker dialog
        TrinityDatePickerDialog(
            selectedDate = dateToUse,
            headline = stringResource(dateOfBirth.value.label),
            minDate = getMinimumDateOfBirth(),
            maxDate = LocalDate.now(),
            dismissLabel = stringResource(R.string.M),
            confirmLabel = stringResource(R.string.y),
            onDateSelected = { onDateSelected(isDatePickerVisible, dateOfBirth, it) },
            onDismiss = { dismissDatePicker(isDatePickerVisible) }
        )
    }

    // Popup dialogs
    ProfileDialogs(viewModel)
    // Visibility follows showDeleteDialog. Cancel only clears the flag, and the trailing lambda
    // deletes through the view model.
    ConfirmDeleteDialog(
        showDeleteDialog.value,
        R.string.A,
        onCancelClicked = { dismissConfirmDelete(showDeleteDialog) }) {
        deleteTravelCompanion(id, viewModel)
    }
}

/**
 * Writes the sheet's choice to the field the sheet was opened for, chosen by the valueSetType of
 * valueSetSelector. It does not write to the selector copy itself. A null value becomes empty
 * text, while a null code stays null, which hides the loyalty number field. Any other type only
 * hides the sheet.
 */
private fun onValueSetSelected(
    scope: CoroutineScope,
    valueSetSelector: MutableState<Field.ValueSetSelector?>,
    salutationField: MutableState<Field.ValueSetSelector>,
    loyaltyProgram: MutableState<Field.ValueSetSelector>,
    bottomSheetState: ModalBottomSheetState,
    value: String?,
    code: String?
) {
    when (valueSetSelector.value?.valueSetType) {
        ValueSetType.SALUTATION -> {
            salutationField.value =
                salutationField.value.copy(value = value.orEmpty(), code = code)
        }
        ValueSetType.LOYALTY_PROGRAM -> {
            loyaltyProgram.value =
                loyaltyProgram.value.copy(value = value.orEmpty(), code = code)
        }
        else -> {}
    }

    // hide() is a suspending call that animates the sheet away, so it needs the screen's coroutine
    // scope. The field update above has already been applied synchronously by then.
    scope.launch {
        bottomSheetState.hide()
    }
}

/**
 * Closes the picker and stores the chosen date both as a LocalDate, used for saving and for
 * reopening the picker, and as text in the d MMM yyyy pattern for display.
 */
private fun onDateSelected(
    isDatePickerVisible: MutableState<Boolean>,
    dateOfBirth: MutableState<Field.DateSelector>,
    it: LocalDate
) {
    isDatePickerVisible.value = false
    dateOfBirth.value = dateOfBirth.value.copy(
        localDate = it,
        value = it.formatDate("d MMM yyyy").orEmpty()
    )
}

/**
 * Holds no state of its own. It renders one control per field in a padded, scrolling column and
 * writes user input straight back into the holders it is given.
 */
@Composable
private fun ScreenContent(
    scrollState: ScrollState,
    scope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState,
    checkboxState: MutableState<Boolean>,
    salutationField: MutableState<Field.ValueSetSelector>,
    firstName: MutableState<Field.EditField>,
    lastName: MutableState<Field.EditField>,
    dateOfBirth: MutableState<Field.DateSelector>,
    email: MutableState<Field.EditField>,
    loyaltyProgram: MutableState<Field.ValueSetSelector>,
    loyaltyProgramNumber: MutableState<Field.EditField>,
    isDatePickerVisible: MutableState<Boolean>,
    valueSetSelector: MutableState<Field.ValueSetSelector?>
) {
    Column(
        modifier = Modifier
            .verticalScroll(scrollState)
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        NotificationCard(
            Severity.Information,
            Modifier.automationTag("travel_companion_edition_warning"),
            stringResource(R.string.L)
        )
        // The missing-field flag comes from checkboxState, not from this field's content, so the
        // error styling can only appear after the first save attempt.
        ProfileValueSetSelector(
            automationTag = "travel_companion_edition_salutation",
            valueSetSelector = salutationField.value,
            isMissing = checkboxState.value,
            onClick = {
                scope.launch {
                    // The selector is set before show() so the sheet composable exists and the
                    // tracking effect sees the right type. It is a snapshot of the field at click
                    // time; the result goes back through onValueSetSelected.
                    valueSetSelector.value = salutationField.value
                    bottomSheetState.show()
                }
            },
            isReadOnly = false,
        )
        // Text fields take no missing flag from this screen. Each keystroke replaces the Field
        // with a copy holding the new text.
        ProfileTextField(
            automationTag = "travel_companion_edition_first_name",
            editField = firstName.value,
            onValueChange = { firstName.value = firstName.value.copy(value = it) },
            isReadOnly = false,
        )
        ProfileTextField(
            automationTag = "travel_companion_edition_last_name",
            editField = lastName.value,
            onValueChange = { lastName.value = lastName.value.copy(value = it) },
            isReadOnly = false
        )
        ProfileDateSelector(
            automationTag = "travel_companion_edition_date_of_birth",
            dateSelector = dateOfBirth.value,
            showMissingError = checkboxState.value,
            onClick = {
                isDatePickerVisible.value = true
            },
            readOnly = false,
        )
        ProfileTextField(
            automationTag = "travel_companion_edition_email",
            editField = email.value,
            onValueChange = { email.value = email.value.copy(value = it) },
            isReadOnly = false
        )
        ProfileValueSetSelector(
            automationTag = "travel_companion_edition_loyalty_program",
            valueSetSelector = loyaltyProgram.value,
            isMissing = checkboxState.value,
            onClick = {
                scope.launch {
                    valueSetSelector.value = loyaltyProgram.value
                    bottomSheetState.show()
                }
            },
            isReadOnly = false,
        )
        // Visible only while a loyalty program code is set. Hiding the field does not clear
        // loyaltyProgramNumber, so a typed number is still there when a program is chosen again.
        AnimatedVisibility(visible = loyaltyProgram.value.code != null) {
            ProfileTextField(
                automationTag = "travel_companion_edition_loyalty_program_number",
                editField = loyaltyProgramNumber.value,
                onValueChange = {
                    loyaltyProgramNumber.value = loyaltyProgramNumber.value.copy(value = it)
                },
                isReadOnly = false
            )
        }
    }
}

/**
 * Picks the title from id alone: one string resource when id is null and another otherwise. The
 * app bar also receives the content's scroll state.
 */
@Composable
private fun TopAppBarContent(
    id: String?,
    onBackClicked: () -> Unit,
    scrollState: ScrollState
) {
    val appBarTitle = when (id) {
        null -> stringResource(R.string.z)
        else -> stringResource(R.string.B)
    }
    TrinityAppBar(
        title = appBarTitle,
        onNavigationClick = onBackClicked,
        scrollState = scrollState
    )
}

/**
 * Turns footer events into validation, a save request or the delete confirmation. It reads the
 * holders only when an event arrives, so it always sees the latest field values.
 */
@Composable
private fun FooterContent(
    viewModel: TravelCompanionViewModel,
    id: String?,
    salutationField: MutableState<Field.ValueSetSelector>,
    firstName: MutableState<Field.EditField>,
    lastName: MutableState<Field.EditField>,
    dateOfBirth: MutableState<Field.DateSelector>,
    email: MutableState<Field.EditField>,
    loyaltyProgram: MutableState<Field.ValueSetSelector>,
    loyaltyProgramNumber: MutableState<Field.EditField>,
    checkboxState: MutableState<Boolean>,
    showDeleteDialog: MutableState<Boolean>
) {
    ProfileFooter(
        automationPrefix = "travel_companion_edition_",
        saveTextRes = R.string.P,
        deleteTextRes = if (id != null) R.string.O else null,
        profileFooterEvents = { event ->
            when (event) {
                ProfileFooterEvents.OnSave -> {
                    // The selectors and the date show their missing-field errors from the first
                    // save attempt on, whether or not validation passes. Nothing on this screen
                    // sets it back to false.
                    checkboxState.value = true
                    // Allow saving only if all mandatory fields are filled
                    val allFields = listOfNotNull(
                        salutationField.value,
                        firstName.value,
                        lastName.value,
                        dateOfBirth.value,
                        email.value,
                        loyaltyProgram.value,
                        if (loyaltyProgram.value.code != null) {
                            // listOfNotNull drops this entry when no program code is set, so the
                            // number is checked only together with a program.
                            loyaltyProgramNumber.value
                        } else {
                            null
                        }
                    )
                    // Every listed field must be both present and valid. One failing field blocks
                    // the save and nothing is sent; isMissing and isValid decide from each Field's
                    // own settings, such as mandatory.
                    val canSave = allFields.all { !it.isMissing() && it.isValid() }
                    if (canSave) {
                        // A null salutation code is sent as an empty string, not as null.
                        val salutationCode = salutationField.value.code.orEmpty()
                        val firstNameValue =
                            firstName.value.value
                        val lastNameValue = lastName.value.value
                        val emailValue =
                            email.value.value
                        // The date is converted with toServerDateString. With no date chosen, it
                        // becomes an empty string.
                        val dateOfBirthValue = dateOfBirth.value.localDate?.toServerDateString().orEmpty()
                        val type = loyaltyProgram.value.code
                        val number = loyaltyProgramNumber.value.value
                        // id is passed through unchanged, null included, so this one call serves
                        // both modes of the screen. An empty email, for example "", is sent as
                        // null through ifEmpty, while the other texts are sent as typed.
                        viewModel.saveTravelCompanion(
                            id,
                            salutationCode,
                            firstNameValue,
                            lastNameValue,
                            emailValue.ifEmpty { null },
                            dateOfBirthValue,
                            type,
                            number
                        )
                    }
                }

                // The delete label is given only when id is set, since deleteTextRes is null
                // otherwise, and the event is checked again here. It only opens the confirmation
                // dialog, which also triggers the delete-tracking effect.
                ProfileFooterEvents.OnRemove -> {
                    if (id != null) {
                        showDeleteDialog.value = true
                    }
                }

                else -> {}
            }
        }
    )
}

/**
 * Only clears the flag; the stored date is left as it was.
 */
private fun dismissDatePicker(isDatePickerVisible: MutableState<Boolean>) {
    isDatePickerVisible.value = false
}

private fun dismissConfirmDelete(
    showDeleteDialog: MutableState<Boolean>
) {
    // Hides the dialog without deleting anything.
    showDeleteDialog.value = false
}

/**
 * Does nothing when id is null; otherwise it hands the id to the view model's delete.
 */
private fun deleteTravelCompanion(id: String?, viewModel: TravelCompanionViewModel) {
    if (id != null) {
        viewModel.deleteTravelCompanion(id)
    }
}

/**
 * Used as the screen-landing callback. It picks which view-model tracking call to make from
 * whether id is null.
 */
private fun trackScreen(
    id: String?,
    viewModel: TravelCompanionViewModel
) {
    if (id == null) {
        viewModel.trackCancelAction()
    } else {
        viewModel.trackSaveAction()
    }
}
