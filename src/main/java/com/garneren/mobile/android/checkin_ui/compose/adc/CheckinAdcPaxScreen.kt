/*
 * Draws the ADC passenger check-list from the view model's current state on every recomposition:
 * the selected passenger, which sections apply, the loading and error flags and whether all
 * passengers are complete. The only state held in the composable is which section is open;
 * everything else is read from CheckinAdcViewModel, and edits go back to it through the section
 * callbacks. Navigation is not done here: the caller's lambdas run for back, passenger selection,
 * document screens and the end of the step. An error dialog and a loading dialog overlay the
 * content whenever the view model reports them.
 */
package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentType
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.model.ADCDocument
import com.garneren.mobile.android.checkin_ui.model.CheckinFieldsEventType
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinAdcViewModel
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.backhandler.BackHandler
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.HorizontalStepperComponent
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The ADC passenger screen: the check-list of one passenger's advance passenger information
 * (personal details, country of residence, primary document, contact tracing, destination address,
 * secondary document), each section shown only when the passenger has it or misses it. One section
 * is open at a time. The passenger from the route is selected and the reference data loaded when
 * the screen opens; the footer goes on to the next incomplete passenger, and once every passenger
 * is complete it ends the passenger step.
 */
@Composable
fun CheckinAdcPaxContent(
    bookingCode: String?,
    selectedPassenger: String?,
    isFromSelfSerpentFlow: Boolean,
    viewModel: CheckinAdcViewModel,
    passengerCount: Int,
    onAddDifferentDocumentClick: (CheckinDocumentType) -> Unit,
    onPassengerSelectionClick: () -> Unit,
    onEditTravelDocument: () -> Unit,
    onSelection: (CheckinFieldsEventType) -> Unit,
    onAddTravelDocument: () -> Unit,
    onContinueCheckin: () -> Unit,
    onBackPress: () -> Unit,
    onCheckinConfirmation: () -> Unit,
    onOptionalDocumentsClick: () -> Unit,
    onPassengerConfirmed: () -> Unit
) {
    // The section open at the moment; null when all are closed. Clicking the open section's header
    // closes it, clicking another one opens that one instead.
    var expandedSection by remember { mutableStateOf<ADCSection?>(null) }
    // The open section lives in remember, not in saved state, so every section starts closed again
    // when the composition is recreated.
    fun onHeaderClick(section: ADCSection) {
        expandedSection = if (expandedSection == section) null else section
    }

    // Selects the route's passenger and loads the reference data (countries, genders...) once per
    // booking and passenger.
    LaunchedEffect(bookingCode, selectedPassenger) {
        // Restarted whenever bookingCode or selectedPassenger changes and cancelled when the
        // screen leaves the composition; recompositions with the same keys do not run it again.
        viewModel.reloadReferenceData(selectedPassenger)
    }

    // System back does the same as the app bar's navigation icon: both call onBackPress.
    BackHandler(onBack = onBackPress)

    val scrollState = rememberScrollState()
    // With no selected passenger the title is empty and none of the sections render; only the
    // optional documents entry can still show.
    val passenger = viewModel.adcPassengerUiState.selectedPax
    // The non-empty check keeps an unloaded passenger list from counting as complete: with no
    // passengers getIncompletePassengersUI() is empty as well, and the footer would end the step.
    val allPassengersComplete = viewModel.uiState.checkinPassengerList.isNotEmpty() &&
            viewModel.getIncompletePassengersUI().isEmpty()

    AppScaffold(
        topBar = {
            TrinityAppBar(
                modifier = Modifier.automationTag(tag = "checkin_adc_pax_screen_header"),
                title = passenger?.let { "${it.firstName} ${it.lastName}" }.orEmpty(),
                onNavigationClick = onBackPress,
                scrollState = scrollState
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(TrinityTheme.aeroColors.background.primary)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (isFromSelfSerpentFlow) {
                    // The passenger step is the first of three; the document details are the second.
                    HorizontalStepperComponent(
                        segments = 3,
                        completed = 1
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = AeroPaddings.padding16)
                ) {
                    // The completion content animates in only once every passenger is complete,
                    // and out again if one becomes incomplete.
                    AnimatedVisibility(visible = allPassengersComplete, content = completionNotificationLambda)

                    // With a single passenger there is nobody to switch to, so the change button
                    // is left out.
                    if (passengerCount > 1) {
                        AppButton(
                            modifier = Modifier
                                .padding(vertical = AeroPaddings.padding8)
                                .automationTag("checkin_adc_pax_screen_button_change_passenger"),
                            text = stringResource(R.string.checkin_adc_pax_change_passenger),
                            style = AppButtonStyle.TERTIARY,
                            onClick = onPassengerSelectionClick
                        )
                    }

                    passenger?.let { pax ->
                        PersonalDetailsSection(
                            isExpanded = expandedSection == ADCSection.PERSONAL_DETAILS,
                            passenger = pax,
                            viewModel = viewModel,
                            onHeaderClick = { onHeaderClick(ADCSection.PERSONAL_DETAILS) },
                            onSelection = onSelection
                        )
                        // The sections render in a fixed order, each gated by its own view model
                        // check; all header clicks go through onHeaderClick, so opening one closes
                        // whichever was open.
                        if (viewModel.hasCountryOrMissing()) {
                            CountryOfResidenceSection(
                                viewModel = viewModel,
                                isExpanded = expandedSection == ADCSection.COUNTRY_OF_RESIDENCE,
                                passenger = pax,
                                onHeaderClick = { onHeaderClick(ADCSection.COUNTRY_OF_RESIDENCE) },
                                onSelection = onSelection
                            )
                        }
                        if (viewModel.hasPrimaryDocumentIssue()) {
                            PrimaryDocumentSection(
                                viewModel = viewModel,
                                isExpanded = expandedSection == ADCSection.PRIMARY_DOCUMENT,
                                passenger = pax,
                                onAddDifferentDocumentClick = onAddDifferentDocumentClick,
                                onAddTravelDocument = onAddTravelDocument,
                                onHeaderClick = { onHeaderClick(ADCSection.PRIMARY_DOCUMENT) },
                                onEditTravelDocument = onEditTravelDocument
                            )
                        }
                        // ContactTracingSection takes its open state through the parameter named
                        // visible.
                        if (viewModel.getContactTracingPresenceCheck()) {
                            ContactTracingSection(
                                visible = expandedSection == ADCSection.CONTACT_TRACING,
                                passenger = pax,
                                viewModel = viewModel,
                                onHeaderClick = { onHeaderClick(ADCSection.CONTACT_TRACING) }
                            )
                        }
                        if (viewModel.hasDestinationOrMissing()) {
                            // Saving is blocked while the address is invalid and while any request
                            // is loading, which also stops a second save during the first; a save
                            // calls documentSave before updateTravelPassenger with the shown
                            // passenger.
                            DestinationAddressSection(
                                expanded = expandedSection == ADCSection.DESTINATION_ADDRESS,
                                passenger = pax,
                                saveEnabled = viewModel.isDestinationAddressValid() && !viewModel.isLoading(),
                                onSaveAddress = {
                                    viewModel.documentSave(ADCDocument.ADC_DESTINATION_ADDRESS)
                                    viewModel.updateTravelPassenger(ADCDocument.ADC_DESTINATION_ADDRESS, pax)
                                },
                                onHeaderClick = { onHeaderClick(ADCSection.DESTINATION_ADDRESS) },
                                onFieldChanged = viewModel::updateDestinationAddress,
                                onSelection = onSelection
                            )
                        }
                        if (viewModel.hasSecondaryDocumentIssue()) {
                            SecondaryDocumentSection(
                                isExpanded = expandedSection == ADCSection.SECONDARY_DOCUMENT,
                                passenger = pax,
                                model = viewModel,
                                onHeaderClick = { onHeaderClick(ADCSection.SECONDARY_DOCUMENT) },
                                onAddTravelDocument = onAddTravelDocument,
                                onEditTravelDocument = onEditTravelDocument
                            )
                        }
                    }

                    // Shown only when the view model holds a non-null, non-empty optional
                    // documents link, whether or not a passenger is selected.
                    if (viewModel.uiState.optionalDocumentsLink.isNotNullOrEmpty()) {
                        OptionalDocumentSection(onOptionalDocumentsClick = onOptionalDocumentsClick)
                    }
                }

                // The dialog stays up as long as hasDataError() is true; its button and its
                // dismissal both call clearUiState. When getErrorMessage() gives null the generic
                // travel document message is shown.
                showDialog(
                    title = stringResource(R.string.checkin_travel_document_error_title),
                    text = viewModel.getErrorMessage() ?: stringResource(R.string.checkin_travel_document_error_message),
                    buttons = listOf(
                        DialogButton(
                            buttonText = stringResource(R.string.checkin_travel_document_error_button),
                            onClick = { viewModel.clearUiState() }
                        )
                    ),
                    dismissOnBackPress = true,
                    isShown = viewModel.hasDataError(),
                    onDismiss = { viewModel.clearUiState() }
                )

                // The same isLoading() flag also disables the address save and the continue
                // button.
                LoadingDialog(
                    visible = viewModel.isLoading(),
                    loadingText = stringResource(R.string.checkin_adc_pax_loading)
                )
            }
        },
        bottomBar = {
            AppBottomActionWrapperComposable {
                // Enabled when the shown passenger is complete or all are, and nothing is loading.
                // The branches below are tried in order: three passengers, the shown one complete
                // and another not → selectNextPassenger; all complete, opened outside the flow →
                // onPassengerConfirmed; all complete in the flow with a check-in URL →
                // onContinueCheckin; otherwise onCheckinConfirmation.
                AppButton(
                    modifier = Modifier.automationTag("checkin_adc_pax_screen_button_continue"),
                    text = stringResource(R.string.checkin_adc_pax_continue),
                    enabled = (viewModel.isPassengerComplete() || allPassengersComplete) && !viewModel.isLoading(),
                    onClick = {
                        when {
                            // Another passenger still misses information: the screen moves on to it.
                            !allPassengersComplete -> viewModel.selectNextPassenger()
                            // Opened from the main check-in screen for one passenger: back to it.
                            !isFromSelfSerpentFlow -> onPassengerConfirmed()
                            // In the flow, check-in goes on while the booking offers it, else the
                            // confirmation is shown.
                            viewModel.hasCheckinUrl() -> onContinueCheckin()
                            else -> onCheckinConfirmation()
                        }
                    }
                )
            }
        }
    )
}
