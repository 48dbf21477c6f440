/*
 * Draws one passenger's clearance checklist. It reads saved-document, passenger, navigation and
 * loading states from ClearanceViewModel, and uses one-off effects to decide whether to open saved
 * documents or an add-document flow. It builds checklist items for the selected passenger and lays
 * them out in a lazy column of cards: primary documents, country of residence, secondary
 * documents, destination address, contact details and optional documents. Each update click
 * selects the document in the view model before calling the navigation callback. Each delete click
 * only sets a selected document id, which a flow collector turns into a confirmation dialog.
 * Errors from the view model's error flow appear in a dialog that clears the error when it closes.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.activity.compose.BackHandler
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import com.garneren.mobile.android.clearance_ui.R
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType
import com.tornetec.android.totoro.clearance.model.ClearanceStatusIndicator
import com.tornetec.android.totoro.clearance.model.DisplayType
import com.tornetec.android.totoro.clearance.model.findFieldValue
import com.tornetec.android.totoro.clearance.state.ClearancePassengerDataState
import com.tornetec.android.totoro.clearance.state.ClearancePassengerDocumentState
import com.tornetec.android.totoro.clearance.state.ClearancePassengerListState
import com.tornetec.android.totoro.clearance.state.ClearancePassengerSavedDocuments
import com.tornetec.android.totoro.clearance.util.aggregateStatusIndicator
import com.tornetec.android.totoro.clearance.util.buildChecklistItems
import com.tornetec.android.totoro.clearance.util.getErrorMessage
import com.tornetec.android.totoro.clearance.util.toClearanceStatusIndicator
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceValueSetViewModel
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel
import kotlinx.coroutines.launch

/**
 * Screen entry point; the four callbacks are navigation hooks owned by the caller. Each
 * composition reads the saved-document, passenger-data, document-navigation and passenger-list
 * states from the view model. The system back key and the app bar's navigation icon both end in
 * onBackClicked.
 */
@Composable
fun ClearancePassengerDocumentsScreen(
    viewModel: ClearanceViewModel,
    valueSetViewModel: ClearanceValueSetViewModel,
    onBackClicked: () -> Unit,
    onShowSavedDocClicked: () -> Unit,
    onAddDocClicked: () -> Unit,
    onAddPrimaryDocClicked: () -> Unit,
) {
    // This value keys the saved-documents LaunchedEffect below, so a new state object reruns the
    // navigation decision.
    val savedDocumentsState = viewModel.getSavedDocumentsUiState().data
    val passengerDataState = viewModel.getPassengerDataUiState().data
    val documentNav = viewModel.getPassengerDocumentNavState().documentState
    // Only the Loading case of the passenger list state counts as loading; every other case is
    // treated as not loading.
    val isLoading = viewModel.getPassengerListUiState().passengerListState is ClearancePassengerListState.Loading
    // Starts as false, so no loading dialog appears before the flow's first value; collection
    // follows the lifecycle.
    val waitingLoading by viewModel.waitingStateFlowValue.collectAsStateWithLifecycle(initialValue = false)
    // Keyed on both flags so a change in either rebuilds the value. For example, with the list
    // loaded but waiting still true, the result is true and the loading dialog stays up.
    val isLoadingOrWaiting by remember(isLoading, waitingLoading) { derivedStateOf { isLoading || waitingLoading } }
    // Always enabled, so back presses on this screen go to onBackClicked instead of the default
    // back handling.
    BackHandler(enabled = true, onBack = onBackClicked)
    // Keyed on Unit, so both tracking calls run once each time the screen enters composition, in
    // this order, and not on recomposition.
    LaunchedEffect(Unit) {
        viewModel.trackChecklistScreenView("checklist_passenger_checklist")
        viewModel.trackChecklistGtmClick()
    }
    LaunchedEffect(savedDocumentsState) {
        // Any other saved-documents state does nothing, so no navigation happens until one of the
        // two handled cases arrives.
        when (savedDocumentsState) {
            is ClearancePassengerSavedDocuments.SavedDocuments -> {
                val documents = savedDocumentsState.docList
                // An empty saved list causes no navigation; only a non-empty one opens the
                // saved-documents view.
                if (documents.isNotEmptyCollection()) onShowSavedDocClicked()
            }
            is ClearancePassengerSavedDocuments.NoSavedDocument -> {
                // The saved-document state is reset before navigating. Then the primary-document
                // flow opens only when both checks pass. For example, if hasDocumentTypes is true
                // but canScan is false, onAddDocClicked is used instead.
                viewModel.resetSavedDocuments()
                if (viewModel.hasDocumentTypes() && viewModel.canScan()) onAddPrimaryDocClicked() else onAddDocClicked()
            }
            else -> {}
        }
    }
    AppScaffold(
        modifier = Modifier
            .background(TrinityTheme.aeroColors.surface.background)
            .fillMaxSize(),
        topBar = {
            TrinityAppBar(
                title = stringResource(id = R.string.G0),
                onNavigationClick = { onBackClicked() },
            )
        },
    ) {
        // Each handled navigation case calls resetPassengerDocumentNav. For ShowErrors this
        // happens only when the dialog is confirmed or dismissed, so the dialog stays until the
        // user acts. For NavigateBack the state is reset before leaving.
        when (documentNav) {
            is ClearancePassengerDocumentState.ShowErrors -> {
                // Messages are separated by a blank line; for example, ["A", "B"] becomes
                // "A\n\nB".
                documentNav.errorMessageList.joinToString(separator = "\n\n").let {
                    ErrorDialog(
                        message = it,
                        onButtonClick = { viewModel.resetPassengerDocumentNav() },
                        onDismiss = { viewModel.resetPassengerDocumentNav() },
                    )
                }
            }
            is ClearancePassengerDocumentState.NavigateBack -> {
                viewModel.resetPassengerDocumentNav()
                onBackClicked()
            }
            is ClearancePassengerDocumentState.Dismiss -> {
                viewModel.resetPassengerDocumentNav()
            }
            else -> {
            }
        }
        // The checklist appears only for the Selected passenger case. In every other case the
        // screen shows just the app bar, any navigation dialog and the loading dialog.
        if (passengerDataState is ClearancePassengerDataState.Selected) {
            // The items are rebuilt only when the passenger state object changes; the guest flag
            // from the view model is passed into buildChecklistItems.
            val passengerDocument by remember(passengerDataState) {
                derivedStateOf { passengerDataState.passenger.buildChecklistItems(viewModel.isGuestUser()) }
            }
            // onAddDocClicked serves both add and update clicks inside the list; update clicks
            // first select the document in the view model.
            documentUiItemList(
                checklistItems = passengerDocument,
                viewModel = viewModel,
                valueSetViewModel = valueSetViewModel,
                onClick = onAddDocClicked,
            )
        }
        // Placed after the list so it is drawn on top of the content; it is visible whenever
        // isLoadingOrWaiting is true.
        LoadingDialog(isLoadingOrWaiting, stringResource(id = R.string.j))
    }
}

