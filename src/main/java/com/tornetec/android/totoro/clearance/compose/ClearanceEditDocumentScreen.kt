/*
 * Shows one clearance document's fields, either as read-only grouped cards or as editable inputs,
 * driven by state exposed by ClearanceViewModel. ClearanceEditDocumentScreen turns the view
 * model's edit-document state into a nullable local edit flag and passes it to
 * ClearanceDocumentFields, which draws nothing until that flag is set. ClearanceDocumentFields
 * lays out notices, errors, the field list, save switches, a footer and dialogs, and it collects
 * the error and picker flows only while the lifecycle is at least STARTED. Each editable field is
 * drawn by DocumentEditableField, which chooses an input style by field type. Text edits go
 * straight to the view model, while picker fields call setFieldState, and that state comes back
 * through fieldStateFlow to open the picker.
 */
package com.tornetec.android.totoro.clearance.compose

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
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
import com.garneren.mobile.android.clearance_ui.R
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceField
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardData
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardList
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.clearance.interfaces.DocumentScannerCallbacks
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType
import com.tornetec.android.totoro.clearance.model.ClearanceDocumentLevel
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType
import com.tornetec.android.totoro.clearance.model.findByCode
import com.tornetec.android.totoro.clearance.model.findCheckListDocumentType
import com.tornetec.android.totoro.clearance.model.fromFieldName
import com.tornetec.android.totoro.clearance.state.ClearanceEditDocumentState
import com.tornetec.android.totoro.clearance.state.ClearancePassengerDocumentState
import com.tornetec.android.totoro.clearance.util.getFieldErrorMessage
import com.tornetec.android.totoro.clearance.util.getErrorMessage
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceValueSetViewModel
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel
import kotlinx.coroutines.launch

/**
 * Screen displaying the fields of the selected clearance document, in view or edit mode.
 */
