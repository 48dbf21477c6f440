/*
 * Renders a screen for viewing, editing or scanning one passenger clearance document, driven by
 * state held in ClearanceViewModel. ClearanceEditDocument turns the view model's document state
 * into a three-way mode: hidden, read-only or editable. For Scan or Cancel it hands off to the
 * scanner callback or to back navigation instead. ClearanceDocumentFields then lays out the
 * notifications and errors, then either one input per field or a single read-only card, then the
 * footer, value picker, error dialog and loading dialog. Inputs report each change through
 * updateSelectedField and open pickers through togglePickerVisibility, so field values stay in the
 * view model.
 */
package com.tornetec.android.totoro.clearance.compose

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceDocument
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceField
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCard
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardData
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.clearance.interfaces.DocumentScannerCallbacks
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType
import com.tornetec.android.totoro.clearance.model.ClearanceDocumentLevel
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType.City
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType.CountryOfResidence
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType.DateOfBirth
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType.DocumentNumber
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType.Email
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType.ExpiryDate
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType.FirstNames
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType.Gender
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType.HouseNumber
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType.IssuingCountry
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType.LastName
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType.Nationality
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType.PostalCode
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType.PrimaryPhoneNumber
import com.tornetec.android.totoro.clearance.model.toCheckListDocumentType
import com.tornetec.android.totoro.clearance.model.toClearanceFieldType
import com.tornetec.android.totoro.clearance.model.toGenderType
import com.tornetec.android.totoro.clearance.state.ClearanceEditDocumentState
import com.tornetec.android.totoro.clearance.state.ClearancePassengerDocumentState
import com.tornetec.android.totoro.clearance.util.getErrorMessage
import com.tornetec.android.totoro.clearance.util.getFieldData
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceValueSetViewModel
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel
import com.tornetec.android.totoro.util.extensions.getErrorMessage
import kotlinx.coroutines.launch

/**
 * Base for the automation tags on this screen. The column appends "_parent" and each field appends
 * its getFieldTag suffix, e.g. "clearance_edit_document_screen_dob" for a date of birth in either
 * mode.
 */
const val CLEARANCE_SCREEN_EDIT_DOC_TAG = "clearance_edit_document_screen"

/**
 * Entry composable. The app bar title, the edit icon and whether any content shows all follow from
 * the document state and the selected document exposed by viewModel.
 */