/**
 * Lays out the checklist cards in a fixed order, whatever order checklistItems has. A null list
 * gives an empty column. It also owns the local state for the delete and error dialogs, which two
 * flow collectors fill.
 */
@Composable
private fun documentUiItemList(
    checklistItems: List<ChecklistItem>?,
    viewModel: ClearanceViewModel,
    valueSetViewModel: ClearanceValueSetViewModel,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    // The delete dialog flag and its document id are written only by the selectedDocumentIdFlow
    // collector below.
    var showDeleteDialog by remember { mutableStateOf(false) }
    var deleteDocumentId by remember { mutableStateOf("") }
    // The error dialog flag and its text are set by the errorStateFlow collector and cleared by
    // dismissError.
    var showErrorDialog by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf("") }
    val errorLifecycleOwner = LocalLifecycleOwner.current
    LaunchedEffect(Unit) {
        // This collector runs in the LaunchedEffect's scope. It is cancelled when this composable
        // leaves composition.
        // flowWithLifecycle additionally pauses it below STARTED.
        launch {
            // Collected only while the lifecycle is at least STARTED
            viewModel.errorStateFlow
                .flowWithLifecycle(errorLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { error ->
                    errorMessage = error?.getErrorMessage(context) ?: ""
                    showErrorDialog = errorMessage.isNotNullOrEmpty()
                }
        }
    }
    // This reads the same composition local as errorLifecycleOwner, so both collectors pause and
    // resume together.
    val documentIdLifecycleOwner = LocalLifecycleOwner.current
    LaunchedEffect(Unit) {
        // This collector follows the same scoping as the error collector: it lives in the
        // LaunchedEffect's scope and only collects while the owner is at least STARTED.
        launch {
            // Delete clicks anywhere on this screen only call setSelectedDocumentId. A non-empty
            // id emitted here is what opens the confirmation dialog, and a null or empty id closes
            // it and stores "".
            viewModel.selectedDocumentIdFlow
                .flowWithLifecycle(documentIdLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { documentId ->
                    showDeleteDialog = documentId.isNotNullOrEmpty()
                    deleteDocumentId = documentId ?: ""
                }
        }
    }
    // Items are added in this order: passenger name, error notifications, primary documents,
    // required and present country of residence, secondary documents, required and present
    // destination address, required and present contact details, then optional documents.
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = AeroPaddings.padding16)
            .fillMaxSize()
    ) {
        // Only the first name item is used, and its row is added only when passengerId is
        // non-null.
        val passengerNameItem = checklistItems?.filterIsInstance<ChecklistItem.ChecklistPassengerNameItem>()?.firstOrNull()
        passengerNameItem?.passengerId?.let { passengerId ->
            item {
                passengerNameItem.let {
                    // getFbLevelIcon can return null, in which case passengerTitle skips the icon.
                    passengerTitle(it, viewModel.getFbLevelIcon(passengerId))
                }
            }
        }
        // Each error notification item with a non-null clearanceError becomes its own list item,
        // wrapped in a one-element list.
        checklistItems?.filterIsInstance<ChecklistItem.ChecklistErrorNotificationItem>()?.forEach { errorItem ->
            errorItem.clearanceError?.let {
                item {
                    ErrorNotification(listOf(it))
                }
            }
        }
        // The primary group holds add items of type PRIMARY_DOC, PASSPORT or IDENTITY_CARD plus
        // every present ChecklistDocumentItem. For example, a present passport and an add item for
        // an identity card share one card; an empty group adds no card.
        checklistItems?.filter {
            (it is ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem &&
                listOf(
                    CheckListDocumentType.PRIMARY_DOC,
                    CheckListDocumentType.PASSPORT,
                    CheckListDocumentType.IDENTITY_CARD
                ).contains(it.documentType)) ||
                it is ChecklistItem.ChecklistDocument.ChecklistDocumentItem
        }?.takeIf { it.isNotEmpty() }?.let { primaryDocsItems ->
            item {
                primaryDocumentCard(viewModel, valueSetViewModel, primaryDocsItems, onClick)
            }
        }
        // Only the first country-of-residence add item is shown. Its secondary button does
        // nothing.
        checklistItems?.filterIsInstance<ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem>()
            ?.find { it.documentType == CheckListDocumentType.COUNTRY_OF_RESIDENCE }
            ?.let { requiredCor ->
                item {
                    DocumentCard(
                        automationTag = "pax_required_cor",
                        indicator = requiredCor.toClearanceStatusIndicator(),
                        titleRes = R.string.u0,
                    ) {
                        RequiredDocumentCardBody(
                            item = requiredCor,
                            primaryButtonClick = { viewModel.onAddDocumentClick(CheckListDocumentType.COUNTRY_OF_RESIDENCE) },
                            secondaryButtonClick = {},
                        )
                    }
                }
            }
        // The first present country-of-residence item is shown, with its country code converted to
        // a display name by the value-set view model.
        checklistItems?.filterIsInstance<ChecklistItem.ChecklistCoRItem>()?.firstOrNull()?.let { cor ->
            item {
                countryOfResidenceCard(viewModel, valueSetViewModel.getCountryName(cor.countryOfResidence), cor, onClick)
            }
        }
        // The secondary group holds add items of type SECONDARY_DOC, VISA or PR plus every present
        // secondary document item; no card is added when the group is empty.
        checklistItems?.filter {
            (it is ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem &&
                listOf(CheckListDocumentType.SECONDARY_DOC, CheckListDocumentType.VISA, CheckListDocumentType.PR)
                    .contains(it.documentType)) ||
                it is ChecklistItem.ChecklistDocument.ChecklistSecondaryDocumentItem
        }?.let { secondaryDocsItems ->
            if (secondaryDocsItems.isNotEmpty()) {
                item {
                    secondaryDocumentCard(viewModel, valueSetViewModel, secondaryDocsItems, onClick)
                }
            }
        }
        // Only the first destination-address add item is shown, and its primary button requests a
        // DESTINATION_ADDRESS document.
        checklistItems?.filterIsInstance<ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem>()
            ?.find { it.documentType == CheckListDocumentType.DESTINATION_ADDRESS }
            ?.let { requiredDestinationAddress ->
                item {
                    DocumentCard(
                        automationTag = "pax_required_destination_address",
                        indicator = requiredDestinationAddress.toClearanceStatusIndicator(),
                        titleRes = R.string.v0,
                    ) {
                        RequiredDocumentCardBody(
                            item = requiredDestinationAddress,
                            primaryButtonClick = { viewModel.onAddDocumentClick(CheckListDocumentType.DESTINATION_ADDRESS) },
                            secondaryButtonClick = {},
                        )
                    }
                }
            }
        // The present destination address uses blank country and expiry values. Update tracks the
        // screen, selects the document and then navigates; delete only sets the selected id, which
        // opens the confirmation dialog.
        checklistItems?.filterIsInstance<ChecklistItem.ChecklistDestinationAddressItem>()?.firstOrNull()?.let { addressItem ->
            item {
                DocumentCard(
                    automationTag = "pax_present_cor",
                    indicator = addressItem.toClearanceStatusIndicator(),
                    titleRes = R.string.v0,
                ) {
                    PresentDocumentCardBody(
                        item = addressItem,
                        countryName = "",
                        expiryDate = "",
                        onUpdateClicked = {
                            viewModel.trackChecklistScreen()
                            viewModel.selectPresentDocument(addressItem.documentId)
                            onClick()
                        },
                        onDeleteClicked = { viewModel.setSelectedDocumentId(addressItem.documentId) },
                    )
                }
            }
        }
        // Only the first contact-tracing add item is shown, and its primary button requests a
        // CONTACT_TRACING document.
        checklistItems?.filterIsInstance<ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem>()
            ?.find { it.documentType == CheckListDocumentType.CONTACT_TRACING }
            ?.let { contactTracing ->
                item {
                    DocumentCard(
                        automationTag = "pax_required_contact_details",
                        indicator = contactTracing.toClearanceStatusIndicator(),
                        titleRes = R.string.t0,
                    ) {
                        RequiredDocumentCardBody(
                            item = contactTracing,
                            primaryButtonClick = { viewModel.onAddDocumentClick(CheckListDocumentType.CONTACT_TRACING) },
                            secondaryButtonClick = {},
                        )
                    }
                }
            }
        // The present contact details use blank country and expiry values. Update and delete
        // clicks work the same way as for the destination address.
        checklistItems?.filterIsInstance<ChecklistItem.ChecklistContactDetailsItem>()?.firstOrNull()?.let { contactDetails ->
            item {
                DocumentCard(
                    automationTag = "pax_present_contact_details",
                    indicator = contactDetails.toClearanceStatusIndicator(),
                    titleRes = R.string.t0,
                ) {
                    PresentDocumentCardBody(
                        item = contactDetails,
                        countryName = "",
                        expiryDate = "",
                        onUpdateClicked = {
                            viewModel.trackChecklistScreen()
                            viewModel.selectPresentDocument(contactDetails.documentId)
                            onClick()
                        },
                        onDeleteClicked = { viewModel.setSelectedDocumentId(contactDetails.documentId) },
                    )
                }
            }
        }
        // The optional group holds add items of type OPTIONAL_DOC, CANADIAN_TRAVEL_NUMBER,
        // KNOWN_TRAVELLER_NUMBER or REDRESS plus every present optional document item.
        checklistItems?.filter {
            (it is ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem && listOf(
                CheckListDocumentType.OPTIONAL_DOC,
                CheckListDocumentType.CANADIAN_TRAVEL_NUMBER,
                CheckListDocumentType.KNOWN_TRAVELLER_NUMBER,
                CheckListDocumentType.REDRESS
            ).contains(it.documentType)) ||
                it is ChecklistItem.ChecklistDocument.ChecklistOptionalDocumentItem
        }?.takeIf { it.isNotEmptyCollection() }?.let { optionalDocsItems ->
            item {
                optionalDocumentCard(viewModel, optionalDocsItems, onClick)
            }
        }
    }
    // The dialogs sit outside the LazyColumn, so they do not depend on which list items are
    // composed.
    if (showDeleteDialog) {
        deleteDialog(
            documentId = deleteDocumentId,
            viewModel = viewModel,
        )
    }
    if (showErrorDialog) {
        // Shared by the button and by dismissal. It hides the dialog and empties the text locally,
        // then clears the error in the view model.
        val dismissError = {
            showErrorDialog = false
            errorMessage = ""
            viewModel.clearError()
        }
        ErrorDialog(
            message = errorMessage,
            onButtonClick = dismissError,
            onDismiss = dismissError,
        )
    }
}

