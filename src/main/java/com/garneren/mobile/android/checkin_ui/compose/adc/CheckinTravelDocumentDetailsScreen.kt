/*
 * Renders the check-in travel document details screen, where the title, body, footer and side
 * effects all depend on the display mode of the view model's current display document. Derived
 * states read the selected passenger, the display document, its document code, field validity,
 * loading state and error text from the view model. A LaunchedEffect keyed on the display mode
 * starts a scan, leaves the screen or prefills a new document. The footer's save action first
 * finalizes a scan or an edit, then chooses an add or update request and sends the selected
 * document to the view model. One local flag serves as both the preview toggle and the
 * save-to-profile choice.
 */
package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentCode
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentType
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.interfaces.DocumentScannerCallbacks
import com.garneren.mobile.android.checkin_ui.model.ADCDocument
import com.garneren.mobile.android.checkin_ui.model.CheckinFieldsEventType
import com.garneren.mobile.android.checkin_ui.model.DocumentDisplayMode
import com.garneren.mobile.android.checkin_ui.model.DocumentFieldType
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinAdcViewModel
import com.garneren.mobile.android.ui.base.compose.backhandler.BackHandler
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.HorizontalStepperComponent
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

@Composable
fun CheckinTravelDocumentDetailsScreen(
    showStepper: Boolean = false,
    viewModel: CheckinAdcViewModel,
    onAddSecondaryDocument: () -> Unit,
    onSelection: ((CheckinFieldsEventType) -> Unit),
    callback: DocumentScannerCallbacks,
    onBackPress: () -> Unit
) {
    // Each derivedStateOf re-evaluates when snapshot state read inside its lambda changes, and it
    // notifies readers only when the computed value differs.
    val selectedPassenger = remember { derivedStateOf { viewModel.adcPassengerUiState.selectedPax } }

    val displayDocument = remember { derivedStateOf { viewModel.adcDisplayTravelDocument } }

    // Null when there is no selected document or its type has no code; the title then falls back
    // to the generic string and the edit form is not shown.
    val documentCode = remember { derivedStateOf { displayDocument.value.selectedDocument?.documentType?.code } }

    val isFooterEnabled = remember { derivedStateOf { viewModel.hasValidDocumentFields() } }
    val isLoading = remember { derivedStateOf {
        viewModel.isLoading()
    } }
    val errorText = remember { derivedStateOf { viewModel.getErrorMessage() } }

    // Starts true, so the save-to-profile toggle begins checked; this same value is sent as
    // shouldSaveToProfile when saving.
    val isPreviewVisible = remember { mutableStateOf(true) }

    BackHandler(onBack = onBackPress)

    val scrollState = rememberScrollState()

    // Because the effect is keyed on the display mode, it reruns only when the mode changes, not
    // on other edits to the document.
    LaunchedEffect(displayDocument.value.displayMode) {
        when (displayDocument.value.displayMode) {
            DocumentDisplayMode.SCAN -> {
                // Passes the enum constant's name to the scanner callback, for example "PASSPORT";
                // with no document code nothing is scanned.
                displayDocument.value.selectedDocument?.documentType?.code?.name?.let {
                    callback.onDocumentScanned(it)
                }
            }
            DocumentDisplayMode.CANCEL -> {
                onBackPress()
            }
            DocumentDisplayMode.ADD -> {
                documentCode.value?.let { currentDocCode ->
                    val fromDoc = displayDocument.value.selectedDocument?.applicableForCountry?.code
                    // The applicable country comes from the selected document first, otherwise
                    // from the passenger's first secondary-document country. If both are null,
                    // only the prefill runs.
                    val appCountry = fromDoc ?: selectedPassenger.value?.secondaryDocApplicableCountryList?.firstOrNull()
                    // The country is written after the prefill, so it is applied on top of
                    // whatever the prefill sets.
                    viewModel.prefillDocument(currentDocCode)
                    appCountry?.let { code ->
                        viewModel.updateDocumentField(CheckinDocumentType(currentDocCode), DocumentFieldType.APPLICABLE_COUNTRY, code)
                    }
                }
            }
            else -> {}
        }
    }

    AppScaffold(
        topBar = {
            val appBarTitle = when(documentCode.value) {
                // Primary documents are titled with the view model's field value for the code, or
                // an empty string if that is null.
                CheckinDocumentCode.PASSPORT, CheckinDocumentCode.IDENTITY_CARD -> {
                    documentCode.value?.let { viewModel.getDocumentFieldValue(it) } ?: ""
                }
                CheckinDocumentCode.VISA, CheckinDocumentCode.PERMANENT_RESIDENT_CARD -> {
                    // In SELECT mode, visas and resident cards show the country-selection title
                    // instead of the field value.
                    if (displayDocument.value.displayMode == DocumentDisplayMode.SELECT) {
                        stringResource(R.string.checkin_travel_document_select_country_title)
                    } else {
                        documentCode.value?.let { viewModel.getDocumentFieldValue(it) } ?: ""
                    }
                }
                else -> stringResource(R.string.checkin_travel_document_details_title)
            }

            TrinityAppBar(
                modifier = Modifier
                    .automationTag(tag = "checkin_travel_doc_detail_screen_header"),
                title = appBarTitle,
                onNavigationClick = onBackPress,
                scrollState = scrollState,
                actions = {
                    if (displayDocument.value.displayMode == DocumentDisplayMode.VIEW) {
                        // The edit action appears only in VIEW mode. Switching to EDIT replaces
                        // the body with the edit form and sends the footer's save through
                        // confirmEdit.
                        fun startEditing() {
                            viewModel.updateDisplayDocument(DocumentDisplayMode.EDIT)
                        }
                        AppText(
                            modifier = Modifier
                                .clickableDebounce { startEditing() }
                                .padding(AeroPaddings.padding16),
                            text = stringResource(R.string.checkin_travel_document_edit),
                            type = AeroTextType.Body.MD.Bold,
                            color = TrinityTheme.aeroColors.text.link
                        )
                    }
                }
            )
        },
        content = {
            fun onPreviewDocument() {
                // Flips the shared flag that the preview passes back as its save-to-profile state.
                isPreviewVisible.value = !isPreviewVisible.value
            }
            fun onPreviewReplaceDocument() {
                // May pass a null code when the display document has no type code.
                viewModel.viewScreen(documentCode.value)
            }
            fun onEdit() {
                // Toggles the same flag as the preview, so the checked state carries over between
                // VIEW and EDIT.
                isPreviewVisible.value = !isPreviewVisible.value
            }
            fun onSelectCountry() {
                // Compares type codes case-insensitively, so a stored "visa" matches VISA. An
                // existing document of that type hands off to onAddSecondaryDocument. Otherwise
                // the mode switches to ADD, which triggers the prefill in the effect above.
                if (viewModel.travelDocuments.value.any { passengerDoc -> passengerDoc.typeCode.equals(documentCode.value?.code, ignoreCase = true) }) {
                    onAddSecondaryDocument()
                } else {
                    viewModel.updateDisplayDocument(DocumentDisplayMode.ADD)
                }
            }
            fun onCloseDialog() {
                // Used by both the dialog button and dismissal, so either path clears the error.
                viewModel.clearUiState()
            }

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(TrinityTheme.aeroColors.background.primary),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The stepper always shows two of three segments completed.
                if (showStepper) {
                    HorizontalStepperComponent(
                        segments = 3,
                        completed = 2
                    )
                }
                Column(
                    modifier = Modifier
                        .safeDrawingPadding()
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Modes without a branch here, including SCAN and CANCEL, render an empty body
                    // while the effect handles them.
                    when (displayDocument.value.displayMode) {
                        DocumentDisplayMode.VIEW -> {
                            CheckinScanPreviewDocumentDetails(
                                viewModel = viewModel,
                                isSaveToProfileChecked = isPreviewVisible.value,
                                onToggleSaveButton = ::onPreviewDocument,
                                userLandsOnCheckinScanPreviewScreen = ::onPreviewReplaceDocument
                            )
                        }
                        DocumentDisplayMode.EDIT, DocumentDisplayMode.ADD -> {
                            // The edit form is skipped entirely when there is no document code.
                            documentCode.value?.let {
                                CheckinEditTravelDocumentDetails(
                                    docDisplayMode = displayDocument.value.displayMode,
                                    viewModel = viewModel,
                                    isChecked = isPreviewVisible.value,
                                    onToggleSaveButton = ::onEdit,
                                    onSelection = { eventType -> eventType?.let(onSelection) }
                                )
                            }
                        }
                        DocumentDisplayMode.SELECT -> {
                            CheckinDocumentCountrySelector(
                                viewModel = viewModel,
                                onCountrySelection = ::onSelectCountry
                            )
                        }
                        else -> {}
                    }

                    // Shown while hasDataError() is true, which is read directly from the view
                    // model. Without an error message from the view model, the generic error text
                    // is used.
                    showDialog(
                        title = stringResource(R.string.checkin_travel_document_error_title),
                        text = errorText.value ?: stringResource(R.string.checkin_travel_document_error_message),
                        buttons = listOf(
                            DialogButton(
                                buttonText = stringResource(R.string.checkin_travel_document_error_button),
                                onClick = { onCloseDialog() }
                            )
                        ),
                        dismissOnBackPress = true,
                        isShown = viewModel.hasDataError(),
                        onDismiss = { onCloseDialog() }
                    )

                    // Overlays the content whenever the derived loading state is true.
                    LoadingDialog(
                        visible = isLoading.value,
                        loadingText = stringResource(R.string.checkin_travel_document_loading)
                    )
                }
            }
        },
        bottomBar = {
            fun onSaveDocument() {
                // VIEW saves the scan and EDIT confirms the edit, each with the code string or an
                // empty string. ADD does neither before the submission below.
                when (displayDocument.value.displayMode) {
                    DocumentDisplayMode.VIEW -> {
                        viewModel.saveScan(
                            documentCode.value?.code ?: ""
                        )
                    }
                    DocumentDisplayMode.EDIT -> {
                        viewModel.confirmEdit(
                            documentCode.value?.code ?: ""
                        )
                    }
                    else -> {}
                }

                // Submit new document
                val currentDisplayDocument = displayDocument.value.selectedDocument
                // Runs after the mode-specific step in every mode that shows the footer. Nothing
                // is submitted when there is no selected document.
                currentDisplayDocument?.let { newDocument ->
                    val currentDocCode = documentCode.value
                    // Only passports and identity cards are primary. Every other code, including
                    // null, takes the secondary pair.
                    val isPrimary = (currentDocCode == CheckinDocumentCode.PASSPORT) || (currentDocCode == CheckinDocumentCode.IDENTITY_CARD)
                    val passport = Pair(ADCDocument.ADC_ADD_PRIMARY_DOCUMENT, ADCDocument.ADC_UPDATE_PRIMARY_DOCUMENT)
                    val visa = Pair(ADCDocument.ADC_ADD_SECONDARY_DOCUMENT, ADCDocument.ADC_UPDATE_SECONDARY_DOCUMENT)
                    val documentToSend = if (isPrimary) {
                        // Example: a passport for a passenger flagged as missing a primary
                        // document sends ADC_ADD_PRIMARY_DOCUMENT; otherwise it sends
                        // ADC_UPDATE_PRIMARY_DOCUMENT.
                        if (selectedPassenger.value?.isMissingPrimaryDocument == true) {
                            passport.first
                        } else {
                            passport.second
                        }
                    } else {
                        // A secondary document is added only when one is missing and the mode is
                        // not EDIT. For instance, a visa edited in EDIT mode always sends
                        // ADC_UPDATE_SECONDARY_DOCUMENT.
                        if (selectedPassenger.value?.isMissingSecondaryDocument == true && displayDocument.value.displayMode != DocumentDisplayMode.EDIT) {
                            visa.first
                        } else {
                            visa.second
                        }
                    }
                    // A null code skips the save, even though a request type was already chosen
                    // above.
                    currentDocCode?.let { currentDocCode ->
                        viewModel.saveTravelDocument(
                            detailsToUpdate = documentToSend,
                            checkinTravelDocument = newDocument,
                            docType = currentDocCode,
                            shouldSaveToProfile = isPreviewVisible.value
                        )
                    }
                }
            }

            if (displayDocument.value.displayMode != DocumentDisplayMode.SELECT) {
                // The footer is hidden in SELECT mode, where picking a country moves the flow on.
                // It is enabled only while hasValidDocumentFields() holds.
                AppBottomActionWrapperComposable {
                    CheckinDocumentFooter(
                        enabled = isFooterEnabled.value,
                        updatePassenger = ::onSaveDocument,
                        automationTag = "checkin_travel_doc_detail_screen_footer"
                    )
                }
            }
        },
    )
}
