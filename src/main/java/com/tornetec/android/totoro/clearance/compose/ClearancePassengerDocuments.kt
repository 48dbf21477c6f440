/*
 * Renders a passenger's clearance checklist as a scrolling list of document cards and routes the
 * user to the add, edit, delete and saved-document flows. ClearancePassengerDocuments reads the
 * view model's saved-document, selected-passenger and delete states, navigates or shows dialogs
 * from them, and turns the selected passenger into checklist items. ClearanceDocumentUiItem
 * collects the API-error and delete-confirmation flows into local dialog state and lays the items
 * out in a fixed order of sections, each built from DocumentCard with a required (add) body, a
 * present-document body or an edit footer. Every edit action selects the document id, calls
 * onEditDocumentClick and then navigates via onAddDocClicked, while delete buttons only call
 * onDeleteDocumentConfirmed. DeleteDialog is shown only when the confirmation flow emits an id,
 * and its confirm button is what calls removeDocument.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.AppDialogBox
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.model.ClearanceDocumentLevel
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType
import com.tornetec.android.totoro.clearance.model.ClearanceStatusIndicator
import com.tornetec.android.totoro.clearance.model.DisplayType
import com.tornetec.android.totoro.clearance.model.getFromTypeValue
import com.tornetec.android.totoro.clearance.model.toCheckListDocumentType
import com.tornetec.android.totoro.clearance.state.ClearancePassengerDataState
import com.tornetec.android.totoro.clearance.state.ClearancePassengerDocumentState
import com.tornetec.android.totoro.clearance.state.ClearancePassengerSavedDocuments
import com.tornetec.android.totoro.clearance.util.indicator
import com.tornetec.android.totoro.clearance.util.toChecklistItem
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceValueSetViewModel
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel
import com.tornetec.android.totoro.util.extensions.getErrorMessage
import kotlinx.coroutines.launch

/**
 * Prefix for the automation tags on the passenger name and body text, giving for example
 * "clearance_pax_documents_screen_pax_name".
 */
private const val CLEARANCE_PAX_DOCS_SCREEN_TAG =
    "clearance_pax_documents_screen"

/**
 * The constants below are testTagLabel values passed to DocumentCard, one per section. The PRESENT
 * ones label cards that show stored data, and the REQUIRED ones label add-document empty states.
 */
private const val CLEARANCE_PAX_PRESENT_PRIMARY_DOCUMENT =
    "pax_present_primary_doc"
private const val CLEARANCE_PAX_PRESENT_COUNTRY_OF_RESIDENCE =
    "pax_present_cor"
private const val CLEARANCE_PAX_PRESENT_CONTACT_DETAILS =
    "pax_present_contact_details"
private const val CLEARANCE_PAX_PRESENT_DESTINATION_ADDRESS =
    "pax_present_destination_address"
private const val CLEARANCE_PAX_REQUIRED_PRIMARY_DOCUMENT =
    "pax_required_primary_doc"
private const val CLEARANCE_PAX_REQUIRED_COUNTRY_OF_RESIDENCE =
    "pax_required_cor"
private const val CLEARANCE_PAX_REQUIRED_CONTACT_DETAILS =
    "pax_required_contact_details"
private const val CLEARANCE_PAX_REQUIRED_DESTINATION_ADDRESS =
    "pax_required_destination_address"
private const val CLEARANCE_PAX_OPTIONAL_DOCUMENT =
    "pax_optional_doc"
private const val CLEARANCE_PAX_SECONDARY_DOC =
    "pax_secondary_doc"

/**
 * CLEARANCE Entry Screen that Lists All CheckList Document
 */
