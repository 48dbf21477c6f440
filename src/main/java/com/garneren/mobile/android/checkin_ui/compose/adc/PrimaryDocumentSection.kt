/*
 * Renders one passenger's primary travel document section as a header that reports clicks, details
 * that animate open only while expanded, and a closing divider. When the passenger lacks a primary
 * document, the details offer buttons to add a passport or an identity card. Otherwise they list
 * each primary document as a card, followed by a button to change it. Each click handler first
 * writes a display mode, and a document or document code, to the shared CheckinAdcViewModel, then
 * calls the caller's navigation callback. Expansion state and navigation stay with the caller,
 * passed in as a flag and callbacks.
 */
package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentCode
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentType
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.CheckinDocumentCard
import com.garneren.mobile.android.checkin_ui.compose.CheckinAddDocumentButton
import com.garneren.mobile.android.checkin_ui.compose.CheckinAdcDocumentHeader
import com.garneren.mobile.android.checkin_ui.model.DocumentDisplayMode
import com.garneren.mobile.android.checkin_ui.state.ADCPassenger
import com.garneren.mobile.android.checkin_ui.state.CheckinTravelDocument
import com.garneren.mobile.android.checkin_ui.util.CheckinHelper
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinAdcViewModel
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier
import org.koin.compose.koinInject

/**
 * Stateless about expansion: the caller flips isExpanded in response to onHeaderClick, and this
 * function only reflects it in the header size and the details visibility.
 */
@Composable
fun PrimaryDocumentSection(
    viewModel: CheckinAdcViewModel,
    isExpanded: Boolean,
    passenger: ADCPassenger,
    onAddDifferentDocumentClick: (CheckinDocumentType) -> Unit,
    onAddTravelDocument: () -> Unit,
    onHeaderClick: () -> Unit,
    onEditTravelDocument: () -> Unit
) {
    Column(modifier = Modifier.then(DTFunctionNameModifier("PrimaryDocumentSection"))) {
        // The header is drawn large while expanded and marked incomplete when the passenger is
        // missing a primary document; its title comes from the view model's error message
        // resource, and edit mode is fixed to false here.
        CheckinAdcDocumentHeader(
            displayLarge = isExpanded,
            incompleteItem = passenger.isMissingPrimaryDocument,
            userIsInEdition = false,
            titleRes = viewModel.getDocumentErrorMessageResId(),
            onHeaderClick = onHeaderClick,
            automationTag = "checkin_adc_primary_document_section_header"
        )
        // The details are composed only while expanded and grow or shrink vertically on each
        // toggle; the divider below stays in place either way.
        AnimatedVisibility(
            visible = isExpanded,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            PrimaryDocumentDetailsContainer(
                passenger = passenger,
                model = viewModel,
                onEditTravelDocument = onEditTravelDocument,
                onAddTravelDocument = onAddTravelDocument,
                onAddDifferentDocumentClick = onAddDifferentDocumentClick
            )
        }
        AppDivider()
    }
}

/**
 * Chooses between two layouts on passenger.isMissingPrimaryDocument, always showing the error
 * notifications first and a fixed spacer last.
 */