@Composable
fun ClearanceEditDocumentScreen(
    viewModel: ClearanceViewModel,
    valueSetViewModel: ClearanceValueSetViewModel,
    callback: DocumentScannerCallbacks,
    onBackClicked: () -> Unit,
    displayCountryList: (fieldName: String) -> Unit,
) {
    // The current edit-document state object; it keys the LaunchedEffect below, so each new state
    // re-runs the switch between view, edit, scan and cancel handling.
    val documentLifecycle = viewModel.getEditDocumentUiState().state
    // True when the screen was entered in view mode; the back callback uses it to decide whether
    // back leaves the screen or only returns from editing to viewing.
    val isEditFromView = viewModel.viewingFlow.collectAsStateWithLifecycle()
    val selectedDocument by viewModel.selectedDocumentFlow.collectAsStateWithLifecycle()

    // Recomputed whenever the selected document changes; while it is true, the edit action in the
    // app bar is hidden even in view mode.
    val isEditDisabled by remember(selectedDocument) { derivedStateOf { viewModel.isScanOnly() } }

    // Maps the selected document's type code to a title resource, and unmatched or missing codes
    // give null, which the app bar turns into an empty title. selectedDocument is read inside
    // derivedStateOf, so the title follows the flow even though remember has no key.
    val titleResId by remember {
        derivedStateOf {
            when (selectedDocument?.documentTypeCode) {
                CheckListDocumentType.PASSPORT.documentType -> R.string.clearance_edit_document_title_passport
                CheckListDocumentType.IDENTITY_CARD.documentType -> R.string.clearance_edit_document_title_identity_card
                CheckListDocumentType.VISA.documentType -> R.string.clearance_edit_document_title_visa
                CheckListDocumentType.PR.documentType -> R.string.clearance_edit_document_title_pr
                CheckListDocumentType.COUNTRY_OF_RESIDENCE.documentType ->
                    R.string.clearance_edit_document_title_country_of_residence
                CheckListDocumentType.DESTINATION_ADDRESS.documentType ->
                    R.string.clearance_edit_document_title_destination_address
                CheckListDocumentType.KNOWN_TRAVELLER_NUMBER.documentType ->
                    R.string.clearance_edit_document_title_known_traveller_number
                CheckListDocumentType.CANADIAN_TRAVEL_NUMBER.documentType ->
                    R.string.clearance_edit_document_title_canadian_travel_number
                CheckListDocumentType.REDRESS.documentType -> R.string.clearance_edit_document_title_redress
                CheckListDocumentType.CONTACT_TRACING.documentType ->
                    R.string.clearance_edit_document_title_contact_tracing
                else -> null
            }
        }
    }

    // null while the document state has not decided between view and edit mode
    var isEditableDocument by remember { mutableStateOf<Boolean?>(null) }

    // Shared by the system back button and the app bar navigation icon so both behave alike.
    // Example: a document opened in view mode and switched to edit (isEditFromView true,
    // isEditableDocument true) only drops back to view mode, and any other combination clears the
    // viewing flag and leaves the screen.
    val onBackClickedCallback: () -> Unit = {
        // a document opened in view mode goes back to view mode before leaving the screen
        if (isEditFromView.value && isEditableDocument == true) {
            // Only the local flag changes here, so the same document simply redraws as grouped
            // cards without a call to the view model.
            isEditableDocument = false
        } else {
            // Cleared before navigating so the viewing flag is not left set once this screen is
            // gone.
            viewModel.setViewing(false)
            onBackClicked()
        }
    }

    // Runs again for each new edit-document state object and translates it into the local edit
    // flag or into navigation.
    LaunchedEffect(documentLifecycle) {
        when (documentLifecycle) {
            is ClearanceEditDocumentState.Cancel -> {
                // The state is reset before navigating back so the same Cancel state is not acted
                // on again by this effect.
                viewModel.resetEditDocumentState()
                onBackClicked()
            }
            is ClearanceEditDocumentState.View -> {
                isEditableDocument = false
            }
            is ClearanceEditDocumentState.Edit -> {
                isEditableDocument = true
            }
            is ClearanceEditDocumentState.Scan -> {
                // Null removes the field list from the content while the scan path decides what to
                // do next.
                isEditableDocument = null

                // With a type code the scan is handed to the callback with that code and the state
                // is reset; without one the view model is told to start editing instead.
                if (selectedDocument?.documentTypeCode.isNotNullOrEmpty()) {
                    viewModel.resetEditDocumentState()
                    callback.onDocumentScanned(selectedDocument?.documentTypeCode.orEmpty())
                } else {
                    viewModel.startEditing()
                }
            }
            is ClearanceEditDocumentState.NoAction -> {}
        }
    }

    // Intercepts system back so it follows the same view and edit rules as the app bar icon.
    BackHandler {
        onBackClickedCallback()
    }

    // The content slot renders nothing while isEditableDocument is null, so fields appear only
    // once the state resolves to View or Edit.
    AppScaffold(
        modifier = Modifier
            .background(TrinityTheme.aeroColors.surface.background)
            .fillMaxSize(),
        topBar = {
            TrinityAppBar(
                title = titleResId?.let { stringResource(it) }.orEmpty(),
                onNavigationClick = { onBackClickedCallback() },
                actions = {
                    // the edit action is only offered in view mode
                    if (isEditableDocument == false && !isEditDisabled) {
                        // Tapping the action flips the local flag at once and also tells the view
                        // model to start editing, so the inputs show without waiting for an Edit
                        // state.
                        AppText(
                            modifier = Modifier
                                .clickable(
                                    onClick = {
                                        isEditableDocument = true
                                        viewModel.startEditing()
                                    },
                                )
                                .padding(AeroPaddings.padding16),
                            textType = AeroTextType.Body.MD.Bold,
                            text = stringResource(id = R.string.clearance_edit_document_edit_action),
                            color = TrinityTheme.aeroColors.text.link,
                        )
                    }
                },
            )
        },
        content = {
            isEditableDocument?.let { isEditFlagTrue ->
                ClearanceDocumentFields(
                    viewModel = viewModel,
                    document = selectedDocument,
                    valueSetViewModel = valueSetViewModel,
                    isEditFlagTrue = isEditFlagTrue,
                    onBackClicked = onBackClicked,
                    displayCountryList = displayCountryList,
                )
            }
        },
    )
}

/**
 * Resolves the field's type and hands its automation-tag suffix to DocumentEditableField, together
 * with the inputs it needs.
 */