@Composable
fun ClearancePassengerDocuments(
    viewModel: ClearanceViewModel,
    valueSetViewModel: ClearanceValueSetViewModel,
    onBackClicked: () -> Unit,
    onShowSavedDocClicked: () -> Unit,
    onAddDocClicked: () -> Unit,
    onAddPrimaryDocClicked: () -> Unit
) {
    // These three values drive the screen. The saved-document state steers navigation, the
    // selected passenger feeds the checklist, and the delete state picks between an error dialog,
    // navigating back or a reset.
    val savedDocumentState = viewModel.profileSavedDocumentsState.data
    val selectedPassengerState = viewModel.selectedPassenger.data
    val documentDeleteState = viewModel.profileDocumentDeleteState.documentState
    // Enabled unconditionally, so the system back gesture and the app bar arrow both end in the
    // same onBackClicked.
    BackHandler(true, onBackClicked)

    // The Unit key sends the screen-view event once each time the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.onScreenView("checklist_passenger_checklist")
    }

    // Re-runs whenever savedDocumentState changes. A SavedDocuments result opens the saved list,
    // NoSavedDocument drops the list and starts an add flow, and every other state is ignored.
    LaunchedEffect(savedDocumentState) {
        when (savedDocumentState) {
            is ClearancePassengerSavedDocuments.SavedDocuments -> {
                // A null or empty list does not open the saved-document list, so the user stays on
                // the checklist.
                if (savedDocumentState.docList.isNotNullOrEmpty())
                    onShowSavedDocClicked.invoke()
            }

            is ClearancePassengerSavedDocuments.NoSavedDocument -> {
                // The saved list is dismissed before routing, so the add flow starts from this
                // screen and not from the list.
                viewModel.dismissSavedDocumentList()
                // Only codes that map to a PRIMARY-level checklist type, with scanning enabled, go
                // to the primary (scan) flow. For example, a primary code with scanning disabled,
                // or any non-primary code, goes to onAddDocClicked.
                if ((savedDocumentState.docType.code.toCheckListDocumentType(
                        ClearanceDocumentLevel.PRIMARY
                    ) != null) && viewModel.isScanEnabled()
                ) onAddPrimaryDocClicked() else onAddDocClicked()
            }

            else -> {

            }
        }
    }

    // The app bar's back arrow uses the same onBackClicked as the BackHandler above.
    AppScaffold(
        modifier = Modifier
            .background(TrinityTheme.colors.backgroundTinted)
            .fillMaxSize(),
        topBar = {
            TrinityAppBar(
                title = stringResource(R.string.mmb_checklist_mainscreen_title),
                onBackClick = { onBackClicked() },
            )
        },
    ) {
        // All delete error messages appear in one dialog separated by blank lines, so ["A", "B"]
        // is shown as "A\n\nB". Closing the dialog clears the state through dismissDeleteDocError.
        if (documentDeleteState is ClearancePassengerDocumentState.ShowErrors) {
            ErrorDialog(
                errorMessage = documentDeleteState.errorMessageList.joinToString(separator = "\n\n")
            ) {
                viewModel.dismissDeleteDocError()
            }
        } else if (documentDeleteState is ClearancePassengerDocumentState.NavigateBack) {
            // Keyed on the state instance, so the reset and the back navigation run once per
            // NavigateBack value and not on every recomposition. The state is cleared before
            // leaving the screen.
            LaunchedEffect(documentDeleteState) {
                viewModel.dismissDeleteDocError()
                onBackClicked.invoke()
            }
        } else if (documentDeleteState is ClearancePassengerDocumentState.Dismiss) {
            viewModel.dismissDeleteDocError()
        }
        // Only a Selected passenger produces content. Any other state leaves the scaffold body
        // empty.
        when (val passenger = selectedPassengerState) {
            is ClearancePassengerDataState.Selected -> {
                // Keyed on the Selected value, so the checklist is rebuilt only when a different
                // passenger value arrives, not on unrelated recompositions.
                val checkList by remember(passenger) {
                    derivedStateOf {
                        passenger
                            .passenger
                            .toChecklistItem(
                                isLoggedInUser = viewModel.isLoggedInUser()
                            )
                    }
                }

                // checkList may be null. ClearanceDocumentUiItem then renders an empty list and
                // only the dialogs can appear.
                ClearanceDocumentUiItem(
                    checkList,
                    viewModel = viewModel,
                    valueSetViewModel = valueSetViewModel,
                    onAddDocClicked = onAddDocClicked
                )
            }

            else -> Unit
        }
    }
}

/**
 * Builds the sections in this order: passenger title, error notifications, primary empty state,
 * saved passport and ID cards, country-of-residence empty state and card, the secondary group,
 * destination address, contact details, and the optional group. Each section is skipped when it
 * has no matching items. The delete, error and loading dialogs are drawn after the list, outside
 * it.
 */
