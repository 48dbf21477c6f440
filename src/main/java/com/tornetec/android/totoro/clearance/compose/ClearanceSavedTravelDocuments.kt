/*
 * Renders the screen where a passenger picks one of their saved travel documents for clearance,
 * adds a new one, or confirms the choice. The entry composable first reacts to the view model's
 * passenger-document state by showing an error dialog, dismissing the screen or resetting, and
 * then always draws the list. The list reads the saved documents and the current selection from
 * the view model. Each card and its radio button report a tap through selectTravelDocument, and
 * each card recomputes whether it is selected from the view model's selected-document state. The
 * confirm button passes the selected document to addDocument.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.clearance_ui.R
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.capitalizeFirst
import com.garneren.mobile.android.profileui.traveldocument.model.TravelDocType
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocument
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButton
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButtonVariant
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType
import com.tornetec.android.totoro.clearance.state.ClearanceDocumentSelectedState
import com.tornetec.android.totoro.clearance.state.ClearancePassengerDocumentState
import com.tornetec.android.totoro.clearance.state.ClearancePassengerSavedDocuments
import com.tornetec.android.totoro.clearance.util.isSameDocument
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceValueSetViewModel
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

/**
 * List of documents already saved.
 *
 * The user can directly choose a document already saved.
 *
 * @param viewModel : the viewModel that holds the operation to execute
 * @param valueSetViewModel : The view model to get value set translations
 */
@Composable
fun ClearanceSavedTravelDocuments(
    viewModel: ClearanceViewModel,
    valueSetViewModel: ClearanceValueSetViewModel,
    onAddDocumentClick: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // Keyed on Unit, so the screen view is tracked once when this composable enters composition,
    // not again on each recomposition.
    LaunchedEffect(Unit) {
        viewModel.trackChecklistScreenView("checklist_select_document")
    }

    Column(
        modifier = Modifier
            .background(color = TrinityTheme.aeroColors.background.primary)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Check on screen operation
        when (val state = viewModel.getPassengerDocumentUiState().documentState) {
            is ClearancePassengerDocumentState.ShowErrors -> {
                // Each error message is separated by a blank line, so a list of "A" and "B"
                // becomes "A\n\nB" in one dialog.
                val errorText = state.errorMessageList.joinToString("\n\n")
                // The dialog's only action calls resetPassengerDocument.
                ErrorDialog(errorText, onButtonClick = {
                    viewModel.resetPassengerDocument()
                })
            }
            is ClearancePassengerDocumentState.NavigateBack -> {
                // Reset comes before onDismissRequest, so the passenger-document state is cleared
                // before the caller closes the screen.
                viewModel.resetPassengerDocument()
                onDismissRequest()
            }
            is ClearancePassengerDocumentState.Dismiss -> {
                // Dismiss only resets the state and leaves the screen open, unlike NavigateBack.
                viewModel.resetPassengerDocument()
            }
            else -> Unit
        }
        // Drawn after the state check in every case, so an error dialog appears over the list
        // rather than replacing it.
        SavedDocumentsList(viewModel, valueSetViewModel, onAddDocumentClick)
    }
}

/**
 * The card view that represent a document.
 * If the document was scanned, a mark is shown on it
 * The user can choose this travel document
 *
 * @param valueSetViewModel : The view model to get value set translations
 * @param document the saved document
 */