/**
 * Shows "firstName lastName" as a headline, an optional icon, a fixed body text and spacing before
 * the cards below.
 */
@Composable
private fun passengerTitle(item: ChecklistItem.ChecklistPassengerNameItem, titleIcon: Int?) {
    AppText(
        modifier = Modifier.automationTag("clearance_pax_documents_screen_pax_name"),
        type = AeroTextType.Headline.MD,
        text = "${item.firstName} ${item.lastName}",
    )
    // With a null icon, no image and no extra vertical padding are added.
    if (titleIcon != null) {
        Image(
            modifier = Modifier
                .padding(vertical = AeroPaddings.padding4)
                .height(AeroDimensions.dimension20),
            painter = painterResource(id = titleIcon),
            contentDescription = null,
        )
    }
    Spacer(
        modifier = Modifier.height(AeroDimensions.dimension8)
    )
    AppText(
        modifier = Modifier.automationTag("clearance_pax_documents_screen_body"),
        text = stringResource(id = R.string.l),
    )
    Spacer(
        modifier = Modifier.height(AeroDimensions.dimension24)
    )
}

/**
 * Builds the primary-document card. The passports list holds every present ChecklistDocumentItem,
 * not only passports. The status indicator is aggregated over the whole group. Add-item errors
 * come first, then the present documents, then the add bodies.
 */