@Composable
private fun ClearanceDocumentUiItem(
    checklistItems: List<ChecklistItem>?,
    viewModel: ClearanceViewModel,
    valueSetViewModel: ClearanceValueSetViewModel,
    onAddDocClicked: () -> Unit
) {
    // Captured during composition because the error collector runs in a coroutine, which cannot
    // read composition locals.
    val context = LocalContext.current
    // Dialog flags and texts use remember, not rememberSaveable, so they survive recomposition but
    // reset if the composable is recreated.
    val showDeleteConfirmation = remember { mutableStateOf(false) }
    // Holds the id last emitted by the confirmation flow. DeleteDialog reads it only while
    // showDeleteConfirmation is true.
    val deleteDocumentId = remember { mutableStateOf("") }
    // Starts as false, so no loading dialog is shown until the flow emits.
    val loading = viewModel.loadingStateFlow.collectAsStateWithLifecycle(false)
    val showErrorDialog = remember { mutableStateOf(false) }
    val errorMessageDescription = remember { mutableStateOf("") }
    // Captured here so both collectors can pause while the lifecycle is below STARTED.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Both flows are collected only while the lifecycle is at least STARTED
    LaunchedEffect(Unit) {
        // Launched in the effect's scope, so the collector is cancelled when this composable
        // leaves composition.
        launch {
            // Each emission replaces the message. A null exception yields an empty description,
            // which also hides the dialog, so emitting null closes it.
            viewModel.apiException
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    val description = it?.getErrorMessage(context)
                    errorMessageDescription.value = description.orEmpty()
                    showErrorDialog.value = errorMessageDescription.value.isNotNullOrEmpty()
                }
        }
    }
    // An emitted document id opens the delete confirmation. A null emission stores "" and closes
    // the dialog.
    LaunchedEffect(Unit) {
        launch {
            viewModel.profileDeleteDocumentConfirmationState
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    showDeleteConfirmation.value = it.isNotNullOrEmpty()
                    deleteDocumentId.value = it ?: ""
                }
        }
    }

    // Each section below adds zero or more lazy items. Their order in this block is their order on
    // screen.
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = AeroSpacings.aero_space_md)
            .fillMaxSize()
    ) {

        // Only the first name item is used. The title row appears only if its passengerId is
        // non-null, and the converted id is used to look up the status icon.
        checklistItems?.filterIsInstance<ChecklistItem.ChecklistPassengerNameItem>()?.firstOrNull()
            ?.let { nameItem ->
                nameItem.passengerId?.toInt()?.let { passengerId ->
                    item {
                        ClearancePassengerTitle(
                            item = nameItem,
                            iconId = viewModel.getPassengerStatusIcon(passengerId)
                        )
                    }
                }
            }

        // Each error item with non-null errors gets its own notification, with the single errors
        // value wrapped in a one-element list.
        checklistItems?.filterIsInstance<ChecklistItem.ChecklistErrorNotificationItem>()
            ?.forEach { errorItem ->
                errorItem.errors?.let { errors ->
                    item {
                        ErrorNotification(errorList = listOf(errors))
                    }
                }
            }

        //Primary Document Add Empty State
        checklistItems?.filterIsInstance<ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem>()
            ?.firstOrNull {
                // Takes only the first add item of type PRIMARY_DOC, PASSPORT or IDENTITY_CARD, so
                // at most one primary empty state is shown even if several match.
                it.documentType in listOf(
                    CheckListDocumentType.PRIMARY_DOC,
                    CheckListDocumentType.PASSPORT,
                    CheckListDocumentType.IDENTITY_CARD
                )
            }
            ?.let { addItem ->
                item {
                    DocumentCard(
                        testTagLabel = CLEARANCE_PAX_REQUIRED_PRIMARY_DOCUMENT,
                        indicator = addItem.indicator,
                        title = R.string.mmb_checklist_clearance_title_primary_doc
                    ) {
                        // This section passes true as the first argument where every other section
                        // passes false. Its second callback is a no-op.
                        RequiredDocumentCardBody(
                            true,
                            addItem,
                            { viewModel.onAddDocumentClick(addItem.documentType) },
                            {}
                        )
                    }
                }
            }

        // Saved Passport Document
        checklistItems?.filterIsInstance<ChecklistItem.ChecklistDocument.ChecklistDocumentItem>()
            ?.filter {
                // Unlike the empty state, every saved passport or identity card gets its own card.
                // Saved items of type PRIMARY_DOC are not matched here.
                it.documentType in listOf(
                    CheckListDocumentType.PASSPORT,
                    CheckListDocumentType.IDENTITY_CARD
                )
            }?.forEach { document ->
                item {
                    // The issuing-country field value, or "" when absent, is looked up in the
                    // value set to get the name that is displayed.
                    val issuingCountry = document.fields
                        .getFromTypeValue(fieldType = ClearanceFieldType.IssuingCountry).orEmpty()
                        .let {
                            valueSetViewModel.getSelectedValue(valueSetId = it)
                        }
                    // The format comes from the first field whose code equals the ExpiryDate field
                    // name, ignoring case. If no field matches, the formatter is null.
                    val expiryDate = valueSetViewModel.getFormattedDate(
                        value = document.fields.getFromTypeValue(ClearanceFieldType.ExpiryDate).orEmpty(),
                        dateFormatter = document.fields
                            .firstOrNull {
                                it.code.equals(
                                    ClearanceFieldType.ExpiryDate.fieldName,
                                    true
                                )
                            }?.format
                    )
                    DocumentCard(
                        testTagLabel = CLEARANCE_PAX_PRESENT_PRIMARY_DOCUMENT,
                        indicator = document.indicator,
                        title = R.string.mmb_checklist_clearance_title_primary_doc
                    ) {
                        // Edit selects the document and flags edit mode before onAddDocClicked
                        // navigates to the form. Delete only asks for confirmation through the
                        // view model, and removal happens in DeleteDialog.
                        PresentDocumentCardBody(
                            item = document,
                            countryOfIssue = issuingCountry,
                            documentExpiryDate = expiryDate,
                            onEditClicked = {
                                viewModel.setSelectedPresentDocument(document.documentId)
                                viewModel.onEditDocumentClick()
                                onAddDocClicked()
                            },
                            onDeleteClicked = {
                                viewModel.onDeleteDocumentConfirmed(document.documentId)
                            }
                        )
                    }
                }
            }

        //country of residence document Add Empty State
        checklistItems?.filterIsInstance<ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem>()
            ?.firstOrNull {
                // Only the first country-of-residence add item is shown. The residence card below
                // comes from a separate ChecklistCoRItem, so both can appear.
                it.documentType == CheckListDocumentType.COUNTRY_OF_RESIDENCE
            }
            ?.let { addItem ->
                item {
                    DocumentCard(
                        testTagLabel = CLEARANCE_PAX_REQUIRED_COUNTRY_OF_RESIDENCE,
                        indicator = addItem.indicator,
                        title = R.string.mmb_checklist_clearance_title_cor
                    ) {
                        RequiredDocumentCardBody(
                            false,
                            addItem,
                            { viewModel.onAddDocumentClick(CheckListDocumentType.COUNTRY_OF_RESIDENCE) },
                            {}
                        )
                    }
                }
            }

        //country of residence document Item
        checklistItems?.filterIsInstance<ChecklistItem.ChecklistCoRItem>()
            ?.firstOrNull()
            ?.let { corItem ->
                item {
                    // The country name is resolved from the CountryOfResidence field value, with
                    // "" passed when the field is missing.
                    ClearancePassengerCountryOfResidenceCard(
                        viewModel = viewModel,
                        countryName = valueSetViewModel.getSelectedValue(
                            valueSetId = corItem.fields
                                .getFromTypeValue(fieldType = ClearanceFieldType.CountryOfResidence).orEmpty()
                        ),
                        item = corItem,
                        onAddDocClicked = onAddDocClicked
                    )
                }
            }

        //Second Secondary Document / Visa / Pr Add Empty and  Secondary Document Items
        checklistItems?.filter {
            (it is ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem &&
                    it.documentType in listOf(
                CheckListDocumentType.SECONDARY_DOC,
                CheckListDocumentType.VISA,
                CheckListDocumentType.PR
            )) || it is ChecklistItem.ChecklistDocument.ChecklistSecondaryDocumentItem
        }?.let { secondaryDocList ->
            if (secondaryDocList.isNotEmpty()) {
                // One card holds every VISA, PR and SECONDARY_DOC add item together with all saved
                // secondary documents. Nothing is added when that list is empty.
                item {
                    ClearancePassengerSecondaryDocumentCard(
                        viewModel,
                        valueSetViewModel,
                        secondaryDocList,
                        onAddDocClicked
                    )
                }
            }
        }

        //Destination Address document Add Empty State
        checklistItems?.filterIsInstance<ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem>()
            ?.firstOrNull {
                // Only the first destination-address add item is shown.
                it.documentType == CheckListDocumentType.DESTINATION_ADDRESS
            }
            ?.let { addItem ->
                item {
                    // Both add callbacks target fixed types, here DESTINATION_ADDRESS, rather than
                    // the item's own documentType.
                    DocumentCard(
                        testTagLabel = CLEARANCE_PAX_REQUIRED_DESTINATION_ADDRESS,
                        indicator = addItem.indicator,
                        title = R.string.mmb_checklist_clearance_title_destination_address
                    ) {
                        RequiredDocumentCardBody(
                            false,
                            addItem,
                            { viewModel.onAddDocumentClick(CheckListDocumentType.DESTINATION_ADDRESS) },
                            {}
                        )
                    }
                }
            }

        //Destination document document Item
        checklistItems?.filterIsInstance<ChecklistItem.ChecklistDestinationAddressItem>()
            ?.firstOrNull()
            ?.let { addressItem ->
                item {
                    // The saved destination address shows only the footer with update and delete
                    // links, without field values.
                    DocumentCard(
                        testTagLabel = CLEARANCE_PAX_PRESENT_DESTINATION_ADDRESS,
                        indicator = addressItem.indicator,
                        title = R.string.mmb_checklist_clearance_title_destination_address
                    ) {
                        // Edit and delete follow the same select, flag-edit, navigate and confirm
                        // sequence as the saved passport cards.
                        DocumentEditFooter(
                            modifyLabel = addressItem.updateLink,
                            removeLabel = addressItem.deleteLink,
                            onEditClicked = {
                                viewModel.setSelectedPresentDocument(addressItem.documentId)
                                viewModel.onEditDocumentClick()
                                onAddDocClicked()
                            },
                            onDeleteClicked = {
                                viewModel.onDeleteDocumentConfirmed(addressItem.documentId)
                            }
                        )
                    }
                }
            }

        //Contact tracing document Add Empty State
        checklistItems?.filterIsInstance<ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem>()
            ?.firstOrNull {
                // Only the first CONTACT_TRACING add item is shown, titled as contact details.
                it.documentType == CheckListDocumentType.CONTACT_TRACING
            }
            ?.let { addItem ->
                item {
                    DocumentCard(
                        testTagLabel = CLEARANCE_PAX_REQUIRED_CONTACT_DETAILS,
                        indicator = addItem.indicator,
                        title = R.string.mmb_checklist_clearance_title_contact_details
                    ) {
                        RequiredDocumentCardBody(
                            false,
                            addItem,
                            { viewModel.onAddDocumentClick(CheckListDocumentType.CONTACT_TRACING) },
                            {}
                        )
                    }
                }
            }

        //Contact Details document document Item
        checklistItems?.filterIsInstance<ChecklistItem.ChecklistContactDetailsItem>()
            ?.firstOrNull()
            ?.let { contactItem ->
                item {
                    // The saved contact details, like the address, show only the edit footer.
                    DocumentCard(
                        testTagLabel = CLEARANCE_PAX_PRESENT_CONTACT_DETAILS,
                        indicator = contactItem.indicator,
                        title = R.string.mmb_checklist_clearance_title_contact_details
                    ) {
                        DocumentEditFooter(
                            modifyLabel = contactItem.updateLink,
                            removeLabel = contactItem.deleteLink,
                            onEditClicked = {
                                viewModel.setSelectedPresentDocument(contactItem.documentId)
                                viewModel.onEditDocumentClick()
                                onAddDocClicked()
                            },
                            onDeleteClicked = {
                                viewModel.onDeleteDocumentConfirmed(contactItem.documentId)
                            }
                        )
                    }
                }
            }

        //Optional  Document Section
        checklistItems?.filter {
                (it is ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem &&
                        it.documentType in listOf(
                    CheckListDocumentType.OPTIONAL_DOC,
                    CheckListDocumentType.CANADIAN_TRAVEL_NUMBER,
                    CheckListDocumentType.KNOWN_TRAVELLER_NUMBER,
                    CheckListDocumentType.REDRESS
                )) || it is ChecklistItem.ChecklistDocument.ChecklistOptionalDocumentItem
            }?.let { optionalDocumentList ->
                if (optionalDocumentList.isNotNullOrEmpty()) {
                    // One card gathers the OPTIONAL_DOC, CANADIAN_TRAVEL_NUMBER,
                    // KNOWN_TRAVELLER_NUMBER and REDRESS add items and all saved optional
                    // documents. Nothing is added when that list is empty.
                    item {
                        ClearancePassengerOptionalDocumentCard(viewModel, optionalDocumentList, onAddDocClicked)
                    }
                }
            }


    }

    // The dialog uses the id most recently emitted by the confirmation flow.
    if (showDeleteConfirmation.value) DeleteDialog(deleteDocumentId.value, viewModel)
    // Closing the dialog clears the local message and flag, and resets the error in the view
    // model.
    if (showErrorDialog.value) ErrorDialog(errorMessageDescription.value) {
        showErrorDialog.value = false
        errorMessageDescription.value = ""
        viewModel.resetApiError()
    }
    // Shown while loadingStateFlow is true and hidden otherwise, including before its first
    // emission.
    LoadingDialog(
        show = loading.value,
        message = stringResource(id = R.string.generic_loading)
    )
}