@Composable
private fun SavedDocumentCardBody(
    viewModel: ClearanceViewModel?,
    valueSetViewModel: ClearanceValueSetViewModel,
    document: TravelDocument,
    documentNumberType: String,
    position: Int,
    onSelect: () -> Unit
) {
    // The view model is nullable here. With a null view model selectedDoc is null and no card
    // shows as selected.
    val selectedDoc = viewModel?.getDocumentSelectedUiState()?.data
    // A card counts as selected only when the state is Selected, its document is non-null, and
    // isSameDocument matches this card's document.
    val isSelected = selectedDoc is ClearanceDocumentSelectedState.Selected &&
        selectedDoc.document?.isSameDocument(document) == true

    // The whole card and the radio button both call the same onSelect, so tapping either selects
    // the document.
    AppCard(
        modifier = Modifier
            .automationTag("clearance_pax_saved_docs_list_screen_saved_document_$position")
            .fillMaxWidth(),
        onClick = onSelect
    ) {
        Row(
            modifier = Modifier
                .padding(AeroPaddings.padding16)
                .fillMaxWidth()
                .automationTag("clearance_pax_saved_docs_list_screen_document_title_parent"),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title column all the row width left over after the radio
            // button.
            Column(
                modifier = Modifier
                    .weight(1.0f)
                    .automationTag("clearance_pax_saved_docs_list_screen_document_title")
            ) {
                // Document type
                val documentTypeTitle: String = when (document.typeCode) {
                    // documentNumberType is the value the list passes in, the result of
                    // getCountryName for the document's nationality code. A passport title is the
                    // passport label followed by that value in parentheses.
                    TravelDocType.PASSPORT.code -> stringResource(R.string.profile_travel_doc_passport) + " ($documentNumberType)"
                    TravelDocType.ID_CARD.code -> stringResource(R.string.profile_travel_doc_idcard) + " ($documentNumberType)"
                    // A visa title gets no parenthesised suffix. Its documentNumberType is shown
                    // on the holder line instead. Any type code outside the four listed gives an
                    // empty title.
                    TravelDocType.VISA.code -> stringResource(R.string.profile_travel_doc_visa)
                    TravelDocType.RESIDENT_CARD.code -> stringResource(R.string.profile_travel_doc_resident) + " ($documentNumberType)"
                    else -> ""
                }

                AppText(
                    modifier = Modifier.automationTag("clearance_pax_saved_docs_list_screen_document_title"),
                    text = documentTypeTitle,
                    type = AeroTextType.Body.MD.Bold
                )
                // Firstname LastName
                val documentHolderName = if (document.typeCode == TravelDocType.VISA.code) {
                    // For visas the second line shows documentNumberType in place of the holder's
                    // name.
                    documentNumberType
                } else {
                    document.givenNames?.capitalizeFirst() + " " + document.surname?.capitalizeFirst()
                }
                AppText(
                    modifier = Modifier
                        .padding(top = AeroPaddings.padding8)
                        .automationTag("clearance_pax_saved_docs_list_screen_pax_name")
                        .fillMaxWidth(),
                    type = AeroTextType.Body.SM.Medium,
                    text = documentHolderName
                )
                // Scan mode
                if (document.isSourceOfDataCodeType) {
                    // Documents whose isSourceOfDataCodeType flag is true get the scanned mark.
                    // The argument is the prefix used for its automation tags.
                    ClearanceScannedMark("clearance_pax_saved_docs_list_screen")
                }
            }
            // Selection
            AppRadioButton(
                modifier = Modifier.automationTag("clearance_pax_saved_docs_list_screen_document_radiobutton"),
                isSelected = isSelected,
                variant = AppRadioButtonVariant.RADIO_BUTTON_NO_TITLE,
                onRadioButtonSelected = {
                    onSelect()
                }
            )
        }
        // Labels
        Row(
            modifier = Modifier
                .automationTag("clearance_pax_saved_docs_list_screen_document_details")
                .padding(start = AeroPaddings.padding16, end = AeroPaddings.padding16, bottom = AeroPaddings.padding8)
                .fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Document number
            AppText(
                modifier = Modifier
                    .weight(1.0f)
                    .automationTag("clearance_pax_saved_docs_list_screen_doc_number_title"),
                type = AeroTextType.Body.SM.Regular,
                text = ClearanceFieldType.DocumentNumber.getLocalizedName(LocalContext.current),
                color = TrinityTheme.aeroColors.text.secondary
            )
            // Expiry date
            AppText(
                modifier = Modifier
                    .weight(1.0f)
                    .automationTag("clearance_pax_saved_docs_list_screen_expiry_date_title"),
                type = AeroTextType.Body.SM.Regular,
                text = ClearanceFieldType.ExpiryDate.getLocalizedName(LocalContext.current),
                color = TrinityTheme.aeroColors.text.secondary
            )
        }
        // Values
        Row(
            modifier = Modifier
                .padding(start = AeroPaddings.padding16, end = AeroPaddings.padding16, bottom = AeroPaddings.padding16)
                .fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Document Number
            AppText(
                modifier = Modifier
                    .weight(1.0f)
                    .automationTag("clearance_pax_saved_docs_list_screen_doc_number_value"),
                type = AeroTextType.Body.MD.Medium,
                text = document.number.toString()
            )
            // Expiry date
            AppText(
                modifier = Modifier
                    .weight(1.0f)
                    .automationTag("clearance_pax_saved_docs_list_screen_expiry_date_value"),
                type = AeroTextType.Body.MD.Medium,
                text = valueSetViewModel.formatDate(document.expiryDate, null)
            )
        }
    }
    // The spacer sits outside the card and puts a gap of dimension16 below each card, because the
    // LazyColumn sets no spacing between items.
    Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
}

