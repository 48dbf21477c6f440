/*
 * Shows the saved travel documents whose type matches the document being edited for check-in, and
 * lets the user pick one and confirm it. The selected passenger, the displayed travel document and
 * its document code are read from the view model through derivedStateOf. The travelDocuments flow
 * is collected and filtered to that type. A one-time effect pre-fills the applicable country for
 * visas and permanent resident cards. Confirm copies the chosen document into the view model, then
 * either submits a passenger update or hands off to onEditDocument.
 */
package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentCode
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentType
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.CheckinDocumentCard
import com.garneren.mobile.android.checkin_ui.model.ADCDocument
import com.garneren.mobile.android.checkin_ui.model.DocumentFieldType
import com.garneren.mobile.android.checkin_ui.util.CheckinHelper
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinAdcViewModel
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocument
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import org.koin.compose.currentKoinScope

@Composable
fun CheckinDocumentBottomSheet(
    viewModel: CheckinAdcViewModel,
    onAddNewDocument: () -> Unit,
    onEditDocument: () -> Unit,
    onBackPress: () -> Unit
) {
    val scope = currentKoinScope()
    // Keyed on the Koin scope, so the formatter is looked up once and again only if the scope
    // changes.
    val dateFormatter = remember(scope) { scope.get<AppDateFormatter>() }
    val selectedPassenger by remember { derivedStateOf { viewModel.adcPassengerUiState.selectedPax } }
    val displayTravelDocument by remember {
        derivedStateOf {
            viewModel.adcDisplayTravelDocument
        }
    }
    val documentCode by remember {
        derivedStateOf {
            // Null when nothing is selected or the selection has no type. A null code makes
            // docType null, the filtered list empty, and makes the add button skip pre-filling.
            displayTravelDocument.selectedDocument?.documentType?.code
        }
    }
    // Derive docType only when the specific document code it depends on changes
    val docType by remember {
        derivedStateOf {
            // Wraps the raw code so it can be passed to the cards and to updateDocumentField.
            documentCode?.let {
                CheckinDocumentType(code = it)
            }
        }
    }
    // Collect flow
    val allDocuments by viewModel.travelDocuments.collectAsState(initial = emptyList())

    // Local state for UI interaction
    val selectedDocumentState = remember { mutableStateOf<TravelDocument?>(null) }

    // Documents matching the current document type
    val documentList = allDocuments.filter {
        // Matches case-insensitively against docType.code.code. Documents with a null typeCode
        // never match, and nothing matches while docType is null.
        it.typeCode?.equals(docType?.code?.code, ignoreCase = true) == true
    }

    // Auto-select applicable country for conditional documents
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once on first composition using the values read at that
        // moment. A later change of document code does not run it again.
        val code = documentCode
        if (code == CheckinDocumentCode.VISA || code == CheckinDocumentCode.PERMANENT_RESIDENT_CARD) {
            // The document's own applicableForCountry wins. Otherwise the first country in the
            // passenger's list is used, and if both are absent no field is updated.
            docType?.let { currentDocType ->
                val applicableCountryCode = displayTravelDocument.selectedDocument?.applicableForCountry?.code
                    ?: selectedPassenger?.secondaryDocApplicableCountryList?.firstOrNull()

                applicableCountryCode?.let { countryCode ->
                    viewModel.updateDocumentField(
                        currentDocType,
                        DocumentFieldType.APPLICABLE_COUNTRY,
                        countryCode
                    )
                }
            }
        }
    }

    Column(
        modifier = Modifier
            .background(TrinityTheme.aeroColors.background.primary)
            .fillMaxSize()
            .automationTag("checkin_travel_document_list_screen_list_container")
    ) {
        // weight(1f) lets the list take the height left over, so the confirm area below stays
        // pinned at the bottom.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(AeroPaddings.padding16)
        ) {
            item {
                Text(
                    text = "Please select the travel document to be associated with this passenger",
                    modifier = Modifier.padding(bottom = AeroDimensions.dimension16),
                    style = TrinityTheme.aeroTypography.material.headlineSmall
                )
            }

            // documentIndex is the position within the filtered list, not within allDocuments. The
            // expiry date shows as empty when it is missing or when parseDate yields null;
            // otherwise it is shown in Medium format.
            itemsIndexed(documentList) { index, doc ->
                docType?.let { type ->
                    CheckinDocumentCard(
                        docType = type,
                        documentName = doc.typeName ?: "",
                        surname = doc.surname ?: "",
                        givenNames = doc.givenNames ?: "",
                        countryName = doc.countryOfIssueName ?: "",
                        number = doc.number ?: "",
                        expiryDate = doc.expiryDate?.let { with(CheckinHelper) { it.parseDate() } }?.let { dateFormatter.formatDate(it, AppDateFormatType.Medium) } ?: "",
                        isScanned = selectedDocumentState.value?.id == doc.id,
                        isEditable = false,
                        isSelected = selectedDocumentState.value?.id == doc.id,
                        documentIndex = index,
                        onTapped = {
                            selectedDocumentState.value =
                                if (selectedDocumentState.value?.id?.equals(doc.id, ignoreCase = true) == true) null
                                else doc
                        }
                    )
                }
                // Emitted even when docType is null, though the list is empty in that case.
                Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
            }

            item {
                // Tapping a card that is already selected clears the selection; tapping any other
                // card replaces it, so at most one document is selected.
                AppButton(
                    modifier = Modifier.automationTag("checkin_travel_document_list_screen_button_add_doc").fillMaxWidth(),
                    text = stringResource(R.string.checkin_travel_document_add_new),
                    style = AppButtonStyle.TERTIARY,
                    onClick = {
                        documentCode?.let { viewModel.prefillDocument(it) }
                        onAddNewDocument()
                    }
                )
            }
        }

        AppBottomActionWrapperComposable {
            AppButton(
                modifier = Modifier.automationTag("checkin_travel_document_list_screen_button_confirm"),
                text = stringResource(R.string.checkin_travel_document_confirm),
                enabled = selectedDocumentState.value != null,
                onClick = {
                    onBackPress()
                    viewModel.clearUiState()
                    val doc = selectedDocumentState.value
                    if (doc != null) {
                        // Returns from the onClick lambda only, leaving the sheet already
                        // dismissed without applying the document.
                        val code = docType?.code ?: return@AppButton
                        viewModel.updateTravelDocumentFromProfile(doc, code)

                        val passenger = selectedPassenger
                        if (viewModel.hasValidDocumentFields() && passenger != null) {
                            // Passport and identity card count as primary; every other code, visa
                            // and resident card included, is treated as secondary.
                            val isPrimary = code == CheckinDocumentCode.PASSPORT || code == CheckinDocumentCode.IDENTITY_CARD
                            val type = if (isPrimary) {
                                // A passenger missing a primary document gets
                                // ADC_ADD_PRIMARY_DOCUMENT; one who already has one gets
                                // ADC_UPDATE_PRIMARY_DOCUMENT. The same rule applies for
                                // secondary.
                                if (passenger.isMissingPrimaryDocument) ADCDocument.ADC_ADD_PRIMARY_DOCUMENT
                                else ADCDocument.ADC_UPDATE_PRIMARY_DOCUMENT
                            } else {
                                if (passenger.isMissingSecondaryDocument) ADCDocument.ADC_ADD_SECONDARY_DOCUMENT
                                else ADCDocument.ADC_UPDATE_SECONDARY_DOCUMENT
                            }
                            // The last flag is true only for a secondary document when the
                            // passenger has more than one applicable country. For example, a list
                            // of two countries gives true, and a null list counts as 0 and gives
                            // false.
                            viewModel.updateTravelPassenger(type, passenger, isPrimary.not() && (passenger.secondaryDocApplicableCountryList?.size ?: 0) > 1)
                        } else {
                            // Reached when the copied fields fail validation or no passenger is
                            // selected, so the user can complete the document.
                            onEditDocument()
                        }
                    }
                }
            )
            // Adds space below the confirm button inside the bottom action wrapper.
            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
        }
    }
}