/**
 * Picks the secondary card title. With only saved documents, any saved VISA gives the visa title,
 * otherwise the PR title. With only add items, [PR] gives the PR title, [VISA] the visa title, and
 * [SECONDARY_DOC] or [VISA, PR] the combined title. With both lists present, saved [VISA] plus add
 * [PR] gives the combined title. When both lists are empty, the else branch returns the PR title.
 */
@Composable
private fun getSecondaryDocumentTitle(
    secondaryDocs: List<ChecklistItem.ChecklistDocument.ChecklistSecondaryDocumentItem>,
    secondaryAddDocs: List<ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem>
): Int = when {
    // Any saved set without a VISA counts as PR, so saved [PR] gives the PR title.
    secondaryDocs.isNotEmpty() && secondaryAddDocs.isEmpty() -> {
        if (secondaryDocs.any { it.documentType == CheckListDocumentType.VISA })
            R.string.mmb_checklist_clearance_title_visa
        else R.string.mmb_checklist_clearance_title_prc
    }

    // SECONDARY_DOC counts as both a visa and a PR, so it rules out either single title.
    secondaryDocs.isEmpty() && secondaryAddDocs.isNotEmpty() -> {
        when {
            secondaryAddDocs.none {
                it.documentType in listOf(CheckListDocumentType.VISA, CheckListDocumentType.SECONDARY_DOC)
            } -> R.string.mmb_checklist_clearance_title_prc

            secondaryAddDocs.none {
                it.documentType in listOf(CheckListDocumentType.PR, CheckListDocumentType.SECONDARY_DOC)
            } -> R.string.mmb_checklist_clearance_title_visa

            else -> R.string.mmb_checklist_clearance_title_visa_prc
        }
    }

    else -> {
        // Both lists are merged here. The PR title wins when no visa or SECONDARY_DOC exists in
        // either list, and the visa title when no PR or SECONDARY_DOC exists in either list.
        when {
            !(secondaryDocs.any { it.documentType == CheckListDocumentType.VISA } ||
                    secondaryAddDocs.any {
                        it.documentType in listOf(CheckListDocumentType.VISA, CheckListDocumentType.SECONDARY_DOC)
                    }) -> R.string.mmb_checklist_clearance_title_prc

            !(secondaryDocs.any { it.documentType == CheckListDocumentType.PR } ||
                    secondaryAddDocs.any {
                        it.documentType in listOf(CheckListDocumentType.PR, CheckListDocumentType.SECONDARY_DOC)
                    }) -> R.string.mmb_checklist_clearance_title_visa

            else -> R.string.mmb_checklist_clearance_title_visa_prc
        }
    }
}