@Composable
private fun ClearanceDocumentField(
    documentTypeCode: String?,
    field: ClearanceField,
    viewModel: ClearanceViewModel,
    valueSetViewModel: ClearanceValueSetViewModel,
    hasNextField: Boolean = false,
) {
    // Remembered without a key; the calling list keys its items by field code, so one instance of
    // this composable sees a single code.
    val fieldName by remember { derivedStateOf { field.code.fromFieldName() } }
    DocumentEditableField(
        suffix = fieldName.getFieldSuffix(),
        documentTypeCode = documentTypeCode,
        field = field,
        viewModel = viewModel,
        valueSetViewModel = valueSetViewModel,
        hasNextField = hasNextField,
    )
}

/**
 * Draws one editable field, choosing among free text, date, gender, country and state inputs by
 * the field's type, and unlisted types draw nothing. Text edits go straight to
 * updateDocumentField, while picker-backed fields only call setFieldState and leave writing the
 * value to the picker dialog.
 */
@Composable
private fun DocumentEditableField(
    suffix: String,
    documentTypeCode: String?,
    field: ClearanceField,
    viewModel: ClearanceViewModel,
    valueSetViewModel: ClearanceValueSetViewModel,
    hasNextField: Boolean = false,
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val fieldName = field.code.fromFieldName()
    // Example: a DocumentNumber field gets the tag clearance_edit_document_screen_number, and a
    // type without a suffix gets the bare prefix.
    val idName = "clearance_edit_document_screen".plus(suffix)
    when (fieldName) {
        // free text fields
        ClearanceFieldType.FirstNames,
        ClearanceFieldType.LastName,
        ClearanceFieldType.DocumentNumber,
        ClearanceFieldType.HouseNumber,
        ClearanceFieldType.City,
        ClearanceFieldType.PostalCode,
        ClearanceFieldType.PrimaryPhoneNumber,
        ClearanceFieldType.Email,
        -> {
            // Holds the validation message for the latest edit; it starts null, so no error shows
            // until the user types.
            var displayValue by remember { mutableStateOf<String?>(null) }
            // The last field in the list gets Done, which clears focus and hides the keyboard, and
            // every earlier field gets Next, which moves focus down to the following field.
            val imeAction = when (hasNextField) {
                true -> ImeAction.Next
                false -> ImeAction.Done
            }
            // Only phone and email fields get a specialised keyboard; all other free text fields
            // use the plain text keyboard.
            val keyboardType = when (fieldName) {
                ClearanceFieldType.PrimaryPhoneNumber -> KeyboardType.Phone
                ClearanceFieldType.Email -> KeyboardType.Email
                else -> KeyboardType.Text
            }
            // Label order: a document type found at the optional level labels every text field
            // with its type label (an empty string for optional types without one), contact
            // tracing uses the field's own name, and everything else uses the localized field type
            // name.
            val label = when {
                documentTypeCode?.findCheckListDocumentType(ClearanceDocumentLevel.OPTIONAL) != null ->
                    getDocumentTypeLabel(
                        context,
                        documentTypeCode.findCheckListDocumentType(ClearanceDocumentLevel.OPTIONAL),
                    )
                documentTypeCode != null && documentTypeCode == CheckListDocumentType.CONTACT_TRACING.documentType ->
                    field.name
                else -> fieldName.getLocalizedName(LocalContext.current)
            }
            // The shown text always comes from field.value, so what appears depends on the edit
            // being written back into the document. Each keystroke revalidates into displayValue
            // and sends the new value to updateDocumentField with false as the third argument.
            AppTextField(
                automationTag = idName,
                text = field.value.orEmpty(),
                error = displayValue,
                label = label,
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
                keyboardActions = KeyboardActions(
                    onDone = {
                        focusManager.clearFocus(true)
                        softwareKeyboardController?.hide()
                    },
                    onNext = {
                        focusManager.moveFocus(FocusDirection.Down)
                    },
                ),
                onValueChange = { newValue, _ ->
                    displayValue = field.getFieldErrorMessage(context.resources, newValue)
                    viewModel.updateDocumentField(
                        newValue,
                        fieldName,
                        false,
                    )
                },
            )
            Spacer(modifier = Modifier.size(AeroDimensions.dimension16))
        }

        // field is displayed as textfield, onClick shows the date picker
        ClearanceFieldType.DateOfBirth, ClearanceFieldType.ExpiryDate -> {
            // Tapping opens the date picker through setFieldState, and the text is the stored
            // value reformatted with the field's own format.
            AppTextField(
                automationTag = idName,
                text = valueSetViewModel.formatDate(field.value.orEmpty(), field.format),
                label = fieldName.getLocalizedName(LocalContext.current),
                onClick = {
                    viewModel.setFieldState(true, fieldName)
                },
            )
            Spacer(modifier = Modifier.size(AeroDimensions.dimension16))
        }

        // field is displayed as textfield, onClick shows the gender picker
        ClearanceFieldType.Gender -> {
            // The stored code is mapped to a localized label, and a code that does not resolve
            // shows an empty field.
            val genderValueState = field.value.orEmpty().findByCode()?.getLocalizedLabel(LocalContext.current) ?: ""
            AppTextField(
                automationTag = idName,
                text = genderValueState,
                label = fieldName.getLocalizedName(LocalContext.current),
                onClick = {
                    viewModel.setFieldState(true, ClearanceFieldType.Gender)
                },
            )
            Spacer(modifier = Modifier.size(AeroDimensions.dimension16))
        }

        ClearanceFieldType.IssuingCountry, ClearanceFieldType.Nationality, ClearanceFieldType.CountryOfResidence -> {
            // Runs on every recomposition of this field, not inside an effect, pointing the value
            // set view model at the current country code, or an empty string when there is none.
            valueSetViewModel.setSelectedCountry(field.value ?: "")
            // a filled country of a destination address can't be changed
            val isCountryEditable by remember {
                // For destination addresses the field can be tapped only while it has no value,
                // and every other document type always allows picking. Example: a destination
                // address that already holds a country code gives false, so the field gets no
                // click handler.
                derivedStateOf {
                    if (documentTypeCode == CheckListDocumentType.DESTINATION_ADDRESS.documentType) {
                        documentTypeCode == CheckListDocumentType.DESTINATION_ADDRESS.documentType &&
                            field.value.isNullOrEmpty()
                    } else {
                        true
                    }
                }
            }
            // Passing null instead of this lambda as onClick is what makes a filled destination
            // country non-clickable.
            val onCountryClicked: () -> Unit = { viewModel.setFieldState(true, fieldName) }
            AppTextField(
                automationTag = idName,
                text = valueSetViewModel.getCountryName(field.value.orEmpty()),
                label = if (documentTypeCode == CheckListDocumentType.DESTINATION_ADDRESS.documentType) {
                    // Destination addresses use a dedicated country label instead of the field
                    // type name.
                    stringResource(id = R.string.clearance_destination_address_country_label)
                } else {
                    fieldName.getLocalizedName(LocalContext.current)
                },
                onClick = if (isCountryEditable) onCountryClicked else null,
            )
            Spacer(modifier = Modifier.size(AeroDimensions.dimension16))
        }

        ClearanceFieldType.State -> {
            // Filled from the effect below, keyed on the stored code, so the name is looked up
            // again only when the code changes; an empty code skips the lookup.
            var stateValue by remember { mutableStateOf("") }
            LaunchedEffect(field.value.orEmpty()) {
                if (field.value.orEmpty().isNotNullOrEmpty()) {
                    stateValue = valueSetViewModel.getStateName(field.value.orEmpty())
                }
            }
            AppTextField(
                automationTag = idName,
                text = stateValue,
                label = fieldName.getLocalizedName(LocalContext.current),
                onClick = {
                    viewModel.setFieldState(true, fieldName)
                },
            )
            Spacer(modifier = Modifier.size(AeroDimensions.dimension16))
        }

        else -> {}
    }
}