@Composable
fun ClearanceEditDocument(
    viewModel: ClearanceViewModel,
    valueSetViewModel: ClearanceValueSetViewModel,
    callback: DocumentScannerCallbacks,
    onBackClicked: () -> Unit,
    displayCountryList: (String) -> Unit,
) {
    val clearanceDocumentState = viewModel.clearanceDocumentState
    val clearanceEditDocumentState = clearanceDocumentState.state
    // Collected with lifecycle awareness, so the title and field lists recompose whenever the view
    // model selects a different document.
    val clearanceDocument by viewModel.selectedClearanceDocument.collectAsStateWithLifecycle()

    val context = LocalContext.current
    // Remembered once without keys, yet it still updates because derivedStateOf tracks the
    // clearanceDocument state read inside it. A type code that matches none of the listed types
    // yields null, which the app bar shows as an empty title.
    val title: State<String?> = remember {
        derivedStateOf {
            when (clearanceDocument?.documentTypeCode) {
                CheckListDocumentType.PASSPORT.code -> context.getString(R.string.mmb_checklist_clearance_title_passport)
                CheckListDocumentType.IDENTITY_CARD.code -> context.getString(R.string.mmb_checklist_clearance_title_id)
                CheckListDocumentType.VISA.code -> context.getString(R.string.mmb_checklist_clearance_title_visa)
                CheckListDocumentType.PR.code -> context.getString(R.string.mmb_checklist_clearance_title_prc)
                CheckListDocumentType.COUNTRY_OF_RESIDENCE.code -> context.getString(R.string.mmb_checklist_clearance_title_cor)
                CheckListDocumentType.DESTINATION_ADDRESS.code -> context.getString(R.string.mmb_checklist_clearance_title_destination_address)
                CheckListDocumentType.KNOWN_TRAVELLER_NUMBER.code -> context.getString(R.string.mmb_checklist_clearance_docdetails_ktn_title)
                CheckListDocumentType.CANADIAN_TRAVEL_NUMBER.code -> context.getString(R.string.mmb_checklist_clearance_docdetails_ctn_title)
                CheckListDocumentType.REDRESS.code -> context.getString(R.string.mmb_checklist_clearance_docdetails_redress_title)
                CheckListDocumentType.CONTACT_TRACING.code -> context.getString(R.string.mmb_checklist_clearance_contact_details_title)
                else -> null
            }
        }
    }
    // Three-valued mode: null renders no content (while scanning or before a View or Edit state
    // arrives), false is read-only and true is editable.
    val isDocumentFieldEditable = remember { mutableStateOf<Boolean?>(null) }

    // Re-runs every time the edit-document state changes. Each branch either sets the mode or
    // moves the view model to another state, which runs this effect again.
    LaunchedEffect(clearanceEditDocumentState) {
        when (clearanceEditDocumentState) {
            is ClearanceEditDocumentState.Cancel -> {
                // Resets the view model's state before navigating back, so it no longer reports
                // Cancel.
                viewModel.setDocumentStateToNoActionl()
                onBackClicked()
            }

            is ClearanceEditDocumentState.View -> {
                // View and Edit notify the view model the same way; only the mode flag differs.
                viewModel.onEditScreenView()
                isDocumentFieldEditable.value = false
            }

            is ClearanceEditDocumentState.Edit -> {
                viewModel.onEditScreenView()
                isDocumentFieldEditable.value = true
            }

            is ClearanceEditDocumentState.Scan -> {
                // Hides the field content while the scan request is being handled.
                isDocumentFieldEditable.value = null
                // With a non-empty type code the state is reset and the scanner is started for
                // that code. With a null or empty code there is nothing to scan, so the screen
                // moves to Edit, which this effect then turns into editable fields.
                if (clearanceDocument?.documentTypeCode.isNotNullOrEmpty()) {
                    viewModel.setDocumentStateToNoActionl()
                    callback.scanDocument(clearanceDocument?.documentTypeCode.orEmpty())
                } else {
                    viewModel.setDocumentStateToEdit()
                }
            }

            else -> Unit
        }
    }

    // The tinted background fills the whole screen behind both the app bar and the content.
    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = title.value ?: "",
                onBackClicked = onBackClicked,
                actions = {
                    if (isDocumentFieldEditable.value == false) {
                        // Offered only in read-only mode. Tapping moves the view model to Edit,
                        // and the effect above then sets the mode to true; the click does not
                        // change the mode directly.
                        IconButton(onClick = { viewModel.setDocumentStateToEdit() }) {
                            Icon(imageVector = Icons.Filled.Edit, contentDescription = null)
                        }
                    }
                },
            )
        },
        modifier = Modifier
            .background(TrinityTheme.colors.backgroundTinted)
            .fillMaxSize(),
        content = {
            isDocumentFieldEditable.value?.let {
                // Called only once the mode is known, and receives it as a plain Boolean.
                ClearanceDocumentFields(
                    viewModel,
                    clearanceDocument,
                    valueSetViewModel,
                    it,
                    onBackClicked,
                    displayCountryList,
                )
            }
        },
    )
}

/**
 * Resolves the field's type and passes that type's tag suffix as DocumentEditableField's id, with
 * the document type code as its docType.
 */
@Composable
private fun ClearanceDocumentField(
    id: String,
    field: ClearanceField,
    viewModel: ClearanceViewModel,
    clearanceValueSetViewModel: ClearanceValueSetViewModel,
    shouldLaunchFocusToNext: Boolean = false,
) {
    // Remembered without a key; list items are keyed by field code, so a given item always sees
    // the same code.
    val currentFieldType = remember { derivedStateOf { field.code.toClearanceFieldType() } }
    DocumentEditableField(
        getFieldTag(currentFieldType.value),
        id,
        field,
        viewModel,
        clearanceValueSetViewModel,
        shouldLaunchFocusToNext,
    )
}