/**
 * Shows the full name, an optional status icon and the checklist body text, followed by spacing
 * before the first card.
 */
@Composable
private fun ClearancePassengerTitle(
    item: ChecklistItem.ChecklistPassengerNameItem,
    @DrawableRes iconId: Int?
) {
    AppText(
        modifier = Modifier.automationTag(
            tag = "${CLEARANCE_PAX_DOCS_SCREEN_TAG}_pax_name"
        ),
        type = TextType.Header.Title3Bold,
        text = "${item.firstName} ${item.lastName}",
        color = TrinityTheme.colors.primaryText
    )

    // The icon is drawn only when the view model returned an id. It is decorative, so it has no
    // content description.
    iconId?.let {
        Image(
            painter = painterResource(iconId),
            modifier = Modifier
                .padding(vertical = AeroSpacings.aero_space_2xs)
                .height(AeroDimensions.aero_asset_size_sm),
            contentDescription = null
        )
    }
    // Gap between the name/icon block and the body text.
    Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_3xs))
    AppText(
        modifier = Modifier.automationTag(
            tag = "${CLEARANCE_PAX_DOCS_SCREEN_TAG}_body"
        ),
        type = TextType.Body.Body1,
        text = stringResource(id = R.string.mmb_checklist_body),
        color = TrinityTheme.colors.primaryText
    )
    Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_md))
}