/**
 * Lays out the body for the current mode: a notice or error list, document-level errors, the
 * fields as inputs in edit mode or grouped cards in view mode, save switches, a footer and
 * dialogs. It owns the local error and picker state that the view model's flows feed.
 */
@Composable
private fun ClearanceDocumentFields(
    viewModel: ClearanceViewModel,
    document: com.garneren.mobile.android.passengerclearance.api.model.ClearanceDocument?,
    valueSetViewModel: ClearanceValueSetViewModel,
    isEditFlagTrue: Boolean,
    onBackClicked: () -> Unit,
    displayCountryList: (fieldName: String) -> Unit,
) {
    // Landing analytics are registered only in edit mode, with a callback that tracks the document
    // type code, or an empty string when there is no document.
    if (isEditFlagTrue) {
        ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = {
            viewModel.trackScanDocumentType(document?.documentTypeCode.orEmpty())
        })
    }

    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val listState = rememberLazyListState()
    val isLoading by viewModel.waitingStateFlowValue.collectAsStateWithLifecycle()
    // Keys the effect further down that turns passenger document states into an error list or
    // navigation.
    val viewModelLifeCycle = viewModel.getPassengerDocumentUiState().documentState

    // fields that can be displayed, unknown fields and the swipe indicator excluded
    val displayFields by remember(document) {
        // Rebuilt when the document instance changes; fields whose code maps to Unknown or
        // SwipeIndicator are dropped, and a null document or field list gives an empty list.
        derivedStateOf {
            document?.fields
                ?.filter { field ->
                    field.code.fromFieldName() != ClearanceFieldType.Unknown &&
                        field.code.fromFieldName() != ClearanceFieldType.SwipeIndicator
                }
                ?: emptyList()
        }
    }

    // Visibility of the error dialog, set from errorStateFlow below and reset by either dialog
    // button.
    var isErrorDialogVisible by remember { mutableStateOf(false) }

    var errorMessageDescription by remember { mutableStateOf("") }

    // Messages from a ShowErrors state; emptied on every document-state change before the new
    // state is handled.
    var errorMessageList by remember { mutableStateOf<List<String>>(emptyList()) }

    // First is the field whose picker should show and second whether it is open; both must be set
    // for the picker to be drawn.
    var showFieldPickerDialog by remember {
        mutableStateOf<Pair<ClearanceFieldType?, Boolean>>(Pair(null, false))
    }

    val documentErrors = viewModel.passengerErrorsFlow.collectAsStateWithLifecycle()

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on Unit, so it is launched once while this body stays composed, and collection runs
    // only while the lifecycle is at least STARTED.
    LaunchedEffect(Unit) {
        launch {
            viewModel.errorStateFlow
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { exception ->
                    errorMessageDescription = exception?.getErrorMessage(context).orEmpty()
                    // The dialog shows only when the exception yields a non-empty message, so a
                    // null exception clears the text and closes the dialog.
                    isErrorDialogVisible = errorMessageDescription.isNotNullOrEmpty()
                }
        }
    }

    // View-mode information notice, shown only while there are no error messages. errorMessageList
    // is state read inside derivedStateOf, so the notice also reacts to it beyond the remember
    // keys.
    val showDocumentNotice by remember(documentErrors.value, isEditFlagTrue) {
        derivedStateOf { errorMessageList.isEmpty() && !isEditFlagTrue }
    }

    // Edit-mode notice for document types that do not resolve at the optional level, hidden while
    // error messages exist. Example: view mode shows the document notice, edit mode on such a type
    // shows this one, and an error list replaces both.
    val showEditNotice by remember(isEditFlagTrue, errorMessageList) {
        derivedStateOf {
            document?.documentTypeCode?.findCheckListDocumentType(ClearanceDocumentLevel.OPTIONAL) == null &&
                isEditFlagTrue &&
                errorMessageList.isEmpty()
        }
    }

    // Mirrors the view model's picker state into local state while STARTED, which is how taps that
    // call setFieldState end up opening ClearanceToggleValuePicker.
    LaunchedEffect(Unit) {
        launch {
            viewModel.fieldStateFlow
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { picker ->
                    showFieldPickerDialog = picker
                }
        }
    }

    LaunchedEffect(viewModelLifeCycle) {
        // Emptying first means only a ShowErrors state leaves messages behind, and every other
        // state removes the previous list.
        errorMessageList = emptyList()

        when (viewModelLifeCycle) {
            is ClearancePassengerDocumentState.ShowErrors -> {
                // Scrolls to the top, where the error list item sits, before the list is filled.
                listState.scrollToItem(0)

                errorMessageList = viewModelLifeCycle.errorMessageList
            }

            is ClearancePassengerDocumentState.NavigateBack -> {
                // Focus and keyboard are dropped before the document state is reset and the screen
                // is left.
                focusManager.clearFocus(true)
                softwareKeyboardController?.hide()
                viewModel.resetPassengerDocument()
                onBackClicked()
            }
            is ClearancePassengerDocumentState.Dismiss -> {
                // Dismiss only resets the document state and keeps the user on this screen.
                viewModel.resetPassengerDocument()
            }
            else -> {}
        }
    }

    Column(
        modifier = Modifier
            .automationTag("clearance_edit_document_screen_parent"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives the list all space left above the footer, so the footer stays visible
        // under a long list.
        LazyColumn(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            state = listState,
            contentPadding = PaddingValues(AeroPaddings.padding16),
        ) {
            // At most one of the document notice, the edit notice or the error list shows, in that
            // priority; both notices share a key because they never appear together.
            if (showDocumentNotice) {
                item(key = "notification_item") {
                    // Destination address and contact tracing documents have their own notice
                    // text, and every other type shares the generic document notice.
                    NotificationCard(
                        severity = Severity.Information,
                        text = stringResource(
                            when (document?.documentTypeCode) {
                                CheckListDocumentType.DESTINATION_ADDRESS.documentType ->
                                    R.string.clearance_destination_address_notification
                                CheckListDocumentType.CONTACT_TRACING.documentType ->
                                    R.string.clearance_contact_tracing_notification
                                else -> R.string.clearance_document_notification
                            },
                        ),
                        isDismissible = false,
                    )
                    Spacer(modifier = Modifier.size(AeroDimensions.dimension24))
                }
            } else if (showEditNotice) {
                item(key = "notification_item") {
                    NotificationCard(
                        severity = Severity.Information,
                        text = stringResource(R.string.clearance_document_notification),
                        isDismissible = false,
                    )
                    Spacer(modifier = Modifier.size(AeroDimensions.dimension24))
                }
            } else if (errorMessageList.isNotEmpty()) {
                item(key = "errorList_item") {
                    ClearanceDocumentErrors(errorMessageList)
                }
            }

            // Document-level errors from passengerErrorsFlow are shown apart from the ShowErrors
            // list and can appear together with a notice.
            if (documentErrors.value.isNotEmptyCollection()) {
                item {
                    documentErrors.value?.let { errors ->
                        ErrorNotification(errors)
                    }
                }
            }

            // Edit mode lays out one input per field, keyed by code so each field keeps its
            // remembered state across list changes, while view mode puts all fields into a single
            // grouped card item.
            if (isEditFlagTrue) {
                // hasNextField is false only for the last index; with three fields, indices 0 and
                // 1 get Next and index 2 gets Done.
                itemsIndexed(
                    displayFields,
                    key = { _, field -> "documentField_" + field.code },
                ) { index, field ->
                    ClearanceDocumentField(
                        documentTypeCode = document?.documentTypeCode,
                        field = field,
                        viewModel = viewModel,
                        valueSetViewModel = valueSetViewModel,
                        hasNextField = index < displayFields.lastIndex,
                    )
                }
            } else {
                item {
                    // The save-to-profile field never becomes a card; its stored value is only
                    // used to seed the switch further down.
                    val clearanceFields = displayFields
                        .filter { it.code != ClearanceFieldType.SaveToProfile.fieldName }
                        .map { field ->
                            mapToGroupedCardData(
                                field = field,
                                valueSetViewModel = valueSetViewModel,
                                documentTypeCode = document?.documentTypeCode ?: "",
                            )
                        }

                    GroupedCardList(
                        modifier = Modifier
                            .padding(top = AeroPaddings.padding16),
                        data = clearanceFields,
                    )
                }
            }

            // The save section appears only when the view model allows saving for the current
            // mode.
            if (viewModel.canSaveDocument(isEditFlagTrue)) {
                item(key = "save_to_profile_item") {
                    // Seeded from the document's SaveToProfile field; a missing field or any value
                    // other than true, ignoring case, gives false.
                    val initialSaveToProfile = remember(document?.id) {
                        (
                            document?.fields
                                ?.firstOrNull { it.code == ClearanceFieldType.SaveToProfile.fieldName }
                                ?.value ?: ""
                            ).toBoolean()
                    }
                    // rememberSaveable keyed by document id keeps the user's choice across
                    // configuration changes and starts fresh for a different document.
                    var isSaveToProfileChecked by rememberSaveable(document?.id) {
                        mutableStateOf(initialSaveToProfile)
                    }

                    // Also runs on first composition, pushing the seeded value to the view model
                    // before the user touches the switch.
                    LaunchedEffect(isSaveToProfileChecked) {
                        viewModel.setSaveToProfile(isSaveToProfileChecked)
                    }

                    // Known traveller number documents take the switch title from the field's own
                    // name, and other types use the localized field type name.
                    val saveToProfileTitle =
                        if (document?.documentTypeCode == CheckListDocumentType.KNOWN_TRAVELLER_NUMBER.documentType) {
                            document?.fields
                                ?.firstOrNull { it.code == ClearanceFieldType.SaveToProfile.fieldName }
                                ?.name ?: ""
                        } else {
                            ClearanceFieldType.SaveToProfile.getLocalizedName(LocalContext.current)
                        }

                    ClearanceSaveDocumentSwitchView(
                        isSaveToProfileChecked,
                        saveToProfileTitle,
                        "clearance_edit_document_screen_save_to_profile_switch",
                    ) { newValue ->
                        isSaveToProfileChecked = newValue
                        // Each toggle is tracked for the document type, and the view model is
                        // updated directly here as well as by the effect above.
                        viewModel.trackScanDocumentSelected(document?.documentTypeCode ?: "")
                        viewModel.setSaveToProfile(newValue)
                    }
                }

                // The destination-address switch is an extra item inside the save section, shown
                // only when the view model asks for it.
                if (viewModel.selectDestinationOption()) {
                    item(key = "save_destination_address_to_other_pax_item") {
                        val saveDestinationItemState =
                            viewModel.selectedOptionFlow.collectAsStateWithLifecycle()
                        // The checked state is derived from the selected option's value string; a
                        // null option or any value other than true reads as false.
                        val isSaveDestinationAddressToOtherPax by remember {
                            derivedStateOf {
                                (saveDestinationItemState.value?.value ?: "").toBoolean()
                            }
                        }

                        // Writes the derived value back to the view model whenever it changes,
                        // including on first composition.
                        LaunchedEffect(isSaveDestinationAddressToOtherPax) {
                            viewModel.setOptionValue(isSaveDestinationAddressToOtherPax)
                        }

                        val saveDestinationItemStateText = saveDestinationItemState.value?.name ?: ""

                        ClearanceSaveDocumentSwitchView(
                            isSaveDestinationAddressToOtherPax,
                            saveDestinationItemStateText,
                            "clearance_edit_document_screen_save_destination_address_to_other_pax_switch",
                        ) { isSelected ->
                            viewModel.trackScanDocumentSelected(document?.documentTypeCode ?: "")
                            // The switch keeps no local state, so its checked look changes only
                            // once selectedOptionFlow emits the updated option.
                            viewModel.setOptionValue(isSelected)
                        }
                    }
                }
            }
        }

        // The footer sits outside the LazyColumn, so it stays below the scrolling list.
        ClearanceDocumentFooter(document, viewModel, "clearance_edit_document_screen")

        // The non-null check on first is what makes the !! below hold.
        if (showFieldPickerDialog.first != null && showFieldPickerDialog.second) {
            ClearanceToggleValuePicker(
                showFieldPickerDialog.first!!,
                viewModel,
                "clearance_edit_document_screen",
                displayCountryList,
            )
        }

        if (isErrorDialogVisible) {
            // The main button clears the error and retries updateDocument, while dismissing only
            // clears the error.
            ErrorDialog(
                message = errorMessageDescription,
                onButtonClick = {
                    isErrorDialogVisible = false
                    viewModel.clearError()
                    viewModel.updateDocument()
                },
                onDismiss = {
                    isErrorDialogVisible = false
                    viewModel.clearError()
                },
            )
        }

        // Visibility follows waitingStateFlowValue directly and needs no local state.
        LoadingDialog(
            visible = isLoading,
            loadingText = stringResource(id = R.string.clearance_loading_description),
        )
    }
}

