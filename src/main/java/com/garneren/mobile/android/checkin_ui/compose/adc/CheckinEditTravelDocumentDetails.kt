/*
 * Shows an edit form for the travel document currently selected in the check-in view model, and
 * sends every edit back through updateDocumentField. The document is read through a derived state.
 * buildDocumentFields then turns it into lazy-list items, and only fields whose values are present
 * get an item. Date fields hold no date state of their own. Clicking one sets a visibility flag
 * owned by the top composable, which shows a single shared date picker, and onDatePicked writes
 * the chosen date to the view model before clearing both flags. The expiry text and its "initial
 * value set" flag also live at the top level, so the lazy item and the picker callback share them.
 */
package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentCode
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.CheckinDatePicker
import com.garneren.mobile.android.checkin_ui.extension.toStartOfDayMillis
import com.garneren.mobile.android.checkin_ui.model.CheckinFieldsEventType
import com.garneren.mobile.android.checkin_ui.model.CountryType
import com.garneren.mobile.android.checkin_ui.model.DocumentDisplayMode
import com.garneren.mobile.android.checkin_ui.model.DocumentFieldType
import com.garneren.mobile.android.checkin_ui.state.CheckinTravelDocument
import com.garneren.mobile.android.checkin_ui.util.CheckinHelper
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinAdcViewModel
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.helper.get1980EpochMillis
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.model.ValidationType
import org.koin.compose.koinInject