/**
 * Preview with a sample name and the warning drawable as the status icon.
 */
@AppPreview
@Composable
private fun ClearancePassengerTitlePreview() {
    AppTheme {
        ClearancePassengerTitle(
            ChecklistItem.ChecklistPassengerNameItem(
                firstName = "John",
                lastName = "Doe"
            ),
            R.drawable.img_clearance_warning,
        )
    }
}

/**
 * Shows one card for all secondary items: error notifications first, then each saved document,
 * then each add body.
 */
@Composable
private fun ClearancePassengerSecondaryDocumentCard(
    viewModel: ClearanceViewModel,
    valueSetViewModel: ClearanceValueSetViewModel,
    secondaryDocuments: List<ChecklistItem>,
    onAddDocClicked: () -> Unit,
) {
    // Both derived lists are keyed on the input list, so they are recomputed only when a different
    // list is passed in.
    val presentDocument by remember(secondaryDocuments) {
        derivedStateOf {
            secondaryDocuments.filterIsInstance<ChecklistItem.ChecklistDocument.ChecklistSecondaryDocumentItem>()
        }
    }
    val requiredDocument by remember(secondaryDocuments) {
        derivedStateOf {
            secondaryDocuments.filterIsInstance<ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem>()
        }
    }
    // An ERROR indicator from the add items takes precedence. Otherwise the saved documents'
    // indicator is used.
    DocumentCard(
        testTagLabel = CLEARANCE_PAX_SECONDARY_DOC,
        indicator = if (requiredDocument.indicator == ClearanceStatusIndicator.ERROR)
            ClearanceStatusIndicator.ERROR
        else presentDocument.indicator,
        title = getSecondaryDocumentTitle(
            secondaryDocs = presentDocument,
            secondaryAddDocs = requiredDocument
        )
    ) {
        // Only add items with errors contribute a notification here. Add items without errors add
        // nothing at this point.
        requiredDocument.forEach {
            if (it.errorList.isNotEmpty()) {
                ErrorNotification(errorList = it.errorList)
            }
        }
        // Each saved document resolves its issuing country and expiry date in the same way as the
        // primary passport cards.
        presentDocument.forEachIndexed { index, document ->
            val issuingCountry = document.fields
                .getFromTypeValue(fieldType = ClearanceFieldType.IssuingCountry).orEmpty()
                .let {
                    valueSetViewModel.getSelectedValue(valueSetId = it)
                }

            val expiryDate = document.fields.getFromTypeValue(ClearanceFieldType.ExpiryDate).orEmpty()
                .let {
                    val dateFormat = document.fields
                        .firstOrNull {
                            it.code.equals(
                                ClearanceFieldType.ExpiryDate.fieldName,
                                true
                            )
                        }?.format
                    valueSetViewModel.getFormattedDate(
                        dateFormatter = dateFormat,
                        value = it
                    )
                }

            PresentDocumentCardBody(
                item = document,
                countryOfIssue = issuingCountry,
                documentExpiryDate = expiryDate,
                onEditClicked = {
                    viewModel.setSelectedPresentDocument(document.documentId)
                    viewModel.onEditDocumentClick()
                    onAddDocClicked()
                },
                onDeleteClicked = {
                    viewModel.onDeleteDocumentConfirmed(document.documentId)
                }
            )
            // The spacer separates saved documents and follows the last one only when add bodies
            // come next. For example, two saved and none to add give one spacer, after index 0.
            if (index != presentDocument.size - 1 || requiredDocument.isNotEmpty())
                Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        }

        // Every add body gets two callbacks, one opening the VISA add flow and one the PR add
        // flow, whatever the item's own type.
        requiredDocument.forEach { item ->
            RequiredDocumentCardBody(
                false,
                item,
                onAddVisaDocumentClicked = {
                    viewModel.onAddDocumentClick(CheckListDocumentType.VISA)
                },
                onAddPrcClicked = {
                    viewModel.onAddDocumentClick(CheckListDocumentType.PR)
                }
            )
        }
    }
}

