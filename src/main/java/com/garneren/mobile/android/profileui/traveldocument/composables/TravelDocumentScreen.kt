/*
 * Renders the saved travel document list from three view model flows: the waiting state, the
 * selected country and the documents. Adding a document first shows a modal bottom sheet of
 * document types, and once the sheet hides, the chosen code decides whether the scan callback or
 * the add callback runs. Deleting sets a local `documentToDelete` pair, which opens a confirmation
 * dialog; either dialog button clears it. Analytics calls run when the screen is landed on, when
 * the sheet reaches Expanded and each time a deletion candidate is set.
 */
package com.garneren.mobile.android.profileui.traveldocument.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.profileui.R
import com.garneren.mobile.android.profileui.common.composables.ConfirmDeleteDialog
import com.garneren.mobile.android.profileui.common.composables.EmptyScreen
import com.garneren.mobile.android.profileui.common.composables.ProfileDialogs
import com.garneren.mobile.android.profileui.common.composables.ProfileFooter
import com.garneren.mobile.android.profileui.common.events.ProfileFooterEvents
import com.garneren.mobile.android.profileui.common.model.Field
import com.garneren.mobile.android.profileui.traveldocument.TravelDocumentViewModel
import com.garneren.mobile.android.profileui.traveldocument.model.TravelDocType
import com.garneren.mobile.android.profileui.traveldocument.model.fromCode
import com.garneren.mobile.android.profileui.valueset.model.ValueSetType
import com.garneren.mobile.android.profileui.valueset.ui.ValueSetBottomSheetComposable
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import kotlinx.coroutines.launch

/**
 * Screen that displays the list of saved travel documents
 * and allows the user to add, scan, edit or delete travel documents.
 *
 * @param viewModel ViewModel handling travel document logic and state
 * @param onAddClicked Callback invoked when user wants to add a new document
 * @param onScanClicked Callback invoked when user wants to scan a document
 * @param onEditClicked Callback invoked when user wants to edit a document
 * @param onBackClicked Callback invoked when user presses back button
 *
 * @see TravelDocumentViewModel
 */