/**
 * Creates and remembers every piece of shared UI state once, then hands it to the list builder and
 * the picker callbacks as State objects. Children can therefore read and write it without new
 * parameters. Nothing is drawn while the view model has no selected document.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CheckinEditTravelDocumentDetails(
    docDisplayMode: DocumentDisplayMode,
    viewModel: CheckinAdcViewModel,
    isChecked: Boolean,
    onToggleSaveButton: () -> Unit,
    onSelection: (CheckinFieldsEventType?) -> Unit
) {
    // Remembered without keys, so the same derived state is kept across recompositions. It
    // re-evaluates when snapshot state read inside getDocumentFromModel changes.
    val documentState =
        remember { derivedStateOf { getDocumentFromModel(viewModel) } }
    // Derived from documentState rather than from the view model, so the last-name error follows
    // whichever document is currently selected.
    val nameInvalidState = remember { derivedStateOf { isNameInvalid(documentState = documentState) } }
    // The two picker flags drive one shared picker. The birth-date flag takes priority wherever
    // the code checks which one is open.
    val isBirthDatePickerVisibleState = remember { mutableStateOf(false) }
    val isExpiryDatePickerVisibleState = remember { mutableStateOf(false) }
    val aeroPadding = AeroPaddings.padding16
    val formatter = koinInject<AppDateFormatter>()
    // Kept here rather than inside ExpiryDateField because onDatePicked, which runs outside the
    // list, writes it. Lazy-list items also lose their own remembered state when they leave
    // composition.
    val expiryDateTextState = remember { mutableStateOf("") }
    val expiryDateInitialValueSetState = remember { mutableStateOf(false) }
    val isSaveOptionVisibleState = remember {
        derivedStateOf { isOtherDocumentType(viewModel, documentState = documentState) }
    }

    // Only the edit mode reports the screen view. The reported code is an empty string when no
    // document is selected.
    if (docDisplayMode == DocumentDisplayMode.EDIT) {
        ComposeAnalytics.userLandsOnScreen {
            saveDocumentCode(viewModel, documentState = documentState)
        }
    }

    val focusManager = LocalFocusManager.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .automationTag(
                tag = "checkin_edit_document_container_parent"
            )
    ) {
        // A null document skips both the field list and the picker.
        getDocumentValue(documentState = documentState)?.let { document ->
            LazyColumn(modifier = Modifier
                .fillMaxWidth()
                .padding(AeroPaddings.padding16)
                .automationTag(
                    tag = "checkin_edit_document_fields_container"
                )) {
                buildDocumentFields(
                    document = document,
                    viewModel = viewModel,
                    aeroPadding = aeroPadding,
                    docDisplayMode = docDisplayMode,
                    formatter = formatter,
                    focusManager = focusManager,
                    expiryDateInitialValueSetState = expiryDateInitialValueSetState,
                    expiryDateTextState = expiryDateTextState,
                    isExpiryDatePickerVisibleState = isExpiryDatePickerVisibleState,
                    nameInvalidState = nameInvalidState,
                    isBirthDatePickerVisibleState = isBirthDatePickerVisibleState,
                    onSelection = onSelection,
                    isSaveOptionVisibleState = isSaveOptionVisibleState,
                    isChecked = isChecked,
                    onToggleSaveButton = onToggleSaveButton
                )
            }

            // Composes the picker while either flag is true. futureOnly is set only for the expiry
            // date, so a birth date can lie in the past.
            if (isBirthDatePickerVisible(isBirthDatePickerVisibleState) || isExpiryDatePickerVisible(
                    isExpiryDatePickerVisibleState
                )
            ) {
                CheckinDatePicker(
                    futureOnly = isExpiryDatePickerVisible(isExpiryDatePickerVisibleState),
                    titleText = stringResource(if (isBirthDatePickerVisible(isBirthDatePickerVisibleState)) R.string.l1 else R.string.u1),
                    onPositiveButtonClick = { selectedDate ->
                        onDatePicked(
                            viewModel = viewModel,
                            document = document,
                            isBirthDatePickerVisibleState = isBirthDatePickerVisibleState,
                            isExpiryDatePickerVisibleState = isExpiryDatePickerVisibleState,
                            formatter = formatter,
                            expiryDateTextState = expiryDateTextState,
                            selectedDate = selectedDate
                        )
                    },
                    onNegativeButtonClick = {
                        closeDatePickers(
                            isBirthDatePickerVisibleState = isBirthDatePickerVisibleState,
                            isExpiryDatePickerVisibleState = isExpiryDatePickerVisibleState
                        )
                    },
                    automationTag = "checkin_edit_document_dob_picker",
                    initialDate = if (isBirthDatePickerVisible(isBirthDatePickerVisibleState)) {
                        // The birth picker opens on the stored date of birth. It falls back to
                        // get1980EpochMillis when that date is absent or fails to parse. The
                        // expiry picker opens on the parsed expiry date, or with no initial date
                        // at all.
                        document.dateOfBirth?.let { dob ->
                            with(CheckinHelper) { dob.parseDate() }?.toStartOfDayMillis()
                        } ?: get1980EpochMillis()
                    } else document.expiryDate?.let { with(CheckinHelper) { it.parseDate() }?.toStartOfDayMillis() }
                )
            }
        }
    }
}

/**
 * Adds one item per field in a fixed order: notification, number, expiry, first name, last name,
 * birth date, gender, nationality, country of issue, save option. Optional fields are added only
 * when the document property is non-null. An empty string therefore still shows its field.
 */