@Composable
private fun primaryDocumentCard(
    viewModel: ClearanceViewModel,
    valueSetViewModel: ClearanceValueSetViewModel,
    checklistItems: List<ChecklistItem>,
    onClick: () -> Unit,
) {
    // Both lists are recomputed only when the checklistItems list passed in changes.
    val documents by remember(checklistItems) {
        derivedStateOf { checklistItems.filterIsInstance<ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem>() }
    }
    val passports by remember(checklistItems) {
        derivedStateOf { checklistItems.filterIsInstance<ChecklistItem.ChecklistDocument.ChecklistDocumentItem>() }
    }
    DocumentCard(
        automationTag = "pax_primary_doc",
        indicator = checklistItems.aggregateStatusIndicator(),
        titleRes = primaryDocumentTitle(passports, documents),
    ) {
        documents.forEach { addDocumentItem ->
            if (addDocumentItem.errorList.isNotEmpty()) {
                ErrorNotification(addDocumentItem.errorList)
            }
        }
        passports.forEachIndexed { passportIndex, passportItem ->
            val issuingCountry = passportItem.fields.findFieldValue(ClearanceFieldType.IssuingCountry).orEmpty()
            val countryName = valueSetViewModel.getCountryName(issuingCountry)
            val expiryDateRaw = passportItem.fields.findFieldValue(ClearanceFieldType.ExpiryDate).orEmpty()
            // The format comes from the expiry field whose code matches ExpiryDate.fieldName,
            // ignoring case. A missing field gives a null format, and a missing value gives "".
            val expiryDateFormat = passportItem.fields.firstOrNull {
                it.code.equals(ClearanceFieldType.ExpiryDate.fieldName, ignoreCase = true)
            }?.format
            val expiryDate = valueSetViewModel.formatDate(expiryDateRaw, expiryDateFormat)
            // Only the primary card passes the document's errors to setPassengerErrors before
            // navigating; the secondary and optional cards do not.
            PresentDocumentCardBody(
                item = passportItem,
                countryName = countryName,
                expiryDate = expiryDate,
                onUpdateClicked = {
                    viewModel.selectPresentDocument(passportItem.documentId)
                    viewModel.trackChecklistScreen()
                    viewModel.setPassengerErrors(passportItem.errorList)
                    onClick()
                },
                onDeleteClicked = { viewModel.setSelectedDocumentId(passportItem.documentId) },
            )
            // A 16dp spacer follows every present document except the last one, and the last one
            // is skipped only when no add bodies follow. For example, two passports and no add
            // items give one spacer.
            if (passportIndex == passports.lastIndex && documents.isEmpty()) {
                // Last document and nothing left to add: no spacer needed
            } else {
                Spacer(
                    modifier = Modifier.height(AeroDimensions.dimension16)
                )
            }
        }
        // Every add body uses the same buttons: the primary button requests PASSPORT and the
        // secondary button requests IDENTITY_CARD, whatever the add item's own type.
        documents.forEach { addDocument ->
            RequiredDocumentCardBody(
                false,
                item = addDocument,
                primaryButtonClick = { viewModel.onAddDocumentClick(CheckListDocumentType.PASSPORT) },
                secondaryButtonClick = { viewModel.onAddDocumentClick(CheckListDocumentType.IDENTITY_CARD) },
            )
        }
    }
}