/**
 * Shows one card for optional items with no status indicator: a notification or spacer per add
 * item, then saved documents, the description text and the add bodies.
 */
@Composable
private fun ClearancePassengerOptionalDocumentCard(
    viewModel: ClearanceViewModel,
    optionalDocument: List<ChecklistItem>,
    onAddDocClicked: () -> Unit,
) {
    val requiredDocuments by remember(optionalDocument) {
        derivedStateOf {
            optionalDocument.filterIsInstance<ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem>()
        }
    }
    val presentDocuments by remember(optionalDocument) {
        derivedStateOf {
            optionalDocument.filterIsInstance<ChecklistItem.ChecklistDocument.ChecklistOptionalDocumentItem>()
        }
    }
    DocumentCard(
        testTagLabel = CLEARANCE_PAX_OPTIONAL_DOCUMENT,
        indicator = null,
        title = R.string.mmb_checklist_clearance_optionaldoc_title
    ) {
        // Each add item adds either its error notification or a small spacer, so one with no
        // errors still adds a gap.
        requiredDocuments.forEach {
            if (it.errorList.isNotEmpty()) {
                ErrorNotification(errorList = it.errorList)
            } else Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_4xs))
        }

        // Present Document
        presentDocuments.forEachIndexed { index, document ->
            PresentDocumentCardBody(
                item = document,
                countryOfIssue = "",
                documentExpiryDate = "",
                onEditClicked = {
                    viewModel.onEditDocumentClick()
                    viewModel.setSelectedPresentDocument(document.documentId)
                    onAddDocClicked()
                },
                onDeleteClicked = {
                    viewModel.onDeleteDocumentConfirmed(document.documentId)
                }
            )
            // Same spacing rule as the secondary card: there is a spacer after the last saved
            // document only if add bodies follow.
            if (index != presentDocuments.size - 1 || requiredDocuments.isNotEmpty()) {
                Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
            }
        }

        // The explanatory label appears only when something is left to add.
        if (requiredDocuments.isNotEmpty()) {
            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = AeroSpacings.aero_space_md)
                    .automationTag(
                        tag = "clearance_screen_component_optional_document_label"
                    ),
                type = TextType.Body.Body2,
                text = stringResource(R.string.mmb_checklist_clearance_optionaldoc_description),
                color = TrinityTheme.colors.tertiaryText
            )
        }

        // Required Document
        requiredDocuments.forEach { item ->
            val documentType = remember(item) {
                // Maps the item's code to a known optional type. For example, the REDRESS code
                // gives REDRESS, and any unmatched code falls back to OPTIONAL_DOC.
                derivedStateOf {
                    when (item.code) {
                        CheckListDocumentType.CANADIAN_TRAVEL_NUMBER.code -> {
                            CheckListDocumentType.CANADIAN_TRAVEL_NUMBER
                        }

                        CheckListDocumentType.KNOWN_TRAVELLER_NUMBER.code -> {
                            CheckListDocumentType.KNOWN_TRAVELLER_NUMBER
                        }

                        CheckListDocumentType.REDRESS.code -> {
                            CheckListDocumentType.REDRESS
                        }

                        else -> CheckListDocumentType.OPTIONAL_DOC
                    }
                }
            }

            RequiredDocumentCardBody(
                false,
                item,
                {
                    // The value is read when the user clicks, so the add flow opens for the type
                    // mapped from this item's code.
                    viewModel.onAddDocumentClick(documentType.value)
                },
                {}
            )
        }
    }
}