/**
 * The list of saved documents.
 * The user can select one of them, add a new document or confirm the selection
 *
 * @param valueSetViewModel : The view model to get value set translations
 */
@Composable
private fun SavedDocumentsList(
    viewModel: ClearanceViewModel,
    valueSetViewModel: ClearanceValueSetViewModel,
    onAddDocumentClick: () -> Unit
) {
    // This is a safe cast: any state other than SavedDocuments yields null. The list then falls
    // back to an empty list, leaving only the notice and the add button.
    val savedDocuments =
        (viewModel.getSavedDocumentsUiState().data as? ClearancePassengerSavedDocuments.SavedDocuments)
    // The selection state is read once per composition and used both for the button's enabled flag
    // and inside its click handler.
    val documentSelectedUiState = viewModel.getDocumentSelectedUiState().data
    // Confirm is enabled only when a document is actually held in the Selected state.
    val confirmButtonEnabled =
        documentSelectedUiState is ClearanceDocumentSelectedState.Selected && documentSelectedUiState.document != null
    Column(
        modifier = Modifier.automationTag("clearance_pax_saved_docs_list_screen_list_container"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) lets the list take the height left over by the bottom action area, keeping
        // the confirm button fixed below the scrolling content.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(
                start = AeroPaddings.padding16,
                top = AeroPaddings.padding16,
                end = AeroPaddings.padding16,
                bottom = AeroPaddings.padding16
            )
        ) {
            // The notice is the first list item, so it scrolls away with the cards.
            item {
                SavedNotice()
            }
            // The index becomes the card's position in its automation tag, for example
            // "..._saved_document_0" for the first card. A null nationality code is turned into an
            // empty string before getCountryName is called.
            itemsIndexed(savedDocuments?.docList ?: emptyList()) { index, document ->
                SavedDocumentCardBody(
                    viewModel,
                    valueSetViewModel,
                    document,
                    valueSetViewModel.getCountryName(document.nationalityCode.orEmpty()),
                    index
                ) {
                    // Selection is held in the view model. Every card re-reads
                    // getDocumentSelectedUiState, so the previously selected card is unchecked on
                    // the next recomposition.
                    viewModel.selectTravelDocument(document)
                }
            }
            item {
                // The add button is the last list item, so it appears below every saved card.
                AppButton(
                    modifier = Modifier
                        .padding(bottom = AeroPaddings.padding16)
                        .automationTag("clearance_pax_saved_docs_list_screen_button_add_doc")
                        .fillMaxWidth(),
                    text = stringResource(R.string.clearance_passenger_saved_document_add_document_title),
                    style = AppButtonStyle.TERTIARY
                ) {
                    // Adding a document is left to the caller. This screen does not touch the view
                    // model here.
                    onAddDocumentClick()
                }
            }
        }

        // The confirm button lives in the bottom action wrapper, outside the LazyColumn, so it
        // stays visible while the list scrolls.
        AppBottomActionWrapperComposable {
            AppButton(
                modifier = Modifier.automationTag("clearance_pax_saved_docs_list_screen_button_confirm"),
                text = stringResource(R.string.clearance_passenger_saved_document_confirm_title),
                enabled = confirmButtonEnabled
            ) {
                // The check repeats the enabled condition so that the smart cast gives a non-null
                // document to addDocument. The second argument is always false from this screen.
                if (documentSelectedUiState is ClearanceDocumentSelectedState.Selected && documentSelectedUiState.document != null) {
                    viewModel.addDocument(
                        documentSelectedUiState.document,
                        false
                    )
                }
            }
            // Adds dimension16 of space under the confirm button inside the wrapper.
            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
        }
    }
}

/**
 * The notice above the saved documents, telling the user to pick one of them or add a new one.
 */
@Composable
private fun SavedNotice() {
    // isDismissible is false, so the notice cannot be closed and remains at the top of the list.
    NotificationCard(
        modifier = Modifier
            .padding(bottom = AeroPaddings.padding16)
            .automationTag("clearance_pax_saved_docs_list_screen_notice"),
        severity = Severity.Information,
        text = stringResource(R.string.clearance_passenger_saved_document_notice),
        isDismissible = false
    )
}
