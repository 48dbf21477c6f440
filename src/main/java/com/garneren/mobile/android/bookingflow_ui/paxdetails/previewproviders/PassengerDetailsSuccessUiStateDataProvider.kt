/*
 * Supplies four passenger-details screen states to Compose previews, in the order initial,
 * unaccompanied-minor, return-trip unaccompanied-minor and Loading. Each Success state is made
 * with copy of the one above, but copy is given a whole new PassengerDetailsState each time, so
 * only passengerDetailsInformationState and isCurrentPassengerEditable carry forward from
 * initialSuccess. Properties initialise top to bottom, and umSuccess reads initialSuccess while
 * returnSearchSuccess reads umSuccess and its umContactForms, so the three private fields must
 * stay declared in this order. The shared forms and fields come from the sample values defined at
 * package level, such as emptyPassengerForm.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.previewproviders

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.paxdetails.ValidityElements
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.ConditionFormState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.FormFieldState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerDetailsState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerFormStatesWrapper
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.UmContactState
import com.garneren.mobile.android.booking.feature.model.paxdetails.unaccompaniedminor.UmContactType
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.PassengerDetailsUiState

/**
 * A preview parameter provider [PassengerDetailsUiState.Success].
 */
internal class PassengerDetailsSuccessUiStateDataProvider :
    PreviewParameterProvider<PassengerDetailsUiState> {

    /**
     * Base Success state with two passengers keyed "1" and "2". Passenger "1" uses
     * emptyPassengerForm for both display and edit. Passenger "2" displays a filled firstName
     * ("Doe") next to a required lastName left null, so a preview shows one completed and one
     * missing required field, while its edit form stays empty. The terms form holds two checkboxes
     * whose url is an empty string. samplePassengerDetailsInformationState and
     * isCurrentPassengerEditable = true set here are the values the later states inherit.
     */
    private val initialSuccess = PassengerDetailsUiState.Success(
        passengerDetailsState = PassengerDetailsState(
            passengerForms = mapOf(
                "1" to PassengerFormStatesWrapper(
                    displayFormState = emptyPassengerForm,
                    editFormState = emptyPassengerForm
                ),
                "2" to PassengerFormStatesWrapper(
                    displayFormState = emptyPassengerForm.copy(
                        formFieldStates = mapOf(
                            "firstName" to FormFieldState.Text(
                                fieldCode = "firstName",
                                title = "firstName",
                                currentValue = "Doe",
                                validityElements = ValidityElements.RequiredElement
                            ),
                            "lastName" to FormFieldState.Text(
                                fieldCode = "lastName",
                                title = "lastName",
                                currentValue = null,
                                validityElements = ValidityElements.RequiredElement
                            )
                        )
                    ),
                    editFormState = emptyPassengerForm
                )
            ),
            termsAndConditionsForm = ConditionFormState(
                listOf(
                    FormFieldState.CheckBox(
                        fieldCode = "umGeneralDisclaimer",
                        url = ""
                    ),
                    FormFieldState.CheckBox(
                        fieldCode = "umNameDifference",
                        url = ""
                    )
                )
            )
        ),
        passengerDetailsInformationState = samplePassengerDetailsInformationState,
        isCurrentPassengerEditable = true
    )

    /**
     * Unaccompanied-minor state, with flowType UM and contact forms keyed by UmContactType name.
     * The passenger map repeats the one in initialSuccess, because the new PassengerDetailsState
     * replaces the old one whole. For the same reason termsAndConditionsForm is not passed here,
     * so it does not keep the two checkboxes from initialSuccess and takes whatever the
     * constructor gives. OUTBOUND_DEPARTURE has initialTitle = null and no fields.
     * OUTBOUND_ARRIVAL carries the same firstName/lastName pair as passenger "2", so both a bare
     * contact card and a partly filled one are shown.
     */
    private val umSuccess = initialSuccess.copy(
        passengerDetailsState = PassengerDetailsState(
            passengerForms = mapOf(
                "1" to PassengerFormStatesWrapper(
                    displayFormState = emptyPassengerForm,
                    editFormState = emptyPassengerForm
                ),
                "2" to PassengerFormStatesWrapper(
                    displayFormState = emptyPassengerForm.copy(
                        formFieldStates = mapOf(
                            "firstName" to FormFieldState.Text(
                                fieldCode = "firstName",
                                title = "firstName",
                                currentValue = "Doe",
                                validityElements = ValidityElements.RequiredElement
                            ),
                            "lastName" to FormFieldState.Text(
                                fieldCode = "lastName",
                                title = "lastName",
                                currentValue = null,
                                validityElements = ValidityElements.RequiredElement
                            )
                        )
                    ),
                    editFormState = emptyPassengerForm
                )
            ),
            umContactForms = mapOf(
                UmContactType.OUTBOUND_DEPARTURE.name to PassengerFormStatesWrapper(
                    displayFormState = emptyPassengerForm.copy(
                        initialTitle = null,
                        umContactState = UmContactState(umContactType = UmContactType.OUTBOUND_DEPARTURE)
                    ),
                    editFormState = emptyPassengerForm
                ),
                UmContactType.OUTBOUND_ARRIVAL.name to PassengerFormStatesWrapper(
                    displayFormState = emptyPassengerForm.copy(
                        formFieldStates = mapOf(
                            "firstName" to FormFieldState.Text(
                                fieldCode = "firstName",
                                title = "firstName",
                                currentValue = "Doe",
                                validityElements = ValidityElements.RequiredElement
                            ),
                            "lastName" to FormFieldState.Text(
                                fieldCode = "lastName",
                                title = "lastName",
                                currentValue = null,
                                validityElements = ValidityElements.RequiredElement
                            )
                        ),
                        umContactState = UmContactState(umContactType = UmContactType.OUTBOUND_ARRIVAL)
                    ),
                    editFormState = emptyPassengerForm
                )
            ),
            flowType = FlowType.UM
        )
    )

    /**
     * Return-trip variant of umSuccess: flowType UM plus searchType RETURN, with the same two
     * passengers. The contact map starts from toMutableMap(), which builds a new map, so the puts
     * below leave umSuccess untouched. That map keeps insertion order, so the result holds four
     * entries in this order: OUTBOUND_DEPARTURE, OUTBOUND_ARRIVAL, INBOUND_ARRIVAL,
     * INBOUND_DEPARTURE. The keys are the names of distinct enum constants, so neither put
     * replaces an outbound entry.
     */
    private val returnSearchSuccess = umSuccess.copy(
        passengerDetailsState = PassengerDetailsState(
            passengerForms = mapOf(
                "1" to PassengerFormStatesWrapper(
                    displayFormState = emptyPassengerForm,
                    editFormState = emptyPassengerForm
                ),
                "2" to PassengerFormStatesWrapper(
                    displayFormState = emptyPassengerForm.copy(
                        formFieldStates = mapOf(
                            "firstName" to FormFieldState.Text(
                                fieldCode = "firstName",
                                title = "firstName",
                                currentValue = "Doe",
                                validityElements = ValidityElements.RequiredElement
                            ),
                            "lastName" to FormFieldState.Text(
                                fieldCode = "lastName",
                                title = "lastName",
                                currentValue = null,
                                validityElements = ValidityElements.RequiredElement
                            )
                        )
                    ),
                    editFormState = emptyPassengerForm
                )
            ),
            umContactForms = umSuccess.passengerDetailsState.umContactForms.toMutableMap().apply {

                // Adds the inbound arrival contact with the same .name key form as the outbound
                // entries. It is built like OUTBOUND_DEPARTURE: initialTitle = null and no form
                // fields, with its UmContactState set to INBOUND_ARRIVAL.
                put(
                    UmContactType.INBOUND_ARRIVAL.name,
                    PassengerFormStatesWrapper(
                        displayFormState = emptyPassengerForm.copy(
                            initialTitle = null,
                            umContactState = UmContactState(umContactType = UmContactType.INBOUND_ARRIVAL)
                        ),
                        editFormState = emptyPassengerForm
                    )
                )

                // Adds the inbound departure contact last, so it comes fourth when the map is
                // iterated. It is the same empty, untitled shape as the entry above, differing
                // only in its key and in umContactType INBOUND_DEPARTURE.
                put(
                    UmContactType.INBOUND_DEPARTURE.name,
                    PassengerFormStatesWrapper(
                            displayFormState = emptyPassengerForm.copy(
                                initialTitle = null,
                                umContactState = UmContactState(umContactType = UmContactType.INBOUND_DEPARTURE)
                            ),
                            editFormState = emptyPassengerForm
                    )
                )
            },
            flowType = FlowType.UM,
            searchType = SearchType.RETURN
        )
    )

    /**
     * Available state.
     */
    override val values: Sequence<PassengerDetailsUiState> =
        sequenceOf(
            initialSuccess,
            umSuccess,
            returnSearchSuccess,
            PassengerDetailsUiState.Loading
        )
}