/**
 * Shows the stored country of residence with its label, plus an edit footer when links exist.
 */
@Composable
private fun ClearancePassengerCountryOfResidenceCard(
    viewModel: ClearanceViewModel,
    countryName: String,
    item: ChecklistItem.ChecklistCoRItem,
    onAddDocClicked: () -> Unit,
) {
    DocumentCard(
        testTagLabel = CLEARANCE_PAX_PRESENT_COUNTRY_OF_RESIDENCE,
        indicator = item.indicator,
        title = R.string.mmb_checklist_clearance_title_cor
    ) {
        // An error notification replaces the top spacer when errors exist.
        if (item.errorList.isNotEmpty()) {
            ErrorNotification(errorList = item.errorList)
        } else Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        AppText(
            modifier = Modifier.fillMaxWidth(),
            type = TextType.Body.Body2,
            text = ClearanceFieldType.CountryOfResidence.getLabel(LocalContext.current),
            color = TrinityTheme.colors.tertiaryText
        )

        // For HIDDEN items the country is not shown. The text reads "value provided" in the
        // success tint instead.
        AppText(
            modifier = Modifier
                .padding(
                    top = AeroSpacings.aero_space_2xs,
                    bottom = AeroSpacings.aero_space_md
                )
                .fillMaxWidth(),
            type = TextType.Body.Body1Medium,
            text = if (item.displayType == DisplayType.HIDDEN)
                stringResource(R.string.mmb_checklist_value_provided)
            else countryName,
            color = if (item.displayType == DisplayType.HIDDEN)
                TrinityTheme.colors.successTint
            else TrinityTheme.colors.primaryText
        )

        // The divider and footer appear only if an update or a delete link is present, so a card
        // with neither link has no actions.
        if (item.updateLink.isNotNullOrEmpty() || item.deleteLink.isNotNullOrEmpty()) {
            HorizontalDivider(
                color = TrinityTheme.colors.divider,
            )
            DocumentEditFooter(
                modifyLabel = item.updateLink,
                removeLabel = item.deleteLink,
                onEditClicked = {
                    viewModel?.setSelectedPresentDocument(item.documentId)
                    viewModel?.onEditDocumentClick()
                    onAddDocClicked()
                },
                onDeleteClicked = {
                    viewModel?.onDeleteDocumentConfirmed(item.documentId)
                }
            )
        }
    }
}

/**
 * Static preview of the residence card with sample text and no-op actions.
 */
@Composable
@AppPreview
private fun ClearancePassengerCountryOfResidenceCardPreview() {
    AppTheme {
        DocumentCard(
            testTagLabel = CLEARANCE_PAX_PRESENT_COUNTRY_OF_RESIDENCE,
            indicator = ClearanceStatusIndicator.SUCCESS,
            title = R.string.mmb_checklist_clearance_title_cor
        ) {
            Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
            AppText(
                modifier = Modifier.fillMaxWidth(),
                type = TextType.Body.Body2,
                text = ClearanceFieldType.CountryOfResidence.getLabel(LocalContext.current),
                color = TrinityTheme.colors.tertiaryText
            )

            AppText(
                modifier = Modifier
                    .padding(
                        top = AeroSpacings.aero_space_2xs,
                        bottom = AeroSpacings.aero_space_md
                    )
                    .fillMaxWidth(),
                type = TextType.Body.Body1Medium,
                text = "France",
                color = TrinityTheme.colors.primaryText
            )

            HorizontalDivider(
                color = TrinityTheme.colors.divider,
            )
            DocumentEditFooter(
                modifyLabel = "Edit",
                removeLabel = "Delete",
                onEditClicked = {

                },
                onDeleteClicked = {

                }
            )
        }
    }
}

/**
 * Confirm selects the document id, then calls removeDocument, then closes the dialog, in that
 * order. Cancel only closes the dialog.
 */
@Composable
private fun DeleteDialog(selectedPresentDocument: String, model: ClearanceViewModel) {
    AppDialogBox(
        title = "",
        description = stringResource(id = R.string.mmb_checklist_clearance_notf_message_deletecurrent),
        buttons = listOf(
            DialogButton(
                text = stringResource(R.string.mmb_checklist_clearance_delete),
                onClick = {
                    model.setSelectedPresentDocument(selectedPresentDocument)
                    model.removeDocument()
                    model.dismissDeleteDocumentUI()
                }
            ),
            DialogButton(
                text = stringResource(R.string.generic_cancel),
                style = AppButtonStyle.TERTIARY,
                onClick = { model.dismissDeleteDocumentUI() }
            )
        ),
        isModal = true,
        dismissOnClickOutside = true
    )
}