private fun LazyListScope.buildDocumentFields(
    document: CheckinTravelDocument,
    viewModel: CheckinAdcViewModel,
    aeroPadding: Dp,
    docDisplayMode: DocumentDisplayMode,
    formatter: AppDateFormatter,
    focusManager: FocusManager,
    expiryDateInitialValueSetState: MutableState<Boolean>,
    expiryDateTextState: MutableState<String>,
    isExpiryDatePickerVisibleState: MutableState<Boolean>,
    nameInvalidState: State<Boolean>,
    isBirthDatePickerVisibleState: MutableState<Boolean>,
    onSelection: (CheckinFieldsEventType?) -> Unit,
    isSaveOptionVisibleState: State<Boolean>,
    isChecked: Boolean,
    onToggleSaveButton: () -> Unit
) {
    // This item is always added. For codes that are neither scannable nor visa or permanent
    // resident card, it only contributes a spacer.
    item { DocumentCodeNotification(document, viewModel, aeroPadding) }
    item {
        DocumentNumberField(
            aeroPadding,
            viewModel,
            document,
            docDisplayMode
        )
    }

    // Passes the raw stored string. ExpiryDateField parses and formats it itself.
    document.expiryDate?.let { expiryDate ->
        item {
            ExpiryDateField(
                expiryDate = expiryDate,
                docDisplayMode = docDisplayMode,
                formatter = formatter,
                aeroPadding = aeroPadding,
                focusManager = focusManager,
                expiryDateInitialValueSetState = expiryDateInitialValueSetState,
                expiryDateTextState = expiryDateTextState,
                isExpiryDatePickerVisibleState = isExpiryDatePickerVisibleState
            )
        }
    }

    document.firstName?.let { firstName ->
        item { FirstNameField(aeroPadding, focusManager, document, viewModel) }
    }
    document.lastName?.let { lastName ->
        item {
            LastNameField(
                aeroPadding,
                document,
                viewModel,
                nameInvalidState
            )
        }
    }
    document.dateOfBirth?.let { dateOfBirth ->
        item {
            BirthDateField(
                aeroPadding,
                dateOfBirth,
                focusManager,
                formatter,
                isBirthDatePickerVisibleState
            )
        }
    }
    document.genderCode?.let { gender ->
        item {
            GenderField(
                aeroPadding,
                viewModel,
                gender,
                focusManager,
                onSelection
            )
        }
    }

    // A null document code is not in this list, so documents without a code still show the
    // nationality field.
    val hideNationality =
        listOf(
            CheckinDocumentCode.VISA,
            CheckinDocumentCode.PERMANENT_RESIDENT_CARD
        ).contains(document.documentType.code)
    if (!hideNationality) {
        item {
            NationalityField(
                aeroPadding,
                viewModel,
                document,
                focusManager,
                onSelection
            )
        }
    }
    document.countryOfIssue?.let { country ->
        item {
            CountryOfIssueField(
                aeroPadding,
                document,
                viewModel,
                country,
                focusManager,
                onSelection
            )
        }
    }
    // Read while the list is built, so a change in the derived state rebuilds the items with or
    // without the save option.
    if (isSaveOptionVisible(isSaveOptionVisibleState)) {
        item {
            SaveDocumentOption(
                isChecked,
                onToggleSaveButton
            )
        }
    }
}

/**
 * Shows at most one card. A scannable document code gets a non-dismissible warning whose action
 * switches the view to scan mode. Visa and permanent resident card codes get an information card
 * naming the country the document applies to. The trailing spacer is always emitted.
 */
@Composable
private fun DocumentCodeNotification(
    document: CheckinTravelDocument,
    viewModel: CheckinAdcViewModel,
    aeroPadding: Dp
) {
    // Comparing with true also covers a null code or a null allowScan, and both skip the warning.
    if (document.documentType.code?.allowScan == true) {
        NotificationCard(
            severity = Severity.Warning,
            title = stringResource(R.string.B1),
            isDismissible = false,
            text = stringResource(R.string.A1),
            actionText = stringResource(R.string.checkin_travel_document_scan_action),
            onActionClick = { switchToScanMode(viewModel, document) }
        )
    } else if (listOf(
            CheckinDocumentCode.VISA,
            CheckinDocumentCode.PERMANENT_RESIDENT_CARD
        ).contains(document.documentType.code)
    ) {
        NotificationCard(
            severity = Severity.Information,
            title = stringResource(
                id =
                    if (document.documentType.code == CheckinDocumentCode.VISA) R.string.j2
                    else R.string.q1,
                document.applicableForCountry?.name ?: ""
            ),
            isDismissible = false
        )
    }
    Spacer(
        modifier = Modifier
            .height(aeroPadding)
    )
}