/**
 * Chooses the primary card title from the types present and still to add. With only present
 * documents, it gives x0 if any is a PASSPORT, else w0. With only add items, it gives y0 when both
 * a passport-type and an identity-type need are found (PRIMARY_DOC counts as both), x0 for a
 * passport need alone, and w0 otherwise. For example, a lone PRIMARY_DOC add item gives y0.
 */
@Composable
private fun primaryDocumentTitle(
    passports: List<ChecklistItem.ChecklistDocument.ChecklistDocumentItem>,
    documents: List<ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem>,
): Int {
    return when {
        passports.isNotEmpty() && documents.isEmpty() -> {
            if (passports.any { it.documentType == CheckListDocumentType.PASSPORT }) {
                R.string.x0
            } else {
                R.string.w0
            }
        }
        passports.isEmpty() && documents.isNotEmpty() -> {
            if (documents.any { it.documentType == CheckListDocumentType.PASSPORT || it.documentType == CheckListDocumentType.PRIMARY_DOC }) {
                if (documents.any { it.documentType == CheckListDocumentType.IDENTITY_CARD || it.documentType == CheckListDocumentType.PRIMARY_DOC }) {
                    R.string.y0
                } else {
                    R.string.x0
                }
            } else {
                R.string.w0
            }
        }
        else -> {
            // Mixed lists combine both sides. For example, a present PASSPORT plus an
            // IDENTITY_CARD add item gives y0, and a present IDENTITY_CARD with no passport-type
            // entry gives w0.
            if (passports.any { it.documentType == CheckListDocumentType.PASSPORT } ||
                documents.any { it.documentType == CheckListDocumentType.PASSPORT || it.documentType == CheckListDocumentType.PRIMARY_DOC }
            ) {
                if (passports.any { it.documentType == CheckListDocumentType.IDENTITY_CARD } ||
                    documents.any { it.documentType == CheckListDocumentType.IDENTITY_CARD || it.documentType == CheckListDocumentType.PRIMARY_DOC }
                ) {
                    R.string.y0
                } else {
                    R.string.x0
                }
            } else {
                R.string.w0
            }
        }
    }
}