/**
 * Lays out the body of the screen and holds local UI state fed by view model flows: API errors,
 * picker visibility and save-document validation errors.
 */
@Composable
private fun ClearanceDocumentFields(
    viewModel: ClearanceViewModel,
    clearanceDocument: ClearanceDocument?,
    clearanceValueSetViewModel: ClearanceValueSetViewModel,
    isDocumentFieldEditable: Boolean,
    onBackClicked: () -> Unit,
    displayCountryList: (String) -> Unit,
) {
    // Screen-landing analytics are reported only in edit mode, with the document type code, or an
    // empty string when there is no document.
    if (isDocumentFieldEditable)
        ComposeAnalytics.UserLandsOnScreen(screenChanged = {
            viewModel.userLandsOnEditDocumentScreen(clearanceDocument?.documentTypeCode ?: "")
        })

    val context: Context = LocalContext.current

    // Held here so the ShowErrors branch below can scroll the list back to the top.
    val listState = rememberLazyListState()
    // Starts as false until the flow emits, so no loading dialog appears on first composition.
    val isLoading: Boolean by viewModel.loadingStateFlow.collectAsStateWithLifecycle(false)
    val documentState = viewModel.profileSavedDocumentState.documentState

    // Recomputed when the selected document changes. Unknown and SwipeIndicator fields are
    // dropped, so they get neither an input nor a card row. A null document gives an empty list.
    val fields: State<List<ClearanceField>> =
        remember(clearanceDocument) {
            derivedStateOf {
                clearanceDocument?.fields?.filter { field ->
                    field.code.toClearanceFieldType() != ClearanceFieldType.Unknown &&
                            field.code.toClearanceFieldType() != ClearanceFieldType.SwipeIndicator
                } ?: emptyList()
            }
        }

    // apiError controls the error dialog and becomes true only when the resolved message is
    // non-empty.
    val apiError = remember { mutableStateOf(false) }
    val apiErrorMessage = remember { mutableStateOf("") }
    // Validation messages from the last save attempt. An empty list means no errors, and it
    // decides which notification is shown.
    val errorList = remember { mutableStateOf(listOf<String>()) }
    // The first value is the field type whose picker is requested, the second whether that picker
    // is visible. The initial pair shows no picker.
    val showValuePicker = remember { mutableStateOf<Pair<ClearanceFieldType?, Boolean>>(Pair(null, false)) }
    val presentDocErrorList by viewModel.presentDocErrorList.collectAsStateWithLifecycle()

    // Flows are collected in the composition scope while the owner is at least STARTED
    val lifecycleOwner = LocalLifecycleOwner.current
    // Runs once for the lifetime of this composable. Collection stops below STARTED and resumes
    // when the owner starts again.
    LaunchedEffect(Unit) {
        launch {
            viewModel.apiException
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // A null exception resolves to an empty message, which sets apiError to false
                    // and so also closes the dialog.
                    apiErrorMessage.value = it?.getErrorMessage(context).orEmpty()
                    apiError.value = apiErrorMessage.value.isNotNullOrEmpty()
                }
        }
    }

    LaunchedEffect(Unit) {
        launch {
            // Copies the view model's picker request into local state, which the picker call near
            // the end of the column reads.
            viewModel.showValuePicker
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    showValuePicker.value = it
                }
        }
    }

    // Keyed on the save-document state, so each new state is handled once.
    LaunchedEffect(documentState) {
        // Cleared first, so any state other than ShowErrors leaves no stale errors on screen.
        errorList.value = emptyList()
        when (documentState) {
            is ClearancePassengerDocumentState.ShowErrors -> {
                // Scrolls to index 0, where the error list sits. With errors present, both
                // notification conditions are false, so ErrorList becomes the first item.
                listState.animateScrollToItem(0)
                errorList.value = documentState.errorMessageList
            }

            is ClearancePassengerDocumentState.NavigateBack -> {
                // NavigateBack and Dismiss both clear the save error in the view model; only
                // NavigateBack also leaves the screen.
                viewModel.dismissSaveDocError()
                onBackClicked()
            }

            is ClearancePassengerDocumentState.Dismiss -> {
                viewModel.dismissSaveDocError()
            }

            else -> Unit
        }
    }

    // True only in read-only mode with no save errors. The errorList read inside derivedStateOf is
    // tracked, so the value updates even though errorList is not a remember key.
    val shouldShowSaveToProfile = remember(presentDocErrorList, isDocumentFieldEditable) {
        derivedStateOf { errorList.value.isEmpty() && !isDocumentFieldEditable }
    }
    // True only for a non-optional document in edit mode with no save errors. Editing an optional
    // document with no errors therefore emits none of the three items below.
    val showModalError = remember(errorList.value, isDocumentFieldEditable) {
        derivedStateOf {
            // toCheckListDocumentType with the OPTIONAL level gives null for codes it does not
            // treat as optional. A null document or type code also counts as not optional.
            val isNotOptionalDocument = clearanceDocument?.documentTypeCode?.toCheckListDocumentType(ClearanceDocumentLevel.OPTIONAL) == null
            isNotOptionalDocument && isDocumentFieldEditable && errorList.value.isEmpty()
        }
    }

    Column(
        modifier = Modifier
            .automationTag("${CLEARANCE_SCREEN_EDIT_DOC_TAG}_parent"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Takes all the height left after the footer, which is laid out below it in the same
        // column.
        LazyColumn(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .weight(1f),
            state = listState,
            contentPadding = PaddingValues(AeroSpacings.aero_space_md),
        ) {
            // At most one of these three items is emitted, so the two notification branches can
            // share the key "notification_item".
            if (showModalError.value) {
                item(key = "notification_item") {
                    DocumentNotification(clearanceDocument)
                }
            } else if (shouldShowSaveToProfile.value) {
                item(key = "notification_item") {
                    SaveToProfileNotification()
                }
            } else if (errorList.value.isNotEmpty()) {
                item(key = "errorList_item") {
                    ErrorList(errorList.value)
                }
            }

            // Shown whenever the view model's presentDocErrorList is non-null and non-empty,
            // whatever the notification branch above chose.
            if (presentDocErrorList.isNotNullOrEmpty()) {
                item {
                    ErrorBanner(presentDocErrorList)
                }
            }

            if (isDocumentFieldEditable) {
                // Keys are built from field codes, so codes must be unique within a document,
                // because LazyColumn rejects duplicate keys. Only the last field is flagged, which
                // gives it the Done keyboard action; e.g. with three fields, index 2 equals
                // lastIndex.
                itemsIndexed(
                    items = fields.value,
                    key = { _, field -> "documentField_${field.code}" },
                ) { index, field ->
                    ClearanceDocumentField(
                        clearanceDocument?.documentTypeCode.orEmpty(),
                        field,
                        viewModel,
                        clearanceValueSetViewModel,
                        index == fields.value.lastIndex,
                    )
                }
            } else {
                // Read-only mode puts every field into one grouped card instead of one item per
                // field.
                item {
                    GroupedCard(
                        fields.value.map { field ->
                            mapToGroupedCardData(field, clearanceValueSetViewModel, clearanceDocument?.documentTypeCode.orEmpty())
                        },
                    )
                }
            }

            // Both save buttons depend only on view model checks, not on the mode or errors
            // computed here.
            if (viewModel.showSaveToProfileButton()) {
                item(key = "save_to_profile_item") {
                    SaveToProfile(viewModel, clearanceDocument)
                }
            }

            if (viewModel.showSaveDestinationAddressToOtherPaxButton()) {
                item(key = "save_destination_address_to_other_pax_item") {
                    SaveDestinationAddress(viewModel, clearanceDocument)
                }
            }
        }

        // Placed outside the LazyColumn, so it stays pinned below the scrolling list.
        ClearanceDocumentFooter(clearanceDocument, viewModel, CLEARANCE_SCREEN_EDIT_DOC_TAG)
        // The picker opens only when a field type is set and the visibility flag is true; a type
        // paired with false keeps it closed.
        showValuePicker.value.first?.let {
            if (showValuePicker.value.second) {
                ClearanceToggleValuePicker(it, viewModel, CLEARANCE_SCREEN_EDIT_DOC_TAG, displayCountryList)
            }
        }

        // Dismissing clears the local flag at once and asks the view model to reset its error.
        if (apiError.value) {
            ErrorDialog(apiErrorMessage.value) {
                apiError.value = false
                viewModel.resetApiError()
            }
        }

        // Always composed; isLoading decides whether it is visible.
        LoadingDialog(isLoading, stringResource(R.string.generic_loading))
    }
}

