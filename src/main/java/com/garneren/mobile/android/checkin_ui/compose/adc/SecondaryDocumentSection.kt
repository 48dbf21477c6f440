/*
 * Renders one passenger's collapsible secondary document section: a header, details that animate
 * in and out, and a divider. The details list error notifications first. When a secondary document
 * is missing, they offer add buttons for visa and PRC. Below that comes one card for each
 * secondary document already on file. Every button and card first writes a document and display
 * mode into the view model and only then calls the navigation callback, so the screen that opens
 * reads that view model state.
 */
package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentCode
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentType
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.CheckinDocumentCard
import com.garneren.mobile.android.checkin_ui.compose.CheckinAdcDocumentHeader
import com.garneren.mobile.android.checkin_ui.compose.CheckinAddDocumentButton
import com.garneren.mobile.android.checkin_ui.model.DocumentDisplayMode
import com.garneren.mobile.android.checkin_ui.state.ADCPassenger
import com.garneren.mobile.android.checkin_ui.state.CheckinTravelDocument
import com.garneren.mobile.android.checkin_ui.util.CheckinHelper
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinAdcViewModel
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier
import org.koin.compose.koinInject

/**
 * Container which displays a [CheckinDocumentCard] for each secondary document
 * a "Visa" and/or a "PRC" button to add the respective documents.
 *
 * @param passenger the [ADCPassenger] currently handled by this section
 * @param model the current [CheckinAdcViewModel] used to handle user's interactions
 * @param onAddTravelDocument Lambda which will add a new [CheckinTravelDocument]
 * @param onEditTravelDocument Lambda which will display an edit screen for a specific [CheckinTravelDocument]
 */
@Composable
private fun SecondaryDocumentDetailsContainer(
    passenger: ADCPassenger,
    model: CheckinAdcViewModel,
    onAddTravelDocument: () -> Unit,
    onEditTravelDocument: () -> Unit
) {
    // DateFormat
    val dateFormatter = koinInject<AppDateFormatter>()

    // derivedStateOf is re-evaluated only when the snapshot state read inside hasDocumentOfType
    // changes, and remember keeps that one derived object across recompositions. Each button is
    // shown while its Boolean is true.
    val isVisaPending = remember { derivedStateOf { model.hasDocumentOfType(CheckinDocumentCode.VISA) } }
    val isPrcPending = remember { derivedStateOf { model.hasDocumentOfType(CheckinDocumentCode.PERMANENT_RESIDENT_CARD) } }

    Column(
        modifier = Modifier.then(DTFunctionNameModifier("SecondaryDocumentDetailsContainer")),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Notifications are placed at the top of the column, above the add buttons and document
        // cards, and carry their own automation tag.
        CheckinNotificationCardsList(
            passenger.secondaryDocumentErrorList,
            "checkin_secondary_doc_section_notification"
        )

        /* BUTTON */
        if (passenger.isMissingSecondaryDocument) {
            // Both AnimatedVisibility blocks live inside the isMissingSecondaryDocument check.
            // When that flag turns false they leave composition at once, without the shrink
            // animation. When it is true, each button's visibility follows its derived state.
            AnimatedVisibility(
                visible = isVisaSectionVisible(isVisaPending),
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                CheckinAddDocumentButton(
                    "checkin_secondary_doc_section_button_add_visa",
                    stringResource(id = R.string.checkin_adc_secondary_document_add_visa)
                ) {
                    // The VISA document is prefilled before the form is opened.
                    model.prefillDocument(CheckinDocumentCode.VISA)
                    // SELECT is chosen only when more than one country applies. For example, a
                    // list of 2 countries gives SELECT, while 1 or 0 countries give ADD.
                    model.updateDisplayDocument(
                        displayMode =
                            if (passenger.secondaryDocApplicableCountryList.size > 1) DocumentDisplayMode.SELECT else DocumentDisplayMode.ADD
                    )

                    // The callback runs after prefillDocument and updateDisplayDocument, so the
                    // add flow opens with the VISA prefill and the chosen mode already set.
                    onAddTravelDocument()
                }
            }

            AnimatedVisibility(
                visible = isPrcSectionVisible(isPrcPending),
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                // This mirrors the visa button, with PERMANENT_RESIDENT_CARD as the prefill code
                // and the same country-count rule for the mode.
                CheckinAddDocumentButton(
                    "checkin_secondary_doc_section_button_add_prc",
                    stringResource(id = R.string.checkin_adc_secondary_document_add_prc)
                ) {
                    // The counterpart of the visa button above.
                    model.prefillDocument(CheckinDocumentCode.PERMANENT_RESIDENT_CARD)
                    model.updateDisplayDocument(
                        displayMode =
                            if (passenger.secondaryDocApplicableCountryList.size > 1) DocumentDisplayMode.SELECT else DocumentDisplayMode.ADD
                    )

                    onAddTravelDocument()
                }
            }
        }

        // Cards follow the list order, and an empty list shows none. Missing names, country or
        // expiry become empty strings. The country name comes from findCountryOfIssuePair and is
        // empty when no pair is found. The expiry date is parsed by CheckinHelper and then shown
        // in the Medium format.
        passenger.secondaryTravelDocuments.forEach { doc ->
            CheckinDocumentCard(
                docType = doc.documentType,
                documentName = doc.documentType.name ?: "",
                givenNames = doc.firstName ?: "",
                surname = doc.lastName ?: "",
                countryName = model.findCountryOfIssuePair(doc.countryOfIssue ?: "")?.name ?: "",
                number = doc.documentNumber,
                expiryDate =
                    doc.expiryDate
                        ?.let { with(CheckinHelper) { it.parseDate() } }
                        ?.let { dateFormatter.formatDate(it, AppDateFormatType.Medium) }
                        ?: "",
                isScanned = doc.sourceOfDataType?.contains("MACHINE_READABLE_ZONE", true) == true,
                isSelected = doc.sourceOfDataType?.contains("MACHINE_READABLE_ZONE", true) == true,
                onTapped = {
                    doc.documentType.code?.let {
                        // Tapping does nothing when the document type has no code. Otherwise the
                        // tapped document is handed to the view model in EDIT mode before the edit
                        // screen is requested.
                        model.updateDisplayDocument(
                            displayMode = DocumentDisplayMode.EDIT,
                            newDoc = doc
                        )

                        onEditTravelDocument()
                    }
                }
            )
        }
    }
}