/**
 * Shows the present country of residence. The view model is nullable; when it is null, update
 * clicks only call onClick and delete clicks do nothing.
 */
@Composable
private fun countryOfResidenceCard(
    viewModel: ClearanceViewModel?,
    countryName: String,
    countryOfResidence: ChecklistItem.ChecklistCoRItem,
    onClick: () -> Unit,
) {
    DocumentCard(
        automationTag = "pax_present_cor",
        indicator = countryOfResidence.toClearanceStatusIndicator(),
        titleRes = R.string.u0,
    ) {
        // An error notification replaces the 16dp top spacer rather than being added to it.
        if (countryOfResidence.errorList.isNotEmpty()) {
            ErrorNotification(countryOfResidence.errorList)
        } else {
            Spacer(
                modifier = Modifier.height(AeroDimensions.dimension16)
            )
        }
        AppText(
            modifier = Modifier.fillMaxWidth(),
            type = AeroTextType.Body.SM.Regular,
            color = TrinityTheme.aeroColors.text.secondary,
            text = ClearanceFieldType.CountryOfResidence.getLocalizedName(LocalContext.current),
        )
        AppText(
            modifier = Modifier
                .padding(top = AeroPaddings.padding4, bottom = AeroPaddings.padding16)
                .fillMaxWidth(),
            type = AeroTextType.Body.MD.Medium,
            color = when (countryOfResidence.displayType) {
                DisplayType.HIDDEN -> TrinityTheme.aeroColors.text.disabled
                else -> TrinityTheme.aeroColors.text.primary
            },
            text = when (countryOfResidence.displayType) {
                DisplayType.HIDDEN -> stringResource(id = R.string.I0)
                else -> countryName
            },
        )
        // The footer and its divider appear only when an update or a delete link exists, and the
        // link values are used as the button labels.
        if (countryOfResidence.updateLink.isNotNullOrEmpty() || countryOfResidence.deleteLink.isNotNullOrEmpty()) {
            HorizontalDivider(color = TrinityTheme.aeroColors.border.divider)
            DocumentEditFooter(
                updateLabel = countryOfResidence.updateLink,
                deleteLabel = countryOfResidence.deleteLink,
                onUpdateClicked = {
                    viewModel?.run {
                        selectPresentDocument(countryOfResidence.documentId)
                        trackChecklistScreen()
                    }
                    onClick()
                },
                onDeleteClicked = {
                    viewModel?.setSelectedDocumentId(countryOfResidence.documentId)
                },
            )
        }
    }
}

/**
 * Confirmation dialog for deleting one document. It is called during composition while
 * showDeleteDialog is true.
 */
@Composable
private fun deleteDialog(
    documentId: String,
    viewModel: ClearanceViewModel
) {
    // The tracking call is passed as the landing callback of userLandsOnScreen.
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = { viewModel.trackChecklistGtmOpen() })
    // deleteSelectedDocument takes no id, so the confirm button selects the document first, then
    // deletes it, then clears the id. Both buttons clear the id; the dialog closes only once
    // selectedDocumentIdFlow yields a null or empty id.
    showDialog(
        title = "",
        text = stringResource(id = R.string.T),
        buttons = listOf(
            DialogButton(buttonText = stringResource(R.string.o), onClick = {
                viewModel.selectPresentDocument(documentId)
                viewModel.deleteSelectedDocument()
                viewModel.clearSelectedDocumentId()
            }),
            DialogButton(buttonText = stringResource(R.string.h), buttonStyle = AppButtonStyle.TERTIARY, onClick = {
                viewModel.clearSelectedDocumentId()
            }),
        ),
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
    )
}