/**
 * Renders one input for a field according to its type. Free-text fields are typed into directly,
 * while dates, gender, countries and state are read-only fields that open a picker through the
 * view model. Types not listed render nothing.
 */
@Composable
private fun DocumentEditableField(
    id: String,
    docType: String?,
    field: ClearanceField,
    viewModel: ClearanceViewModel,
    clearanceValueSetViewModel: ClearanceValueSetViewModel,
    shouldLaunchFocusToNext: Boolean = false,
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val softKeyboard = LocalSoftwareKeyboardController.current
    val currentFieldType = field.code.toClearanceFieldType()
    // id is the getFieldTag suffix, so this tag matches the one the read-only card builds for the
    // same field.
    val fieldTag = "$CLEARANCE_SCREEN_EDIT_DOC_TAG$id"
    when (currentFieldType) {
        // Free-text fields keep their own validation message, which is recomputed on every change.
        FirstNames, LastName, DocumentNumber, HouseNumber, City, PostalCode, PrimaryPhoneNumber, Email -> {
            val errorMessage = remember { mutableStateOf<String?>(null) }
            // The last field in the list gets Done, which clears focus and hides the keyboard. The
            // others get Next, which moves focus down to the following field.
            val imeAction = if (shouldLaunchFocusToNext) ImeAction.Done else ImeAction.Next
            val keyboardType =
                when (currentFieldType) {
                    PrimaryPhoneNumber -> KeyboardType.Phone
                    Email -> KeyboardType.Email
                    else -> KeyboardType.Text
                }
            // Phone and email fields get matching keyboards; all others use plain text.
            val keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction)

            val keyboardActions =
                KeyboardActions(
                    onDone = {
                        focusManager.clearFocus(true)
                        softKeyboard?.hide()
                    },
                    onNext = {
                        focusManager.moveFocus(FocusDirection.Down)
                    },
                )

            // Each change is first validated with the field's own rules to set the error message,
            // then passed to the view model, so the message always reflects the latest input.
            AppTextField(
                tag = fieldTag,
                value = field.getFieldData(),
                errorMessage = errorMessage.value,
                label =
                    if (docType != null) {
                        // Label precedence: an optional document type uses its own label for every
                        // text field, a contact-tracing document uses the field's name, and
                        // anything else uses the field type's label.
                        if (docType.toCheckListDocumentType(ClearanceDocumentLevel.OPTIONAL) != null) {
                            getOptionalDocumentTitle(context, docType.toCheckListDocumentType(ClearanceDocumentLevel.OPTIONAL))
                        } else {
                            if (docType == CheckListDocumentType.CONTACT_TRACING.code) {
                                field.name
                            } else {
                                currentFieldType.getLabel(context)
                            }
                        }
                    } else {
                        if (docType == CheckListDocumentType.CONTACT_TRACING.code) {
                            field.name
                        } else {
                            currentFieldType.getLabel(context)
                        }
                    },
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                onValueChange = { newValue, _ ->
                    errorMessage.value = field.getErrorMessage(context.resources, newValue)
                    viewModel.updateSelectedField(newValue, currentFieldType, false)
                },
            )
            Spacer(Modifier.height(AeroDimensions.aero_asset_size_2xs))
        }

        // Dates are not typed; tapping opens the picker for this field type. The stored raw value
        // is formatted for display using the field's own format.
        DateOfBirth, ExpiryDate -> {
            AppTextField(
                tag = fieldTag,
                value =
                    clearanceValueSetViewModel.getFormattedDate(
                        rawValue = field.getFieldData(),
                        fieldFormat = field.format,
                    ),
                label = currentFieldType.getLabel(context),
                onClick = {
                    viewModel.togglePickerVisibility(true, currentFieldType)
                },
            )
            Spacer(Modifier.height(AeroDimensions.aero_asset_size_2xs))
        }
        // The stored gender value is converted to a type to get its label; a value toGenderType
        // does not recognize shows as empty.
        Gender -> {
            AppTextField(
                tag = fieldTag,
                value = field.getFieldData().toGenderType()?.getLabel(context).orEmpty(),
                label = currentFieldType.getLabel(context),
                onClick = { viewModel.togglePickerVisibility(true, Gender) },
            )
            Spacer(Modifier.height(AeroDimensions.aero_asset_size_2xs))
        }
        // Country pickers. The displayed text is whatever getSelectedValue returns for the stored
        // value.
        IssuingCountry, Nationality, CountryOfResidence -> {
            val pickerValue = field.value.orEmpty()
            // Hands the field's current value, or an empty string, to the value-set view model on
            // every composition.
            clearanceValueSetViewModel.updateSelectedStateList(pickerValue)
            // For a destination address, the country can be chosen only while the field is empty.
            // Once a country is stored, the field is disabled and onClick is null, so no picker
            // opens. Other document types keep it enabled.
            val enabled =
                remember {
                    derivedStateOf {
                        docType?.let {
                            if (docType == CheckListDocumentType.DESTINATION_ADDRESS.code) {
                                return@derivedStateOf field.value.isNullOrEmpty()
                            }
                        }
                        true
                    }
                }
            AppTextField(
                tag = fieldTag,
                value =
                    clearanceValueSetViewModel.getSelectedValue(
                        pickerValue = field.getFieldData(),
                    ),
                label =
                    if (docType == CheckListDocumentType.DESTINATION_ADDRESS.code) {
                        stringResource(R.string.mmb_checklist_clearance_destination_address_country)
                    } else {
                        currentFieldType.getLabel(context)
                    },
                enabled = enabled.value,
                onClick =
                    if (enabled.value) {
                        { viewModel.togglePickerVisibility(true, currentFieldType) }
                    } else {
                        null
                    },
            )
            Spacer(Modifier.height(AeroDimensions.aero_asset_size_2xs))
        }

        ClearanceFieldType.State -> {
            // Starts empty and is filled by the effect below with the value-set view model's
            // display value.
            val selectedState = remember { mutableStateOf("") }
            // Re-runs when the stored state value changes. An empty value skips the lookup and
            // leaves the previous text shown.
            LaunchedEffect(field.getFieldData()) {
                if (field.getFieldData().isNotNullOrEmpty()) {
                    selectedState.value = clearanceValueSetViewModel.getSelectedStateValue(field.getFieldData())
                }
            }
            AppTextField(
                tag = fieldTag,
                value = selectedState.value,
                label = currentFieldType.getLabel(context),
                onClick = {
                    viewModel.togglePickerVisibility(true, currentFieldType)
                },
            )
            Spacer(Modifier.height(AeroDimensions.aero_asset_size_2xs))
        }

        else -> Unit
    }
}