@Suppress("LongParameterList")
@Composable
private fun DocumentNumberField(
    aeroPadding: Dp,
    viewModel: CheckinAdcViewModel,
    document: CheckinTravelDocument,
    docDisplayMode: DocumentDisplayMode
) {
    // Remembered without a key, so the start value comes from the document at first composition
    // and later document changes do not reset it. A masked number starts empty instead of showing
    // the stored value.
    val documentNumberText = remember { mutableStateOf(if (document.hasMaskedDocumentNumber) "" else document.documentNumber ?: "") }
    AppTextField(
        modifier = Modifier.padding(bottom = aeroPadding),
        automationTag = "checkin_edit_document_document_number",
        // The number is only prefilled when an existing document is edited
        text = documentNumberText.value.takeIf { docDisplayMode == DocumentDisplayMode.EDIT } ?: "",
        label = stringResource(R.string.s1),
        error = stringResource(R.string.P1).takeIf {
            // Empty input never shows the error. For example, "" shows nothing, while any
            // non-empty text that fails the DocumentNumber pattern shows the P1 message.
            !ValidationType.DocumentNumber.matches(documentNumberText.value) && documentNumberText.value.isNotEmpty()
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        onValueChange = { value, _ ->
            viewModel.updateDocumentField(
                documentType = document.documentType,
                field = DocumentFieldType.NUMBER,
                value = value
            )
            documentNumberText.value = value
        }
    )
}

/**
 * Acts like a button that opens the expiry picker. Its text comes only from expiryDateTextState,
 * which the effect below or onDatePicked fills.
 */
@Composable
private fun ExpiryDateField(
    expiryDate: String,
    docDisplayMode: DocumentDisplayMode,
    formatter: AppDateFormatter,
    aeroPadding: Dp,
    focusManager: FocusManager,
    expiryDateInitialValueSetState: MutableState<Boolean>,
    expiryDateTextState: MutableState<String>,
    isExpiryDatePickerVisibleState: MutableState<Boolean>
) {
    // The effect relaunches when the stored date, the mode or the flag changes. Once the flag is
    // true the guard fails, so a picked date that changes expiryDate does not overwrite the text
    // onDatePicked just set. Outside edit mode the text stays empty until a date is picked.
    LaunchedEffect(key1 = expiryDate, key2 = docDisplayMode, isExpiryDateInitialValueSet(expiryDateInitialValueSetState)) {
        // Fills the field once with the stored expiry date of an edited document
        if (!isExpiryDateInitialValueSet(expiryDateInitialValueSetState) && docDisplayMode == DocumentDisplayMode.EDIT) {
            // A date that fails to parse leaves the field as an empty string, and the flag is
            // still set below.
            setExpiryDateText(
                expiryDateTextState,
                with(CheckinHelper) { expiryDate.parseDate() }
                    ?.let { parsedDate ->
                        formatter.formatDate(
                            inputDate = parsedDate,
                            appDateFormatType = AppDateFormatType.Medium
                        )
                    } ?: ""
            )

            setExpiryDateInitialValueSet(expiryDateInitialValueSetState, true)
        }
    }
    AppTextField(
        modifier = Modifier.padding(bottom = aeroPadding),
        automationTag = "checkin_edit_document_expiry_date",
        text = expiryDateTextState.value,
        label = stringResource(R.string.t1),
        onClick = {
            focusManager.clearFocus(force = true)
            setExpiryDatePickerVisible(
                isExpiryDatePickerVisibleState,
                true
            )
        }
    )
}

/**
 * A controlled field: the text shown is document.firstName, so typed input appears only after the
 * view model updates the selected document.
 */
@Composable
private fun FirstNameField(
    aeroPadding: Dp,
    focusManager: FocusManager,
    document: CheckinTravelDocument,
    viewModel: CheckinAdcViewModel
) {
    AppTextField(
        modifier = Modifier.padding(bottom = aeroPadding),
        automationTag = "checkin_edit_document_firstname",
        text = document.firstName ?: "",
        label = stringResource(R.string.v1),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        onValueChange = { value, _ ->
            viewModel.updateDocumentField(
                documentType = document.documentType,
                field = DocumentFieldType.GIVEN_NAME,
                value = value
            )
        },
        keyboardActions = KeyboardActions(onDone = { focusManager.moveFocus(FocusDirection.Next) }),
        error = stringResource(R.string.R1).takeIf {
            // Uses the same rule as the last name. A null or empty first name shows no error, and
            // a non-empty name that fails the Name pattern does.
            !ValidationType.Name.matches(document.firstName) && document.firstName?.isNotEmpty() == true
        }
    )
}

@Composable
private fun LastNameField(
    aeroPadding: Dp,
    document: CheckinTravelDocument,
    viewModel: CheckinAdcViewModel,
    nameInvalidState: State<Boolean>
) {
    // Like the first-name field, it echoes the document's lastName. Its error flag comes from the
    // derived state built at the top instead of being computed here.
    AppTextField(
        modifier = Modifier.padding(bottom = aeroPadding),
        automationTag = "checkin_edit_document_lastname",
        text = document.lastName ?: "",
        label = stringResource(R.string.y1),
        onValueChange = { value, _ ->
            viewModel.updateDocumentField(
                documentType = document.documentType,
                field = DocumentFieldType.LAST_NAME,
                value = value
            )
        },
        error = stringResource(R.string.S1).takeIf { isLastNameError(nameInvalidState) },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
    )
}

/**
 * Shows the stored date of birth in the medium app format, or an empty string when it fails to
 * parse. The click only raises the birth flag, and the actual change happens in onDatePicked.
 */
@Composable
private fun BirthDateField(
    aeroPadding: Dp,
    dateOfBirth: String,
    focusManager: FocusManager,
    formatter: AppDateFormatter,
    isBirthDatePickerVisibleState: MutableState<Boolean>
) {
    AppTextField(
        modifier = Modifier.padding(bottom = aeroPadding),
        automationTag = "checkin_edit_document_birth_date",
        label = stringResource(R.string.r1),
        text = with(CheckinHelper) { dateOfBirth.parseDate() }
            ?.let { formatter.formatDate(inputDate = it, appDateFormatType = AppDateFormatType.Medium) } ?: "",
        onClick = {
            focusManager.clearFocus(force = true)
            setBirthDatePickerVisible(isBirthDatePickerVisibleState, true)
        }
    )
}

/**
 * The stored gender is shown through the view model's lookup, falling back to an empty string. The
 * click sends GenderSelection(true) to the caller, which owns the selection flow.
 */
@Composable
private fun GenderField(
    aeroPadding: Dp,
    viewModel: CheckinAdcViewModel,
    gender: String,
    focusManager: FocusManager,
    onSelection: (CheckinFieldsEventType?) -> Unit
) {
    AppTextField(
        modifier = Modifier.padding(bottom = aeroPadding),
        automationTag = "checkin_edit_document_gender",
        label = stringResource(R.string.w1),
        text = viewModel.findGenderPair(gender)?.name ?: "",
        onClick = {
            focusManager.clearFocus(force = true)
            onSelection(CheckinFieldsEventType.GenderSelection(true))
        }
    )
}

/**
 * Opens the country selection through onSelection. A document with a null code does nothing on
 * click.
 */
@Composable
private fun NationalityField(
    aeroPadding: Dp,
    viewModel: CheckinAdcViewModel,
    document: CheckinTravelDocument,
    focusManager: FocusManager,
    onSelection: (CheckinFieldsEventType?) -> Unit
) {
    AppTextField(
        modifier = Modifier.padding(bottom = aeroPadding),
        automationTag = "checkin_edit_document_nationality",
        label = stringResource(R.string.z1),
        text = viewModel.findNationalityPair(code = document.nationalityCode)?.name ?: "",
        onClick = {
            focusManager.clearFocus(force = true)
            document.documentType.code?.let { code ->
                onSelection(
                    CheckinFieldsEventType.CountrySelection(
                        when (code) {
                            // For example, a passport or identity card asks for the
                            // primary-document nationality, while a visa or any other code asks
                            // for the secondary one.
                            CheckinDocumentCode.PASSPORT, CheckinDocumentCode.IDENTITY_CARD -> CountryType.PRIMARY_DOC_NATIONALITY
                            else -> CountryType.SECONDARY_DOC_NATIONALITY
                        }
                    )
                )
            }
        }
    )
}

/**
 * Mirrors NationalityField, but for the country of issue. The field stays clickable even while its
 * text is hidden.
 */
@Composable
private fun CountryOfIssueField(
    aeroPadding: Dp,
    document: CheckinTravelDocument,
    viewModel: CheckinAdcViewModel,
    country: String,
    focusManager: FocusManager,
    onSelection: (CheckinFieldsEventType?) -> Unit
) {
    AppTextField(
        modifier = Modifier.padding(bottom = aeroPadding),
        automationTag = "checkin_edit_document_country_of_issue",
        label = stringResource(R.string.x1),
        text = if (!document.hasHiddenCountryOfIssue) {
            // The lookup result's name is shown, or an empty string when the code is not found.
            viewModel.findCountryOfIssuePair(country)?.name ?: ""
        } else "",
        onClick = {
            focusManager.clearFocus(force = true)
            document.documentType.code?.let { code ->
                onSelection(
                    CheckinFieldsEventType.CountrySelection(
                        when (code) {
                            CheckinDocumentCode.PASSPORT, CheckinDocumentCode.IDENTITY_CARD -> CountryType.PRIMARY_DOC_COUNTRY_OF_ISSUE
                            else -> CountryType.SECONDARY_DOC_COUNTRY_OF_ISSUE
                        }
                    )
                )
            }
        }
    )
}

/**
 * Passes the caller's checked flag and toggle callback through unchanged. The checked state is
 * therefore owned outside this form.
 */
@Composable
private fun SaveDocumentOption(
    isChecked: Boolean,
    onToggleSaveButton: () -> Unit
) {
    CheckinSaveDocumentToProfile(
        checked = isChecked,
        tag = "checkin_edit_document",
        onToggleSwitch = onToggleSaveButton
    )
}

/**
 * These small accessors are the only place the picker, expiry-text and flag states are read or
 * written outside the composables.
 */
private fun setBirthDatePickerVisible(
    isBirthDatePickerVisibleState: MutableState<Boolean>,
    value: Boolean
) {
    isBirthDatePickerVisibleState.value = value
}

private fun isBirthDatePickerVisible(isBirthDatePickerVisibleState: MutableState<Boolean>): Boolean = isBirthDatePickerVisibleState.value

private fun isExpiryDatePickerVisible(isExpiryDatePickerVisibleState: MutableState<Boolean>): Boolean = isExpiryDatePickerVisibleState.value

private fun setExpiryDatePickerVisible(
    isExpiryDatePickerVisibleState: MutableState<Boolean>,
    value: Boolean
) {
    isExpiryDatePickerVisibleState.value = value
}

private fun setExpiryDateText(
    expiryDateTextState: MutableState<String>,
    value: String
) {
    expiryDateTextState.value = value
}

private fun isExpiryDateInitialValueSet(expiryDateInitialValueSetState: MutableState<Boolean>): Boolean = expiryDateInitialValueSetState.value

private fun setExpiryDateInitialValueSet(
    expiryDateInitialValueSetState: MutableState<Boolean>,
    value: Boolean
) {
    expiryDateInitialValueSetState.value = value
}

private fun isLastNameError(nameInvalidState: State<Boolean>): Boolean = nameInvalidState.value

/**
 * Hands the current document to the view model together with SCAN mode, so scanning starts from
 * the document being edited.
 */
private fun switchToScanMode(
    viewModel: CheckinAdcViewModel,
    document: CheckinTravelDocument
) {
    viewModel.updateDisplayDocument(
        displayMode = DocumentDisplayMode.SCAN,
        newDoc = document
    )
}

private fun saveDocumentCode(
    viewModel: CheckinAdcViewModel,
    documentState: State<CheckinTravelDocument?>
) {
    // Sends the inner code string of the document type, or an empty string when the document, its
    // type code or that string is missing.
    viewModel.editScreenView(docType = getDocumentValue(documentState = documentState)?.documentType?.code?.code ?: "")
}

private fun isSaveOptionVisible(isSaveOptionVisibleState: State<Boolean>): Boolean = isSaveOptionVisibleState.value

// The save option is only offered for selectable documents other than passports and identity cards
private fun isOtherDocumentType(
    viewModel: CheckinAdcViewModel,
    documentState: State<CheckinTravelDocument?>
): Boolean {
    val code = getDocumentValue(documentState = documentState)?.documentType?.code
    // When shouldLoadOrSkip returns false, the option is hidden whatever the document type.
    return if (!viewModel.shouldLoadOrSkip()) {
        false
    } else {
        // A null code falls to the else branch. With shouldLoadOrSkip true, a document without a
        // code therefore still offers saving.
        when (code) {
            CheckinDocumentCode.PASSPORT, CheckinDocumentCode.IDENTITY_CARD -> false
            else -> true
        }
    }
}

/**
 * Clears both flags in one step, so it works whichever picker was open.
 */
private fun closeDatePickers(
    isBirthDatePickerVisibleState: MutableState<Boolean>,
    isExpiryDatePickerVisibleState: MutableState<Boolean>
) {
    setBirthDatePickerVisible(isBirthDatePickerVisibleState, false)
    setExpiryDatePickerVisible(isExpiryDatePickerVisibleState, false)
}

/**
 * Same rule as the first-name field. For example, a null or "" last name gives false, and a
 * non-empty name failing the Name pattern gives true.
 */
private fun isNameInvalid(documentState: State<CheckinTravelDocument?>) = !ValidationType.Name.matches(getDocumentValue(documentState)?.lastName)
    && getDocumentValue(documentState)?.lastName?.isNotEmpty() == true

/**
 * The only place the form reads the selected document from the view model. Everything else goes
 * through documentState.
 */
private fun getDocumentFromModel(
    model: CheckinAdcViewModel
): CheckinTravelDocument? = model.adcDisplayTravelDocument.selectedDocument

private fun getDocumentValue(
    documentState: State<CheckinTravelDocument?>
): CheckinTravelDocument? = documentState.value

/**
 * The order of steps matters. The birth flag picks the target field and the expiry flag decides
 * whether the local expiry text is updated, so both flags must be read before closeDatePickers
 * clears them. The birth-date field needs no local text update because it reads the document
 * directly.
 */
private fun onDatePicked(
    viewModel: CheckinAdcViewModel,
    document: CheckinTravelDocument,
    isBirthDatePickerVisibleState: MutableState<Boolean>,
    isExpiryDatePickerVisibleState: MutableState<Boolean>,
    formatter: AppDateFormatter,
    expiryDateTextState: MutableState<String>,
    selectedDate: Long?
) {
    // A null selection changes nothing in the view model. A timestamp that formatTimestamp cannot
    // convert is also dropped.
    if (selectedDate != null) {
        val formattedIsoDate = with(CheckinHelper) { selectedDate.formatTimestamp() }
        if (formattedIsoDate != null) {
            viewModel.updateDocumentField(
                documentType = document.documentType,
                field = if (isBirthDatePickerVisible(isBirthDatePickerVisibleState)) {
                    DocumentFieldType.DATE_OF_BIRTH
                } else DocumentFieldType.DATE_OF_EXPIRY,
                value = formattedIsoDate
            )
        }
    }

    // This runs even when the model was not updated. For example, a null selection clears the
    // expiry text to an empty string.
    if (isExpiryDatePickerVisible(isExpiryDatePickerVisibleState)) {
        setExpiryDateText(
            expiryDateTextState,
            selectedDate?.let { millis ->
                formatter.formatNullableMillis(
                    date = millis,
                    appDateFormatType = AppDateFormatType.Medium
                )
            } ?: ""
        )
    }

    // Runs last so that both checks above still see which picker was open.
    closeDatePickers(
        isBirthDatePickerVisibleState,
        isExpiryDatePickerVisibleState
    )
}