@Composable
private fun PrimaryDocumentDetailsContainer(
    passenger: ADCPassenger,
    model: CheckinAdcViewModel,
    onEditTravelDocument: () -> Unit,
    onAddTravelDocument: () -> Unit,
    onAddDifferentDocumentClick: (CheckinDocumentType) -> Unit
) {
    // The date formatter is resolved through Koin and used only to format expiry dates on the
    // cards.
    val dateFormatter: AppDateFormatter = koinInject()

    // remember has no keys, so both derived states stay bound to the model from the first
    // composition and recompute only when snapshot state read inside hasDocumentOfType changes.
    val isAddPassportButtonVisible by remember { derivedStateOf { model.hasDocumentOfType(CheckinDocumentCode.PASSPORT) } }
    val isAddIdCardButtonVisible by remember { derivedStateOf { model.hasDocumentOfType(CheckinDocumentCode.IDENTITY_CARD) } }

    Column(
        modifier = Modifier.then(DTFunctionNameModifier("PrimaryDocumentDetailsContainer")),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16)
    ) {
        CheckinNotificationCardsList(
            passenger.primaryDocumentErrorList,
            "checkin_adc_primary_document_section_notification"
        )
        // Each add button is visible exactly while model.hasDocumentOfType returns true for its
        // code, so zero, one or both may show.
        if (passenger.isMissingPrimaryDocument) {
            AnimatedVisibility(
                visible = isAddPassportButtonVisible,
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                AddPassportButton(model, onAddTravelDocument)
            }
            AnimatedVisibility(
                visible = isAddIdCardButtonVisible,
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                AddIdentityCardButton(model, onAddTravelDocument)
            }
        } else {
            // One card per primary document, in list order; an empty list leaves only the change
            // button.
            passenger.primaryTravelDocuments.forEach { document ->
                val documentNumber = document.documentNumber
                // A null country of issue is looked up as an empty code; if the lookup finds no
                // match, the card gets an empty country name.
                val issuingCountry = model.findCountryOfIssuePair(document.countryOfIssue ?: "")?.name ?: ""
                // A missing or unparsable expiry date yields an empty string instead of a
                // formatted date, so the card still renders.
                val expirationDate = document.expiryDate?.let {
                    with(CheckinHelper) { it.parseDate() }?.let { date ->
                        dateFormatter.formatDate(
                            date,
                            AppDateFormatType.Medium
                        )
                    }
                } ?: ""
                // The match ignores case and is a substring check, so "machine_readable_zone" also
                // counts; a null source gives false. The same flag drives both the scanned badge
                // and the selected state.
                val isScanned =
                    document.sourceOfDataType?.contains("MACHINE_READABLE_ZONE", ignoreCase = true) == true
                CheckinDocumentCard(
                    docType = document.documentType,
                    documentName = document.documentType.name ?: "",
                    givenNames = document.firstName ?: "",
                    surname = document.lastName ?: "",
                    countryName = issuingCountry,
                    number = documentNumber,
                    expiryDate = expirationDate,
                    isScanned = isScanned,
                    isSelected = isScanned,
                    onTapped = {
                        onEditDocumentClick(
                            document,
                            model,
                            onEditTravelDocument
                        )
                    }
                )
            }
            // Shown only when a primary document exists; it acts on the first document alone (see
            // onChangePrimaryDocumentClick).
            AppButton(
                modifier = Modifier
                    .then(DTFunctionNameModifier("PrimaryDocumentDetailsContainer"))
                    .fillMaxWidth()
                    .automationTag("checkin_adc_primary_document_section_button_change_primary_document"),
                text = stringResource(R.string.L1),
                style = AppButtonStyle.TERTIARY,
                onClick = {
                    onChangePrimaryDocumentClick(
                        passenger = passenger,
                        model = model,
                        onAddDifferentDocumentClick = onAddDifferentDocumentClick
                    )
                }
            )
        }
        Spacer(
            modifier = Modifier
                .then(DTFunctionNameModifier("PrimaryDocumentDetailsContainer"))
                .height(AeroDimensions.dimension16)
        )
    }
}

@Composable
private fun AddPassportButton(
    model: CheckinAdcViewModel,
    onAddTravelDocument: () -> Unit
) {
    CheckinAddDocumentButton(
        automationTag = "checkin_adc_primary_document_section_button_add_passport",
        buttonText = stringResource(R.string.G1),
        onClick = { onAddPassportClick(model, onAddTravelDocument) })
}

/**
 * Called from the add-passport button's click handler.
 */
private fun onAddPassportClick(
    model: CheckinAdcViewModel,
    onAddTravelDocument: () -> Unit
) {
    // The document is prefilled for its type before the scan mode is set, and navigation runs
    // last, so the next screen finds both already on the model.
    model.prefillDocument(CheckinDocumentCode.PASSPORT)
    model.updateDisplayDocument(displayMode = DocumentDisplayMode.SCAN)
    onAddTravelDocument.invoke()
}

@Composable
private fun AddIdentityCardButton(
    model: CheckinAdcViewModel,
    onAddTravelDocument: () -> Unit
) {
    CheckinAddDocumentButton(
        automationTag = "checkin_adc_primary_document_section_button_add_id_card",
        buttonText = stringResource(R.string.F1),
        onClick = { onAddIdentityCardClick(model, onAddTravelDocument) })
}

private fun onAddIdentityCardClick(
    model: CheckinAdcViewModel,
    onAddTravelDocument: () -> Unit
) {
    // Follows the same prefill, scan mode, then navigate order as the passport path, using the
    // identity card code.
    model.prefillDocument(CheckinDocumentCode.IDENTITY_CARD)
    model.updateDisplayDocument(displayMode = DocumentDisplayMode.SCAN)
    onAddTravelDocument.invoke()
}

/**
 * Opens the selected document in edit mode by storing it on the model before navigation.
 */
private fun onEditDocumentClick(
    document: CheckinTravelDocument,
    model: CheckinAdcViewModel,
    onEditTravelDocument: () -> Unit
) {
    // A document whose type has no code is ignored: the model is not updated and no navigation
    // happens.
    document.documentType.code?.let {
        model.updateDisplayDocument(
            displayMode = DocumentDisplayMode.EDIT,
            newDoc = document
        )
        onEditTravelDocument.invoke()
    }
}

/**
 * Starts replacing the primary document by putting the current one into scan mode and handing its
 * type to the caller.
 */
private fun onChangePrimaryDocumentClick(
    passenger: ADCPassenger,
    model: CheckinAdcViewModel,
    onAddDifferentDocumentClick: (CheckinDocumentType) -> Unit
) {
    // Only the first primary document is used even when several are listed; with none, the click
    // does nothing.
    val primaryDocument = passenger.primaryTravelDocuments.firstOrNull()

    primaryDocument?.let { document ->
        model.updateDisplayDocument(
            displayMode = DocumentDisplayMode.SCAN,
            newDoc = document
        )
        // Navigation runs after the model update, so the next screen sees the scan mode and the
        // document already stored.
        onAddDifferentDocumentClick.invoke(document.documentType)
    }
}