/**
 * Builds the secondary-document card the same way as the primary one, except for three points: the
 * add buttons request VISA and PR, update clicks do not forward errors, and the status uses the
 * rule below.
 */
@Composable
private fun secondaryDocumentCard(
    viewModel: ClearanceViewModel,
    valueSetViewModel: ClearanceValueSetViewModel,
    checklistItems: List<ChecklistItem>,
    onClick: () -> Unit,
) {
    val requiredAddDocuments by remember(checklistItems) {
        derivedStateOf { checklistItems.filterIsInstance<ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem>() }
    }
    val documentList by remember(checklistItems) {
        derivedStateOf { checklistItems.filterIsInstance<ChecklistItem.ChecklistDocument.ChecklistSecondaryDocumentItem>() }
    }
    // An ERROR from the add items takes priority. Otherwise the present documents' aggregate
    // replaces it, so a non-error status from the add items is not shown.
    var status = requiredAddDocuments.aggregateStatusIndicator()
    if (status != ClearanceStatusIndicator.ERROR) {
        status = documentList.aggregateStatusIndicator()
    }
    DocumentCard(
        automationTag = "pax_secondary_doc",
        indicator = status,
        titleRes = secondaryDocumentTitle(documentList, requiredAddDocuments),
    ) {
        requiredAddDocuments.forEach { addDocumentItem ->
            if (addDocumentItem.errorList.isNotEmpty()) {
                ErrorNotification(addDocumentItem.errorList)
            }
        }
        documentList.forEachIndexed { secondaryDocumentIndex, secondaryDocument ->
            val issuingCountry = secondaryDocument.fields.findFieldValue(ClearanceFieldType.IssuingCountry).orEmpty()
            val countryName = valueSetViewModel.getCountryName(issuingCountry)
            val expiryDateRaw = secondaryDocument.fields.findFieldValue(ClearanceFieldType.ExpiryDate).orEmpty()
            val expiryDateFormat = secondaryDocument.fields.firstOrNull {
                it.code.equals(ClearanceFieldType.ExpiryDate.fieldName, ignoreCase = true)
            }?.format
            val expiryDate = valueSetViewModel.formatDate(expiryDateRaw, expiryDateFormat)
            PresentDocumentCardBody(
                item = secondaryDocument,
                countryName = countryName,
                expiryDate = expiryDate,
                onUpdateClicked = {
                    viewModel.selectPresentDocument(secondaryDocument.documentId)
                    viewModel.trackChecklistScreen()
                    onClick()
                },
                onDeleteClicked = { viewModel.setSelectedDocumentId(secondaryDocument.documentId) },
            )
            // size - 1 equals lastIndex, so a spacer follows every document except the last, and
            // the last is skipped only when no add bodies follow.
            if (secondaryDocumentIndex == documentList.size - 1 && requiredAddDocuments.isEmpty()) {
                // Last document and nothing left to add: no spacer needed
            } else {
                Spacer(
                    modifier = Modifier.height(AeroDimensions.dimension16)
                )
            }
        }
        requiredAddDocuments.forEach { addDocument ->
            RequiredDocumentCardBody(
                false,
                item = addDocument,
                primaryButtonClick = { viewModel.onAddDocumentClick(CheckListDocumentType.VISA) },
                secondaryButtonClick = { viewModel.onAddDocumentClick(CheckListDocumentType.PR) },
            )
        }
    }
}

/**
 * Mirrors primaryDocumentTitle, with VISA, PR and SECONDARY_DOC in place of PASSPORT,
 * IDENTITY_CARD and PRIMARY_DOC, and with A0, B0 and z0 as the results. For example, a lone
 * SECONDARY_DOC add item gives B0, and a present PR alone gives z0.
 */
