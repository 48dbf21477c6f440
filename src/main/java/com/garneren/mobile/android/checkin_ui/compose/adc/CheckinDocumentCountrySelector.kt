/*
 * Shows a scrollable list where the user picks the applicable country for the travel document
 * being edited. Three derived states read the selected passenger's country list and the selected
 * document's type code. Country rows appear only once that code is non-null. Tapping a row stores
 * the country on the document and then runs the caller's callback.
 */
package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentCode
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentType
import com.garneren.mobile.android.checkin_ui.compose.CheckinItemSelector
import com.garneren.mobile.android.checkin_ui.model.DocumentFieldType
import com.garneren.mobile.android.checkin_ui.state.AdcDisplayTravelDocument
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinAdcViewModel
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Falls back to an empty list when no passenger is selected or the passenger has no country list,
 * so no country rows are drawn.
 */
private fun passengerCountries(model: CheckinAdcViewModel): List<String> {
    val passenger = model.adcPassengerUiState.selectedPax
    return passenger?.secondaryDocApplicableCountryList ?: emptyList()
}

private fun currentDisplayDocument(model: CheckinAdcViewModel): AdcDisplayTravelDocument = model.adcDisplayTravelDocument

/**
 * Null when no document is selected or it has no type; that null hides the whole country list.
 */
private fun selectedDocumentCode(displayDocument: AdcDisplayTravelDocument): CheckinDocumentCode? =
    displayDocument.selectedDocument?.documentType?.code

@Composable
fun CheckinDocumentCountrySelector(viewModel: CheckinAdcViewModel, onCountrySelection: () -> Unit) {
    // derivedStateOf only re-runs when snapshot state read inside it changes. remember has no
    // keys, so the first viewModel passed in is kept.
    val countries by remember { derivedStateOf { passengerCountries(viewModel) } }
    val displayDocument by remember { derivedStateOf { currentDisplayDocument(viewModel) } }
    // Reads the displayDocument state, so the code is recomputed whenever the displayed document
    // changes.
    val documentCode by remember { derivedStateOf { selectedDocumentCode(displayDocument) } }

    LazyColumn(modifier = DTFunctionNameModifier("CheckinDocumentCountrySelector").then(Modifier.padding(AeroPaddings.padding16).fillMaxSize()).automationTag("checkin_document_country_selector_parent")) {
        item {
            applicableCountryLambda()
        }

        // The country list is only shown once a document type has been selected
        val code = documentCode
        // The local copy lets `code` smart-cast to non-null and fixes the value each row's click
        // handler captures.
        if (code != null) {
            itemsIndexed(countries) { index, item ->
                CheckinItemSelector(
                    "checkin_document_country_selector_country_$index",
                    viewModel.findCountryPair(item)?.name.orEmpty(),
                ) {
                    // The field is updated before onCountrySelection runs, so the caller reacts
                    // after the country is stored.
                    viewModel.updateDocumentField(CheckinDocumentType(code), DocumentFieldType.APPLICABLE_COUNTRY, item)
                    onCountrySelection()
                }
                // Added after every row, including the last.
                Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
            }
        }
    }
}