/**
 * Reading State.value during composition subscribes the calling composable, so the button appears
 * or hides as the derived value changes.
 */
private fun isVisaSectionVisible(isVisaPending: State<Boolean>) =  isVisaPending.value
private fun isPrcSectionVisible(isPrcPending: State<Boolean>) = isPrcPending.value

/**
 * Container with sub-elements for secondary document section (header, details and divider).
 *
 * @param isExpanded is true if full section is expanded, false otherwise
 * @param passenger the [ADCPassenger] currently handled by this section
 * @param model the current [CheckinAdcViewModel] used to handle user's interactions
 * @param onHeaderClick Lambda which will expand/collapse the section
 * @param onAddTravelDocument Lambda which will add a new [CheckinTravelDocument]
 * @param onEditTravelDocument Lambda which will display an edit screen for a specific [CheckinTravelDocument]
 */
@Composable
fun SecondaryDocumentSection(
    isExpanded: Boolean,
    passenger: ADCPassenger,
    model: CheckinAdcViewModel,
    onHeaderClick: () -> Unit,
    onAddTravelDocument: () -> Unit,
    onEditTravelDocument: () -> Unit
) {
    // The header is always composed, expanded or not. Its title comes from the view model's visa
    // error message resource, and its incomplete marker follows isMissingSecondaryDocument.
    Column(
        modifier = Modifier.then(DTFunctionNameModifier("SecondaryDocumentSection")),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        /* HEADER */
        CheckinAdcDocumentHeader(
            displayLarge = isExpanded,
            incompleteItem = passenger.isMissingSecondaryDocument,
            userIsInEdition = false,
            titleRes = model.getVisaErrorMessageResId(),
            onHeaderClick = onHeaderClick,
            automationTag = "checkin_secondary_doc_section_header"
        )

        /* CONTENT */
        AnimatedVisibility(
            visible = isExpanded,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            // The details, including their koinInject and derived states, are composed only while
            // the section is expanded or still shrinking out.
            SecondaryDocumentDetailsContainer(
                passenger = passenger,
                model = model,
                onAddTravelDocument = onAddTravelDocument,
                onEditTravelDocument = onEditTravelDocument
            )
        }

        // The divider sits outside the AnimatedVisibility, so it stays visible when the section is
        // collapsed.
        AppDivider()
    }
}