@Composable
private fun secondaryDocumentTitle(
    documentList: List<ChecklistItem.ChecklistDocument.ChecklistSecondaryDocumentItem>,
    requiredAddDocuments: List<ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem>,
): Int {
    return when {
        documentList.isNotEmpty() && requiredAddDocuments.isEmpty() -> {
            if (documentList.any { it.documentType == CheckListDocumentType.VISA }) {
                R.string.A0
            } else {
                R.string.z0
            }
        }
        documentList.isEmpty() && requiredAddDocuments.isNotEmpty() -> {
            if (requiredAddDocuments.any { it.documentType == CheckListDocumentType.VISA || it.documentType == CheckListDocumentType.SECONDARY_DOC }) {
                if (requiredAddDocuments.any { it.documentType == CheckListDocumentType.PR || it.documentType == CheckListDocumentType.SECONDARY_DOC }) {
                    R.string.B0
                } else {
                    R.string.A0
                }
            } else {
                R.string.z0
            }
        }
        else -> {
            if (documentList.any { it.documentType == CheckListDocumentType.VISA } ||
                requiredAddDocuments.any { it.documentType == CheckListDocumentType.VISA || it.documentType == CheckListDocumentType.SECONDARY_DOC }
            ) {
                if (documentList.any { it.documentType == CheckListDocumentType.PR } ||
                    requiredAddDocuments.any { it.documentType == CheckListDocumentType.PR || it.documentType == CheckListDocumentType.SECONDARY_DOC }
                ) {
                    R.string.B0
                } else {
                    R.string.A0
                }
            } else {
                R.string.z0
            }
        }
    }
}

/**
 * Builds the optional-document card, which never shows a status indicator. The view model is
 * nullable; when it is null, clicks only call onClick.
 */
@Composable
private fun optionalDocumentCard(
    viewModel: ClearanceViewModel?,
    checklistItems: List<ChecklistItem>,
    onClick: () -> Unit,
) {
    val requiredAddDocuments by remember(checklistItems) {
        derivedStateOf { checklistItems.filterIsInstance<ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem>() }
    }
    val documentList by remember(checklistItems) {
        derivedStateOf { checklistItems.filterIsInstance<ChecklistItem.ChecklistDocument.ChecklistOptionalDocumentItem>() }
    }
    DocumentCard(
        automationTag = "pax_optional_doc",
        indicator = null,
        titleRes = R.string.Z,
    ) {
        // Only non-empty error lists are kept. A 12dp spacer separates them, with none after the
        // last; for example, three lists give two spacers.
        val errorLists = requiredAddDocuments.mapNotNull { addDocument -> addDocument.errorList.takeIf { it.isNotEmpty() } }
        errorLists.forEachIndexed { index, errors ->
            ErrorNotification(errors)
            if (index != errorLists.lastIndex) {
                Spacer(
                    modifier = Modifier.height(AeroDimensions.dimension12)
                )
            }
        }
        // Present optional documents use blank country and expiry values; the 16dp spacer rule
        // matches the other cards.
        documentList.forEachIndexed { index, item ->
            PresentDocumentCardBody(
                item = item,
                countryName = "",
                expiryDate = "",
                onUpdateClicked = {
                    viewModel?.run {
                        trackChecklistScreen()
                        selectPresentDocument(item.documentId)
                    }
                    onClick()
                },
                onDeleteClicked = { viewModel?.setSelectedDocumentId(item.documentId) },
            )
            if (index == documentList.size - 1 && requiredAddDocuments.isEmpty()) {
                // Last document and nothing left to add: no spacer needed
            } else {
                Spacer(
                    modifier = Modifier.height(AeroDimensions.dimension16)
                )
            }
        }
        // The explanatory label appears only when at least one optional document can still be
        // added.
        if (requiredAddDocuments.isNotEmpty()) {
            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = AeroPaddings.padding16)
                    .automationTag("clearance_screen_component_optional_document_label"),
                type = AeroTextType.Body.SM.Regular,
                color = TrinityTheme.aeroColors.text.secondary,
                text = stringResource(id = R.string.Y),
            )
        }
        requiredAddDocuments.forEach { addDocument ->
            // Maps the document's type code to the type used when adding it
            val documentType by remember(addDocument) {
                derivedStateOf {
                    // Matching is by code. For example, an item whose code equals REDRESS.code
                    // maps to REDRESS, and any code not listed maps to OPTIONAL_DOC.
                    when (addDocument.code) {
                        CheckListDocumentType.CANADIAN_TRAVEL_NUMBER.code -> CheckListDocumentType.CANADIAN_TRAVEL_NUMBER
                        CheckListDocumentType.KNOWN_TRAVELLER_NUMBER.code -> CheckListDocumentType.KNOWN_TRAVELLER_NUMBER
                        CheckListDocumentType.REDRESS.code -> CheckListDocumentType.REDRESS
                        else -> CheckListDocumentType.OPTIONAL_DOC
                    }
                }
            }
            // Only the primary button acts here; the secondary button is a no-op.
            RequiredDocumentCardBody(
                false,
                item = addDocument,
                primaryButtonClick = { viewModel?.onAddDocumentClick(documentType) },
                secondaryButtonClick = {},
            )
        }
    }
}