@Composable
fun TravelDocumentScreen(
    viewModel: TravelDocumentViewModel,
    onAddClicked: (travelDocType: TravelDocType) -> Unit,
    onScanClicked: (travelDocType: TravelDocType) -> Unit,
    onEditClicked: (travelDocType: TravelDocType, documentId: String) -> Unit,
    onBackClicked: () -> Unit
) {
    // These flows are collected only while the lifecycle is at least STARTED, and their values
    // decide between the list, the empty screen and the footer.
    val loading = viewModel.waitingFlow.collectAsStateWithLifecycle()
    val selectedCountry = viewModel.selectedCountry.collectAsStateWithLifecycle()
    val documents = viewModel.documents.collectAsStateWithLifecycle()
    // The same list state goes to both the app bar and the LazyColumn below.
    val listState = rememberLazyListState()
    // Null means no confirmation dialog is shown; a type and id pair marks the document waiting
    // for the user to confirm deletion.
    var documentToDelete by remember { mutableStateOf<Pair<TravelDocType, String>?>(null) }
    // Holds the document type selector, which the sheet callback replaces with a copy carrying the
    // picked value and code, so the last choice survives recomposition.
    var documentType by remember {
        mutableStateOf(
            Field.ValueSetSelector(
                ValueSetType.DOCUMENT_TYPE,
                R.string.travel_documents_title,
                mandatory = true
            )
        )
    }
    // With `skipHalfExpanded` set to true, `show()` has no half-expanded stop and moves the sheet
    // toward Expanded, the value the tracking effect below checks for.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val scope = rememberCoroutineScope()

    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = viewModel::trackTravelDocsDisplayed)

    // Keyed on the sheet's current value, so this effect reruns on every change; Hidden to
    // Expanded tracks once, while Expanded to Hidden tracks nothing.
    LaunchedEffect(sheetState.currentValue) {
        if (sheetState.currentValue == ModalBottomSheetValue.Expanded) {
            viewModel.trackDocumentTypeValueSet()
        }
    }

    // Clearing the pending deletion to null after cancel or delete reruns this effect, but it
    // tracks nothing in that case.
    LaunchedEffect(documentToDelete) {
        documentToDelete?.let { viewModel.trackTravelDocType(it.first) }
    }

    AppScaffold(topBar = {
        TrinityAppBar(
            modifier = Modifier.automationTag("travel_document_title"),
            title = stringResource(R.string.travel_documents_title),
            onNavigationClick = onBackClicked,
            lazyListState = listState
        )
    }, bottomBar = {
        if (selectedCountry.value.isNotNullOrEmpty() && documents.value.isNotEmpty()) {
            // The footer needs both a selected country and at least one document; with no
            // documents, adding goes through the empty screen's button instead.
            ProfileFooter(
                automationPrefix = "travel_document_",
                saveTextRes = R.string.travel_document_add,
                profileFooterEvents = { profileFooterEvents ->
                    when (profileFooterEvents) {
                        ProfileFooterEvents.OnSave -> {
                            // `show()` is a suspend call, so it runs in the composition's
                            // coroutine scope rather than directly in the event lambda.
                            scope.launch {
                                sheetState.show();
                            }
                        }

                        else -> {}
                    }
                }
            )
        }
    }, content = {
        if (loading.value || documents.value.isNotEmpty()) {
            val contentPadding = AeroPaddings
            // The list also shows while loading with zero documents, so the empty screen appears
            // only when loading is false and the list is empty.
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(contentPadding.padding16),
                verticalArrangement = Arrangement.spacedBy(contentPadding.padding16),
            ) {
                // `onEditClick` is remembered per callback and document, while `onDeleteClick` is
                // remembered once because it only writes the type and id the card hands back.
                items(documents.value) { data ->
                    TravelDocumentCard(
                        data = data,
                        automationPrefix = "travel_document__${data.id}",
                        onEditClick = remember(onEditClicked, data) {
                            { onEditClicked(data.type, data.id) }
                        },
                        onDeleteClick = remember {
                            { travelDocType, id ->
                                documentToDelete = Pair(travelDocType, id)
                            }
                        }
                    )
                }
            }

        } else {
            // With no selected country, the button text is null and the click below does nothing,
            // so a country is required before adding.
            EmptyScreen(
                automationPrefix = "travel_document_",
                imageRes = R.drawable.ic_travel_document_empty,
                textRes = R.string.travel_document_empty_text,
                buttonTextRes = if (selectedCountry.value.isNotNullOrEmpty()) R.string.travel_document_add else null
            ) {
                if (selectedCountry.value.isNotNullOrEmpty()) {
                    scope.launch {
                        sheetState.show()
                    }
                }
            }
        }
    })

    // Confirming deletes with false as the third argument; both buttons reset `documentToDelete`,
    // which hides the dialog.
    ConfirmDeleteDialog(
        isVisible = documentToDelete != null,
        messageRes = R.string.travel_document_delete_confirmation,
        onCancelClicked = { documentToDelete = null },
        onDeleteClicked = {
            documentToDelete?.let { viewModel.deleteTravelDocument(it.first, it.second, false) }
            documentToDelete = null
        }
    )

    // A null value is stored as an empty string, while the code is copied as received.
    ValueSetBottomSheetComposable(viewModel, sheetState, documentType) { value, code ->
        documentType = documentType.copy(value = value ?: "", code = code)
        scope.launch {
            // `hide()` suspends until the sheet is hidden, so the navigation callbacks below run
            // only after the sheet has closed.
            sheetState.hide()

            // Passports and ID cards go through the scan flow, other types are added manually
            if (listOf(
                    TravelDocType.PASSPORT,
                    TravelDocType.ID_CARD
                ).contains(fromCode(documentType.code))
            ) {
                // `fromCode` maps the same stored code that was just checked, so the type passed
                // on matches the branch taken; any type other than the two scan types goes to
                // `onAddClicked`.
                onScanClicked(fromCode(documentType.code))
            } else {
                onAddClicked(fromCode(documentType.code))
            }
        }
    }

    // Shared profile dialogs driven by the view model; their callback leaves the screen through
    // `onBackClicked`.
    ProfileDialogs(viewModel) { onBackClicked() }
}