/**
 * Label for the text fields of the three optional document types handled here; any other type,
 * including null, gives an empty string.
 */
private fun getOptionalDocumentTitle(
    context: Context,
    docType: CheckListDocumentType?,
): String =
    when (docType) {
        CheckListDocumentType.KNOWN_TRAVELLER_NUMBER -> context.getString(R.string.mmb_checklist_clearance_docdetails_ktn_label)
        CheckListDocumentType.CANADIAN_TRAVEL_NUMBER -> context.getString(R.string.mmb_checklist_clearance_docdetails_ctn_label)
        CheckListDocumentType.REDRESS -> context.getString(R.string.mmb_checklist_clearance_docdetails_redress_label)
        else -> ""
    }

/**
 * Builds one read-only row for the grouped card. It reads field.value directly, whereas the edit
 * path reads field.getFieldData.
 */
@Composable
private fun mapToGroupedCardData(
    field: ClearanceField,
    viewModel: ClearanceValueSetViewModel,
    docType: String,
): GroupedCardData {
    val context = LocalContext.current
    val currentFieldType = field.code.toClearanceFieldType()
    // Same tag as the editable field of this type, e.g. "clearance_edit_document_screen_gender".
    // Unlisted types get the bare base tag.
    val fieldTag = "$CLEARANCE_SCREEN_EDIT_DOC_TAG${getFieldTag(currentFieldType)}"

    // First match wins. A destination-address country row takes the destination-country string,
    // name and number rows of an optional document take that document's label, contact tracing
    // uses the field's name, and everything else uses the type label.
    val title =
        when {
            docType == CheckListDocumentType.DESTINATION_ADDRESS.code && currentFieldType == CountryOfResidence ->
                stringResource(
                    R.string.mmb_checklist_clearance_destination_address_country,
                )

            // Only FirstNames, LastName and DocumentNumber get the optional document label here,
            // whereas the edit path applies it to every free-text field.
            docType.toCheckListDocumentType(ClearanceDocumentLevel.OPTIONAL) != null &&
                (currentFieldType == FirstNames || currentFieldType == LastName || currentFieldType == DocumentNumber) ->
                getOptionalDocumentTitle(context, docType.toCheckListDocumentType(ClearanceDocumentLevel.OPTIONAL))

            docType == CheckListDocumentType.CONTACT_TRACING.code -> {
                field.name
            }

            else -> currentFieldType.getLabel(context)
        }

    // Null values show as empty text. Dates and countries go through the value-set view model for
    // formatting or lookup, and types outside these branches show an empty value.
    val value =
        when (currentFieldType) {
            FirstNames, LastName, DocumentNumber -> {
                field.value.orEmpty()
            }

            DateOfBirth, ExpiryDate ->
                viewModel.getFormattedDate(rawValue = field.value, fieldFormat = field.format)

            Gender -> {
                field.value?.toGenderType()?.getLabel(context).orEmpty()
            }

            IssuingCountry, Nationality, CountryOfResidence -> {
                viewModel.getSelectedValue(pickerValue = field.value.orEmpty())
            }

            // State shows its raw stored value here, unlike the edit path, which looks up a
            // display value for it.
            HouseNumber, City, ClearanceFieldType.State, PostalCode, PrimaryPhoneNumber, Email -> field.value.orEmpty()

            else -> ""
        }

    // Title and value use fixed theme colors and text styles, so every row of the card looks the
    // same.
    return GroupedCardData(
        title = title,
        titleColor = TrinityTheme.colors.tertiaryText,
        titleType = TextType.Body.Body3,
        value = value,
        valueColor = TrinityTheme.colors.primaryText,
        valueType = TextType.Body.Body2Medium,
        tag = fieldTag,
    )
}

/**
 * Suffix appended to CLEARANCE_SCREEN_EDIT_DOC_TAG; types outside this list, such as Unknown, get
 * an empty suffix.
 */
private fun getFieldTag(currentFieldType: ClearanceFieldType): String =
    when (currentFieldType) {
        FirstNames -> "_firstName"
        LastName -> "_lastName"
        DocumentNumber -> "_number"
        DateOfBirth -> "_dob"
        ExpiryDate -> "_expiryDate"
        Gender -> "_gender"
        IssuingCountry -> "_issuing_country"
        Nationality -> "_nationality"
        CountryOfResidence -> "_cor"
        HouseNumber -> "_houseNumber"
        City -> "_city"
        ClearanceFieldType.State -> "_state"
        PostalCode -> "_postalCode"
        PrimaryPhoneNumber -> "_primaryPhoneNumber"
        Email -> "_email"

        else -> ""
    }