/**
 * Returns the label for the three optional document types that have one; any other type, including
 * null, gives an empty string.
 */
private fun getDocumentTypeLabel(context: Context, documentType: CheckListDocumentType?): String {
    return when (documentType) {
        CheckListDocumentType.CANADIAN_TRAVEL_NUMBER -> {
            context.getString(R.string.clearance_canadian_travel_number_label)
        }

        CheckListDocumentType.KNOWN_TRAVELLER_NUMBER -> {
            context.getString(R.string.clearance_known_traveller_number_label)
        }

        CheckListDocumentType.REDRESS -> {
            context.getString(R.string.clearance_redress_label)
        }

        else -> ""
    }
}

/**
 * Builds one view-mode card row: clearanceFieldValue holds the label shown as the title and
 * clearanceFieldName holds the value shown as the subtitle.
 */
@Composable
private fun mapToGroupedCardData(
    field: ClearanceField,
    valueSetViewModel: ClearanceValueSetViewModel,
    documentTypeCode: String,
): GroupedCardData {
    val context = LocalContext.current
    val fieldType: ClearanceFieldType = field.code.fromFieldName()
    val fieldSuffix = fieldType.getFieldSuffix()
    // Label order: a destination address country gets its dedicated label, contact tracing uses
    // the field's own name for every field, name and number fields of optional-level types use the
    // type label, and the rest use the localized type name.
    val clearanceFieldValue =
        when {
            documentTypeCode == CheckListDocumentType.DESTINATION_ADDRESS.documentType &&
                fieldType == ClearanceFieldType.CountryOfResidence ->
                stringResource(id = R.string.clearance_destination_address_country_label)
            documentTypeCode == CheckListDocumentType.CONTACT_TRACING.documentType -> {
                field.name
            }
            (
                fieldType == ClearanceFieldType.FirstNames ||
                    fieldType == ClearanceFieldType.LastName ||
                    fieldType == ClearanceFieldType.DocumentNumber
                ) &&
                documentTypeCode.findCheckListDocumentType(ClearanceDocumentLevel.OPTIONAL) != null -> {
                getDocumentTypeLabel(
                    context,
                    documentTypeCode.findCheckListDocumentType(ClearanceDocumentLevel.OPTIONAL),
                )
            }
            else -> fieldType.getLocalizedName(context)
        }

    // Display text per type: dates are formatted, gender codes become localized labels, country
    // codes become country names, the other listed text fields show the raw value, and unlisted
    // types show an empty string.
    val clearanceFieldName =
        when (fieldType) {
            ClearanceFieldType.FirstNames, ClearanceFieldType.LastName, ClearanceFieldType.DocumentNumber -> {
                field.value ?: ""
            }

            ClearanceFieldType.DateOfBirth, ClearanceFieldType.ExpiryDate -> {
                valueSetViewModel.formatDate(field.value, field.format)
            }

            ClearanceFieldType.Gender -> {
                field.value?.findByCode()?.getLocalizedLabel(context) ?: ""
            }

            ClearanceFieldType.IssuingCountry, ClearanceFieldType.Nationality, ClearanceFieldType.CountryOfResidence -> {
                valueSetViewModel.getCountryName(field.value ?: "")
            }

            ClearanceFieldType.HouseNumber,
            ClearanceFieldType.City,
            ClearanceFieldType.State,
            ClearanceFieldType.PostalCode,
            ClearanceFieldType.PrimaryPhoneNumber,
            ClearanceFieldType.Email,
            -> field.value ?: ""

            else -> ""
        }
    // The automation tag uses the same prefix and suffix as the edit-mode input, so a field
    // carries the same tag in both modes.
    return GroupedCardData(
        titleText = clearanceFieldValue,
        titleTextColor = TrinityTheme.aeroColors.text.secondary,
        titleTextType = AeroTextType.Label.MD.Regular,
        subtitleText = clearanceFieldName,
        subtitleTextColor = TrinityTheme.aeroColors.text.primary,
        subTitleTextType = AeroTextType.Body.SM.Medium,
        automationTag = "clearance_edit_document_screen".plus(fieldSuffix),
    )
}

/**
 * Suffix appended to clearance_edit_document_screen for automation tags; every type without its
 * own suffix shares the bare prefix.
 */
private fun ClearanceFieldType.getFieldSuffix(): String {
    return when (this) {
        ClearanceFieldType.FirstNames -> "_firstName"
        ClearanceFieldType.LastName -> "_lastName"
        ClearanceFieldType.DocumentNumber -> "_number"
        ClearanceFieldType.DateOfBirth -> "_dob"
        ClearanceFieldType.ExpiryDate -> "_expiryDate"
        ClearanceFieldType.Gender -> "_gender"
        ClearanceFieldType.IssuingCountry -> "_issuing_country"
        ClearanceFieldType.Nationality -> "_nationality"
        ClearanceFieldType.CountryOfResidence -> "_cor"
        ClearanceFieldType.HouseNumber -> "_houseNumber"
        ClearanceFieldType.City -> "_city"
        ClearanceFieldType.State -> "_state"
        ClearanceFieldType.PostalCode -> "_postalCode"
        ClearanceFieldType.PrimaryPhoneNumber -> "_primaryPhoneNumber"
        ClearanceFieldType.Email -> "_email"
        else -> ""
    }
}
