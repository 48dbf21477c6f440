/*
 * Holds the passenger-details screen state in one MutableStateFlow and changes it only through
 * dispatched actions. Each action is handled by a private function that takes the current state
 * and returns a new copy. A batch action is unrolled and its members run in order, each in its own
 * atomic update, so later members see what earlier ones produced. Passenger forms and
 * unaccompanied-minor contact forms sit in wrappers that pair a saved form state with a current
 * one: edits start from current, Apply copies current into saved, and Reset copies saved back. The
 * response action builds the forms and the companion map that prefill and companion selection
 * later read. It also reads the flow type and main-booker flag already in state, so those actions
 * must be dispatched before it for their values to take effect.
 */
package com.garneren.mobile.android.booking.feature.internal.store

import com.garneren.mobile.android.booking.feature.internal.extension.PreffilablePassenger
import com.garneren.mobile.android.booking.feature.internal.extension.getOppositeContactType
import com.garneren.mobile.android.booking.feature.internal.extension.toPreffilableAnonymousPassenger
import com.garneren.mobile.android.booking.feature.internal.extension.toPreffilableCompanionPassenger
import com.garneren.mobile.android.booking.feature.internal.extension.toPreffilableCustomerPassenger
import com.garneren.mobile.android.booking.feature.model.paxdetails.ErrorInputFieldData
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.applyContractUpdate
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.applyFrequentFlyerUpdate
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.applyUpdate
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.createPassengerFormStateMap
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.createUmContactFormStateMap
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.deepCopy
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.findFormStatesWrapper
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.findPassengerFormWrapper
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.hasFlightProductDisclaimers
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.updateCheckbox
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.updateFormStates
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.updatePassengerFormState
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.withFlagApplied
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.withFormField
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.ConditionFormState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.ErrorState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.FormFieldState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerDetailsState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerFormState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerFormStatesWrapper
import com.garneren.mobile.android.booking.feature.model.paxdetails.unaccompaniedminor.UmContactType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.common.util.extension.parseLocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * [PassengerDetailsStoreRepository] provide a way to update the state and notify the store when an action is dispatch.
 *
 */
internal class PassengerDetailsStoreRepository : IPassengerDetailsStoreRepository {
    /**
     * Single source of truth, starting from a default PassengerDetailsState. Every change goes
     * through update, which retries its lambda on concurrent writes, so the reducers must stay
     * free of side effects.
     */
    private val stateFlow: MutableStateFlow<PassengerDetailsState> = MutableStateFlow(PassengerDetailsState())

    /**
     * Exposed only as a read-only Flow. As a StateFlow it replays the latest state to new
     * collectors and skips a new state that is equal to the previous one.
     */
    override val passengerDetailsState: Flow<PassengerDetailsState>
        get() = stateFlow

    /**
     * A MultipleActions is flattened one level only: nested MultipleActions inside it are filtered
     * out and never applied. Each remaining action gets its own update, so observers may see the
     * intermediate states. An unsupported action throws IllegalArgumentException; any batch
     * members already applied stay applied, and the rest are skipped.
     */
    override fun dispatchPassengerDetailsAction(action: PassengerDetailsAction) {
        //If the action is a multiple action, we will dispatch all the actions one by one.
        (if (action is PassengerDetailsAction.MultipleActions) action.actions else listOf(action)).filter { it !is PassengerDetailsAction.MultipleActions }.forEach { delegateAction ->
            stateFlow.update { currState ->
                when (delegateAction) {
                    is PassengerDetailsAction.LoadCache -> {
                        // Both the saved and current sides of each wrapper are seeded from the
                        // cached form. Current gets its own copy() instance, so it is a separate
                        // object from saved and later edits to current leave saved as it was.
                        currState.copy(
                            passengerForms = delegateAction.cache.passengerForms.mapValues { (_, value) ->
                                PassengerFormStatesWrapper(
                                    saved = value,
                                    current = value.copy(),
                                )
                            },
                            umContactForms = delegateAction.cache.umContactForms.mapValues { (_, value) ->
                                PassengerFormStatesWrapper(
                                    saved = value,
                                    current = value.copy(),
                                )
                            },
                        )
                    }
                    //region Terms and conditions
                    is PassengerDetailsAction.SetTermsAndConditionsAction -> {
                        // Rebuilds the terms form from scratch, so any checkbox already ticked is
                        // reset.
                        setTermsAndConditions(
                            state = currState,
                            action = delegateAction,
                        )
                    }

                    is PassengerDetailsAction.UpdateTermsAndConditions -> {
                        updateTermsAndConditions(
                            state = currState,
                            conditions = delegateAction,
                        )
                    }
                    //endregion
                    //region Passengers forms
                    is PassengerDetailsAction.ResponseAction -> {
                        // Replaces the companions and every form map wholesale, so any earlier
                        // prefill or edit is lost.
                        updateFromResponse(
                            state = currState,
                            action = delegateAction,
                        )
                    }

                    is PassengerDetailsAction.InvalidInputField -> {
                        invalidInputField(
                            state = currState,
                            errors = delegateAction.errorFields,
                        )
                    }

                    is PassengerDetailsAction.PrefillAction -> {
                        // Run after ResponseAction: it reads the companions and passengerForms
                        // that the response built.
                        prefill(
                            state = currState,
                            action = delegateAction,
                        )
                    }

                    is PassengerDetailsAction.PrefillUm -> {
                        prefillUm(
                            state = currState,
                            um = delegateAction,
                        )
                    }

                    is PassengerDetailsAction.SelectCompanion -> {
                        // Replaces the target form's contents with the chosen companion's data, or
                        // clears them if the companion id is unknown.
                        selectCompanion(currState, delegateAction)
                    }

                    is PassengerDetailsAction.Update -> {
                        // Field edits are routed by passenger id: unaccompanied-minor contact ids
                        // go to the contact-form path, and all other ids go to the passenger-form
                        // path.
                        updateByType(currState, delegateAction)
                    }

                    is PassengerDetailsAction.ResetPassengerForm -> {
                        // Cancels edits by copying saved back over current; pairs with
                        // ApplyPassengerForm, which commits current into saved.
                        resetPassengerForm(currState, delegateAction.passengerId)
                    }

                    is PassengerDetailsAction.ApplyPassengerForm -> {
                        // Commits the current edits so that a later ResetPassengerForm returns to
                        // them.
                        applyPassengerForm(currState, delegateAction.passengerId)
                    }

                    is PassengerDetailsAction.AddAccessibilityServicesForPax -> {
                        addAccessibilityServices(currState, delegateAction)
                    }

                    is PassengerDetailsAction.RemoveAccessibilityServicesForPax -> {
                        removeAccessibilityServices(currState, delegateAction)
                    }

                    is PassengerDetailsAction.UpdateReuseForm -> {
                        updateReuseForm(currState, delegateAction.reuseForm)
                    }

                    is PassengerDetailsAction.UpdateContractUsage -> {
                        updateContractUsage(currState, delegateAction)
                    }

                    is PassengerDetailsAction.UpdateFrequentFlyer -> {
                        updateFrequentFlyer(currState, delegateAction)
                    }

                    is PassengerDetailsAction.MainBookerCantBeChangedAction -> {
                        // Must be dispatched before ResponseAction, because updateFromResponse
                        // passes this flag as excludeBooker when it builds the forms.
                        currState.copy(
                            mainBookerCantBeChanged = delegateAction.mainBookerCantBeChanged,
                        )
                    }
                    //endregion
                    //region Unaccompanied minors
                    is PassengerDetailsAction.UpdateReuseUmContactState -> {
                        updateReuseUmContactState(currState, delegateAction)
                    }
                    //endregion
                    is PassengerDetailsAction.UpdateFlowType -> {
                        // Read by updateFromResponse when it builds the forms, so the order
                        // relative to ResponseAction matters.
                        currState.copy(flowType = delegateAction.flowType)
                    }

                    is PassengerDetailsAction.UpdateSearchType -> {
                        currState.copy(searchType = delegateAction.searchType)
                    }

                    else -> throw IllegalArgumentException("Action: ${delegateAction::class.simpleName} is not supported.")
                }
            }
        }
    }

    /**
     * Update the terms and conditions form
     *
     * @param state The current state
     * @param action action's object to update the terms and conditions
     * @return A new state with the termsAndConditionsForm updated
     */
    private fun setTermsAndConditions(
        state: PassengerDetailsState,
        action: PassengerDetailsAction.SetTermsAndConditionsAction,
    ) = state.copy(
        termsAndConditionsForm = action.conditions?.takeIf { it.hasFlightProductDisclaimers() }?.let {
            // Built only when the conditions carry flight-product disclaimers; otherwise the form
            // becomes null. The general disclaimer checkbox is always present and falls back to an
            // empty url when its link is missing. The name-difference checkbox is added only when
            // the legal disclaimer link exists, so the list holds one or two fields.
            ConditionFormState(
                formFields = listOfNotNull(
                    FormFieldState.CheckBox(
                        fieldCode = "umGeneralDisclaimer",
                        url = it.links["termsAndConditions.FLIGHT_PRODUCT.umGeneralDisclaimer"]?.href ?: "",
                    ),
                    it.links["termsAndConditions.FLIGHT_PRODUCT.umLegalDisclaimer"]?.href?.let { url ->
                        FormFieldState.CheckBox(
                            fieldCode = "umNameDifference",
                            url = url,
                        )
                    },
                ),
            )
        },
    )

    /**
     * Update the terms and conditions
     *
     * @param state The current state
     * @param conditions The terms and conditions to update
     * @return A new state with the termsAndConditionsForm updated
     */
    private fun updateTermsAndConditions(state: PassengerDetailsState, conditions: PassengerDetailsAction.UpdateTermsAndConditions): PassengerDetailsState {
        // Finds the checkbox whose fieldCode matches the action's field and sets its checked flag;
        // no match or a null form leaves the state unchanged.
        val formState = state.termsAndConditionsForm?.formFields?.firstOrNull {
            it.fieldCode == conditions.fieldIdentification.formFieldCode
        }?.copy(checked = conditions.value)
        val conditionForm = state.termsAndConditionsForm
        return if (conditionForm != null && formState != null) {
            state.copy(
                termsAndConditionsForm = conditionForm.updateCheckbox(formState),
            )
        } else {
            state
        }
    }

    /**
     * Add accessibility services to a passenger, merging the SSRs of the categories already present
     *
     * @param state The current state
     * @param pax The pax selected and the accessibility services to add
     * @return A new state with the formSate's passenger update
     */
    private fun addAccessibilityServices(
        state: PassengerDetailsState,
        pax: PassengerDetailsAction.AddAccessibilityServicesForPax,
    ): PassengerDetailsState {
        // Update the added accessibility services on the pax
        val formStates = state.findFormStatesWrapper(pax.passengerId)
        // An empty service list or an unknown passenger leaves the state unchanged. Categories are
        // keyed by code: a new category is appended, and an existing one keeps its position and
        // merges its SSRs.
        return formStates?.current?.takeIf { pax.accessibilityServices.isNotEmpty() }?.let { formState ->
            state.updateFormStates(
                formState.copy(
                    accessibilityServices = formState.accessibilityServices.associateBy { it.code }.toMutableMap().apply {
                        // SSRs are merged by union, then deduplicated by SSR code, keeping the
                        // later entry. Example: existing [A(code X), B(code Y)] and new [A2(code
                        // X), C(code Z)] give the union [A, B, A2, C], which associateBy reduces
                        // to X→A2, Y→B, Z→C, so the incoming SSR wins on a code clash.
                        pax.accessibilityServices.forEach { newAccessibility ->
                            this[newAccessibility.code] = this[newAccessibility.code]?.let { accessibilityFromForm ->
                                accessibilityFromForm.copy(ssrs = ((accessibilityFromForm.ssrs ?: emptyList()).union(newAccessibility.ssrs ?: emptyList()).associateBy { it.code }.values.toList()))
                            } ?: newAccessibility
                        }
                    }.values.toList(),
                ),
            )
        } ?: state
    }

    /**
     * Delete accessibility services to passenger
     *
     * @param state The current state
     * @param pax The pax selected and the accessibility category to remove
     * @return A new state with the formSate's passenger update
     */
    private fun removeAccessibilityServices(
        state: PassengerDetailsState,
        pax: PassengerDetailsAction.RemoveAccessibilityServicesForPax,
    ): PassengerDetailsState {
        // Delete the accessibility services on the pax
        val formStates = state.findFormStatesWrapper(pax.passengerId)
        // Drops every category with the given code; if none matches, the same list is written back
        // through updateFormStates.
        return formStates?.current?.copy(
            accessibilityServices = formStates.current.accessibilityServices.filter { it.code != pax.categoryCode },
        )?.let {
            state.updateFormStates(it)
        } ?: state
    }

    /**
     * Update the reuse boolean of the form
     *
     * @param state The current state
     * @param reuse Whether the outbound contact forms are copied into their opposite contact forms
     * @return A new state with the formSate's passenger update
     */
    private fun updateReuseForm(
        state: PassengerDetailsState,
        reuse: Boolean,
    ): PassengerDetailsState {
        // Accumulates the copied forms one by one; the copies themselves are computed from the
        // original state, which is fine because each writes a different opposite form.
        var newState = state
        if (reuse) {
            // Only the two outbound contact forms act as sources; each is copied into its opposite
            // contact type.
            val configs = listOf(
                UmContactType.OUTBOUND_DEPARTURE,
                UmContactType.OUTBOUND_ARRIVAL,
            )

            // A pair is skipped when either the outbound wrapper or its opposite is missing, so a
            // partial set of contact forms updates only the complete pairs.
            configs.map { type ->
                state.findPassengerFormWrapper(type.id)?.let { wrapper ->
                    state.findPassengerFormWrapper(type.getOppositeContactType().id)?.current?.run {
                        // The opposite form takes the outbound form's field states as they are and
                        // is marked as copied, with the applied flag set.
                        copy(
                            formFieldStates = wrapper.current.formFieldStates,
                            umContactState = umContactState.copy(isCopied = true),
                        ).withFlagApplied(true)
                    }
                }
            }.filterNotNull().forEach {
                newState = newState.updatePassengerFormState(
                    passengerFormState = it,
                )
            }
        }

        // The flag is stored even when reuse is false; in that case the contact forms keep their
        // current content and only the flag changes.
        return newState.copy(reuseUmContactForms = reuse)
    }

    /**
     * Copy the opposite contact form into the selected one when checked, or restore a copy of it otherwise
     *
     * @param state The current state
     * @param reuse The selected contact form and whether it reuses the opposite one
     * @return A new state with the formSate's passenger update
     */
    private fun updateReuseUmContactState(
        state: PassengerDetailsState,
        reuse: PassengerDetailsAction.UpdateReuseUmContactState,
    ): PassengerDetailsState {
        // Checked copies from the matching outbound form into the selected inbound one; unchecked
        // detaches the selected form but keeps the values it already holds.
        if (reuse.checked) {
            // Only the two inbound contact types may be selected: inbound arrival copies from
            // outbound departure, and inbound departure copies from outbound arrival.
            UmContactType.fromId(reuse.selectedPassengerId).run {
                when (this) {
                    UmContactType.INBOUND_ARRIVAL -> UmContactType.OUTBOUND_DEPARTURE
                    UmContactType.INBOUND_DEPARTURE -> UmContactType.OUTBOUND_ARRIVAL
                    else -> {
                        // Any other selected id throws, which escapes the state update, so the
                        // state stays unchanged and the rest of the batch is skipped.
                        throw IllegalArgumentException()
                    }
                }
            }.let { oppositeType ->
                state.findPassengerFormWrapper(oppositeType.id)
            }?.let { wrapperOpposite ->
                state.findPassengerFormWrapper(reuse.selectedPassengerId)?.run {
                    // The selected form takes the opposite form's field states, keeps its own
                    // other properties, and is marked as copied.
                    current.copy(
                        formFieldStates = wrapperOpposite.current.formFieldStates,
                        umContactState = current.umContactState.copy(isCopied = true),
                    ).withFlagApplied(true)
                }
            }?.run {
                // The early return ends the method; when either wrapper is missing, control falls
                // through to return the state unchanged.
                return state.updatePassengerFormState(
                    passengerFormState = this,
                )
            }
        } else {
            // Deep-copies the form before clearing the copied flag so the detached form no longer
            // shares field objects with the form it was copied from.
            state.findPassengerFormWrapper(reuse.selectedPassengerId)
                ?.current
                ?.deepCopy()
                ?.run {
                    copy(
                        umContactState = umContactState.copy(isCopied = false),
                    ).withFlagApplied(false)
                }?.run {
                    return state.updatePassengerFormState(
                        passengerFormState = this,
                    )
                }
        }

        // Reached only when the selected form, or for the checked case its source form, could not
        // be found.
        return state
    }

    /**
     * Prefill a passenger form with the selected companion
     *
     * @param state The current state
     * @param companion The pax selected, he will receive the selected companion
     * @return A new state with the formSate's passenger update
     */
    private fun selectCompanion(
        state: PassengerDetailsState,
        companion: PassengerDetailsAction.SelectCompanion,
    ): PassengerDetailsState {
        // An unknown passenger id makes the whole call return the state unchanged.
        val formState = state.findFormStatesWrapper(companion.selectedPassengerId)?.current
        // A missing companion id gives null here, and building the wrapper with null clears the
        // form's text, enum, date and checkbox values instead of leaving them untouched.
        val leadPassenger = state.companions[companion.selectedCompanionId]
        return formState?.let {
            buildPassengerFormStatesWrapper(it, leadPassenger)
        }?.let {
            // Only the rebuilt current form is handed on; its initialState already points to the
            // prefilled form.
            state.updateFormStates(it.current)
        } ?: state
    }

    /**
     * Update the frequent flyer for a specific pax
     *
     * @param state The current state
     * @param frequentFlyer The specific frequent flyer to update
     * @return A new state with the frequent flyer field updated, or the same state if it can't be found
     */
    private fun updateFrequentFlyer(
        state: PassengerDetailsState,
        frequentFlyer: PassengerDetailsAction.UpdateFrequentFlyer,
    ): PassengerDetailsState {
        val formState = state.findFormStatesWrapper(frequentFlyer.selectedPassengerId)
        // Returns the state unchanged when the passenger, its frequent flyer field, or the result
        // of applyFrequentFlyerUpdate is null.
        return formState?.current?.let { formState ->
            formState.frequentFlyerFormField?.applyFrequentFlyerUpdate(frequentFlyer)?.let { frequentFlyerFormField ->
                formState.copy(frequentFlyerFormField = frequentFlyerFormField)
            }
        }?.let {
            state.updateFormStates(it)
        } ?: state
    }

    /**
     * Update a contract for a specific pax
     *
     * @param state The current state
     * @param usage The specific usage to update
     * @return A new state with the contract updated, or the same state if it can't be found
     */
    private fun updateContractUsage(
        state: PassengerDetailsState,
        usage: PassengerDetailsAction.UpdateContractUsage,
    ): PassengerDetailsState {
        val formState = state.findFormStatesWrapper(usage.selectedPassengerId)?.current
        // The contract is looked up by the action's fieldCode but stored back under the contract's
        // own fieldKey, so both are expected to name the same entry.
        val contractState = formState?.contractFields?.get(usage.fieldCode)
        val newContract = contractState?.applyContractUpdate(usage)
        // All three must be present; a missing form, an unknown contract field or a rejected
        // update returns the state unchanged.
        return if (formState != null && contractState != null && newContract != null) {
            state.updateFormStates(
                formState.copy(
                    contractFields = formState.contractFields.toMutableMap().also { contracts ->
                        contracts[contractState.fieldKey] = newContract
                    },
                ),
            )
        } else {
            state
        }
    }

    /**
     * Update the form with the pax list
     *
     * @param state The current state
     * @param action The passengers information to update.
     * @return A new state with the passenger forms prefilled
     */
    private fun prefill(
        state: PassengerDetailsState,
        action: PassengerDetailsAction.PrefillAction,
    ): PassengerDetailsState {
        // A mutable copy of the companions, so each companion is handed to at most one form; forms
        // are filled in the iteration order of passengerForms.
        val companions = state.companions.values.toMutableList()
        return state.passengerForms.values
            .toList()
            .map { passengerFormWrapper ->
                val customer = action.customer
                // The logged-in passenger form takes the customer's data and never competes for a
                // companion.
                if (customer != null && passengerFormWrapper.current.isLoggedInPax) {
                    customer.toPreffilableCustomerPassenger()
                } else {
                    // With no companion profiles in the action, the result is null and the form is
                    // rebuilt empty, so every other form gets cleared.
                    action.companions.takeIf {
                        it.isNotEmpty()
                    }?.run {
                        val paxType = passengerFormWrapper.current.passengerType

                        // A companion fits a form when its type equals the form's type, when it is
                        // SENIOR and the form is "ADULT", or, for a young-adult form or a
                        // minor-youth type, when its birth date lies inside the form's dateOfBirth
                        // range.
                        val isValidCompanion = { passenger: PreffilablePassenger, paxType: String? ->
                            val isSeniorMatchingAdult =
                                passenger.type == PassengerTypeEnum.SENIOR.code && paxType == "ADULT"
                            val isMinorYouthOrUnwind = passengerFormWrapper.current.passengerType == PassengerTypeEnum.YOUNG_ADULT.code || paxType == PassengerTypeEnum.MINOR_YOUTH.code

                            when {
                                // Checked first, so an exact type match is accepted without
                                // looking at the birth date.
                                passenger.type == paxType -> true
                                isSeniorMatchingAdult -> true
                                isMinorYouthOrUnwind && isDateOfBirthInRange(
                                    passenger = passenger,
                                    state = passengerFormWrapper.current,
                                ) -> true
                                else -> false
                            }
                        }

                        // Picks the first remaining companion that fits the form and whose first
                        // and last names match one of the action's profiles, then removes it from
                        // the pool. Example: a pool [Ann (SENIOR)], two "ADULT" forms and a
                        // profile for Ann give Ann to the first form and null to the second.
                        val findCompanion: () -> PreffilablePassenger? = {
                            companions
                                .firstOrNull { passenger ->
                                    isValidCompanion(passenger, paxType) && action.companions.any { profile ->
                                        passenger.personalDetails?.firstName == profile.firstName &&
                                            passenger.personalDetails?.lastName == profile.lastName
                                    }
                                }
                                ?.also { selectedPassenger ->
                                    companions.remove(selectedPassenger)
                                }
                        }

                        // A null result still rebuilds the form below with cleared values.
                        findCompanion.invoke()
                    }
                }.run {
                    // Each form is rebuilt from its current state, which replaces any edits made
                    // since the last save.
                    buildPassengerFormStatesWrapper(
                        initialState = passengerFormWrapper.current,
                        extractPassengerData = this,
                    )
                }
            }.let { wrappers ->
                state.passengerForms.toMutableMap().apply {
                    // Results are written back keyed by each form's passengerId, so forms without
                    // a rebuilt entry keep their old wrapper.
                    wrappers.forEach { put(it.current.passengerId, it) }
                }
            }.run {
                state.copy(
                    passengerForms = this,
                )
            }
    }

    /**
     * Update the unaccompanied minors forms with the pax list
     *
     * @param state The current state
     * @param um The passengers information to update.
     * @return A new state with the unaccompanied minors forms prefilled
     */
    private fun prefillUm(
        state: PassengerDetailsState,
        um: PassengerDetailsAction.PrefillUm,
    ): PassengerDetailsState {
        return state.passengerForms.values
            .toList()
            .mapIndexed { index, passengerFormWrapper ->
                if (passengerFormWrapper.current.passengerType == PassengerTypeEnum.UNACCOMPANIED_MINOR.code) {
                    // The index counts every passenger form, not only minors, so
                    // unaccompaniedMinors must hold an entry at each minor form's position; a
                    // shorter list throws IndexOutOfBoundsException, which leaves the state
                    // unchanged.
                    um.unaccompaniedMinors[index].run {
                        when (this) {
                            is PassengerTypeData.Anonymous -> this.toPreffilableAnonymousPassenger()
                            is PassengerTypeData.Profile -> {
                                // A profile is matched to a companion by first and last name, and
                                // the first match wins.
                                state.companions.values
                                    .firstOrNull {
                                        it.personalDetails?.firstName == firstName &&
                                            it.personalDetails?.lastName == lastName
                                    }.takeIf {
                                        // A profile flagged as the customer yields null, so that
                                        // minor's form is rebuilt with cleared values.
                                        !isCustomer
                                    }
                            }
                        }
                    }.run {
                        buildPassengerFormStatesWrapper(
                            initialState = passengerFormWrapper.current,
                            extractPassengerData = this,
                        )
                    }
                } else {
                    // Non-minor forms pass through untouched.
                    passengerFormWrapper
                }
            }
            .let { wrappers ->
                state.passengerForms.toMutableMap().apply {
                    wrappers.forEach { put(it.current.passengerId, it) }
                }
            }.run {
                state.copy(
                    passengerForms = this,
                )
            }
    }

    /**
     * Apply a field update on an unaccompanied minor contact form, then apply again its linked contact form
     *
     * @param state The current state
     * @param update The update action with information
     * @return A new state with the formSate's passenger update
     */
    private fun updateWithUmContact(
        state: PassengerDetailsState,
        update: PassengerDetailsAction.Update,
    ): PassengerDetailsState {
        // Contact forms are looked up with findPassengerFormWrapper, not findFormStatesWrapper as
        // on the passenger-form path.
        val formState = state.findPassengerFormWrapper(update.fieldIdentification.passengerId)?.current
        val fieldState = formState?.formFieldStates?.get(update.fieldIdentification.formFieldCode)?.applyUpdate(update)
        val updateState = if (formState != null && fieldState != null) {
            state.updatePassengerFormState(
                passengerFormState = formState.withFormField(fieldState),
            )
        } else {
            state
        }
        // Reads the linked contact form from the state before this edit and writes its current
        // form into the result. When no linked form exists, the result carries the field update
        // alone.
        return state.findPassengerFormWrapper(
            UmContactType.getLinkedContactType(update.fieldIdentification.passengerId).id,
        )?.current?.let {
            updateState.updatePassengerFormState(
                passengerFormState = it,
            )
        } ?: updateState
    }

    /**
     * Apply a field update on a passenger form
     *
     * @param state The current state
     * @param update The update action with information
     * @return A new state with the formSate's passenger update
     */
    private fun update(state: PassengerDetailsState, update: PassengerDetailsAction.Update): PassengerDetailsState {
        // An unknown passenger or field code returns the state unchanged; applyUpdate returning
        // null has the same effect.
        val formState = state.findFormStatesWrapper(update.fieldIdentification.passengerId)?.current
        val fieldState = formState?.formFieldStates?.get(update.fieldIdentification.formFieldCode)?.applyUpdate(update)
        return if (formState != null && fieldState != null) {
            state.updateFormStates(formState.withFormField(fieldState))
        } else {
            state
        }
    }

    /**
     * Update either an unaccompanied minor contact form or a passenger form, depending on the passenger id
     *
     * @param state The current state
     * @param update The update action with information
     * @return A new state if new data is valid
     */
    private fun updateByType(state: PassengerDetailsState, update: PassengerDetailsAction.Update): PassengerDetailsState {
        return when {
            // The decision depends only on the id's format, not on which map actually holds the
            // form.
            UmContactType.isUmContactId(update.fieldIdentification.passengerId) -> updateWithUmContact(state, update)
            else -> update(state, update)
        }
    }

    /**
     * Reset a passengerForm with his initialState
     *
     *
     * @param state The current state
     * @param passengerId The passengerId to use as Key
     * @return A new state with the formSate's passenger reset
     */
    private fun resetPassengerForm(state: PassengerDetailsState, passengerId: String) =
        state.copy(
            passengerForms = state.passengerForms.toMutableMap()
                .apply {
                    // The same id is looked up in both maps, so one action resets a passenger form
                    // or a contact form, whichever holds it.
                    state.passengerForms[passengerId]?.let { resetPaxForm ->
                        resetPaxForm.saved?.let { mainPaxForm ->
                            set(passengerId, resetPaxForm.copy(current = mainPaxForm))
                        }
                    }
                },
            umContactForms = state.umContactForms.toMutableMap()
                .apply {
                    // Contact forms are reset the same way, with current replaced by saved.
                    state.umContactForms[passengerId]?.let { resetUmForm ->
                        resetUmForm.saved?.let { mainUmForm ->
                            set(passengerId, resetUmForm.copy(current = mainUmForm))
                        }
                    }
                },
        )

    /**
     * Save the current state of a passengerForm as its saved state
     *
     *
     * @param state The current state
     * @param passengerId The passengerId to use as Key
     * @return A new state with the formSate's passenger apply
     */
    private fun applyPassengerForm(state: PassengerDetailsState, passengerId: String) =
        state.copy(
            passengerForms = state.passengerForms.toMutableMap()
                .apply {
                    // Commits current into saved, so a later reset returns to these values.
                    state.passengerForms[passengerId]?.let { applyPaxForm ->
                        applyPaxForm.current?.let { mainPaxForm ->
                            set(passengerId, applyPaxForm.copy(saved = mainPaxForm))
                        }
                    }
                },
            umContactForms = state.umContactForms.toMutableMap()
                .apply {
                    state.umContactForms[passengerId]?.let { applyUmForm ->
                        applyUmForm.current?.let { mainUmForm ->
                            set(
                                passengerId,
                                applyUmForm.copy(saved = mainUmForm),
                            )
                        }
                    }
                },
        )

    /**
     * Build the companions, the passenger forms and the unaccompanied minor contact forms from the response
     *
     * @param state The current state
     * @param action The response action containing all information about the passengers
     * @return A new state with all information from response's object
     */
    private fun updateFromResponse(
        state: PassengerDetailsState,
        action: PassengerDetailsAction.ResponseAction,
    ): PassengerDetailsState {
        val response = action.response
        val companions = response.customer?.companions?.map {
            it.toPreffilableCompanionPassenger()
        }?.associateBy { it.identifier ?: "" }.orEmpty()

        // Built with the flow type and main-booker flag already in state and no
        // unaccompanied-minor adult id.
        val passengerForms = response.createPassengerFormStateMap(
            pointOfSale = action.pointOfSale,
            excludeBooker = state.mainBookerCantBeChanged,
            umAdultId = null,
            flowType = state.flowType,
        )

        // Computed separately so the customer can be merged into the companion map, and only when
        // that map is not empty.
        val customerPassenger = response.customer?.toPreffilableCustomerPassenger()

        // The customer is added only when at least one companion exists. A companion with the
        // customer's identifier is replaced by the customer, and entries without an identifier
        // share one key, so only the last of them is kept.
        val companionsWithCustomer: Map<String, PreffilablePassenger> = if (companions.isNotEmpty() && customerPassenger != null) companions + Pair(customerPassenger.identifier ?: "", customerPassenger) else companions

        return state.copy(
            companions = companionsWithCustomer,
            passengerForms = passengerForms,
            umContactForms = response.umHandoverSegmentData.createUmContactFormStateMap(
                pointOfSale = action.pointOfSale,
                inputValueList = response.inputFieldValueList,
            ),
        )
    }

    /**
     * Allow to invalidate input
     *
     * @param state The current state
     * @param errors A [ErrorInputFieldData]'s object containing information about the field to invalidate
     * @return A new state with passengersForm invalidate
     */
    private fun invalidInputField(
        state: PassengerDetailsState,
        errors: List<ErrorInputFieldData>,
    ): PassengerDetailsState {
        // Groups errors by passenger index, keeping their order. Example: errors (0, firstName),
        // (0, frequentFlyerNumber), (2, lastName) give {0: [firstName, frequentFlyerNumber], 2:
        // [lastName]}. A null index never matches a form position.
        val errorsList = mutableMapOf<Int?, MutableList<Pair<String, String>>>().apply {
            errors.forEach { data ->
                this.getOrPut(data.passengerIndex) { mutableListOf() }.add(
                    Pair(data.fieldName.orEmpty(), data.errorDescription),
                )
            }
        }
        // The index is each form's position in passengerForms, which must line up with the
        // passengerIndex values sent with the errors.
        val passengerFormsWrapper = state.passengerForms.values
            .toList()
            .mapIndexed { index, formState ->
                (formState to errorsList.containsKey(index)).takeIf { it.second }?.let {
                    // Errors are applied on top of the saved form, not the current one.
                    var invalidForm = formState.saved
                    errorsList[index]?.forEach { invalidData ->
                        val (fieldCode, msgError) = invalidData
                        // The frequent flyer number and the two contract numbers live outside
                        // formFieldStates, so they need their own branches; any other name is
                        // looked up as a regular form field.
                        when (fieldCode) {
                            "frequentFlyerNumber" -> {
                                invalidForm = invalidForm.copy(
                                    frequentFlyerFormField = invalidForm.frequentFlyerFormField?.copy(
                                        numberErrorState = ErrorState.MustBeCorrected(
                                            msgError,
                                        ),
                                    ),
                                )
                            }

                            in listOf("jsmeNumber", "corporateAccountNumber") -> {
                                // An unknown contract field name is skipped; a known one is
                                // written back under its fieldKey with the error set.
                                invalidForm.contractFields[fieldCode]?.let { corporateUsage ->
                                    invalidForm = invalidForm.copy(
                                        contractFields = invalidForm.contractFields.toMutableMap()
                                            .apply {
                                                set(
                                                    corporateUsage.fieldKey,
                                                    corporateUsage.copy(
                                                        numberErrorState = ErrorState.MustBeCorrected(
                                                            msgError,
                                                        ),
                                                    ),
                                                )
                                            },
                                    )
                                }
                            }

                            else -> {
                                // Only Text and Date fields can carry an error here; enum and
                                // checkbox fields, and unknown names, are left as they are.
                                invalidForm.formFieldStates[fieldCode]?.let { formField ->
                                    invalidForm = invalidForm.copy(
                                        formFieldStates = invalidForm.formFieldStates.toMutableMap()
                                            .apply {
                                                when (formField) {
                                                    is FormFieldState.Text -> {
                                                        set(
                                                            formField.fieldCode,
                                                            formField.copy(
                                                                errorState = ErrorState.MustBeCorrected(
                                                                    msgError,
                                                                ),
                                                            ),
                                                        )
                                                    }

                                                    is FormFieldState.Date -> {
                                                        set(
                                                            formField.fieldCode,
                                                            formField.copy(
                                                                errorState = ErrorState.MustBeCorrected(
                                                                    msgError,
                                                                ),
                                                            ),
                                                        )
                                                    }

                                                    else -> {}
                                                }
                                            },
                                    )
                                }
                            }
                        }
                    }
                    // The invalidated form replaces both sides of the wrapper, so a later reset
                    // keeps the errors and drops any unsaved edits.
                    formState.copy(saved = invalidForm, current = invalidForm.copy())
                } ?: formState
            }.let { wrappers ->
                state.passengerForms.toMutableMap().apply {
                    wrappers.forEach { put(it.current.passengerId, it) }
                }
            }

        return state.copy(
            passengerForms = passengerFormsWrapper,
        )
    }

    /**
     * Build the form states of a passenger, prefilled with the data of the given passenger
     *
     * @return A wrapper whose saved and current states hold the prefilled form
     */
    private fun buildPassengerFormStatesWrapper(
        initialState: PassengerFormState,
        extractPassengerData: PreffilablePassenger?,
    ): PassengerFormStatesWrapper {
        // Taken from the passenger's frequent flyer number and used below as the field's current
        // value.
        val birthdate = extractPassengerData?.personalDetails?.frequentFlyerNumber
        val applicableFrequentFlyerCode = extractPassengerData?.personalDetails?.frequentFlyerProgram
        // Picks the frequent flyer program option whose code matches the passenger's program; with
        // no program, or no matching option, it stays null.
        val frequentFlyerData = extractPassengerData?.takeIf {
            applicableFrequentFlyerCode != null
        }?.run {
            initialState.frequentFlyerFormField?.possibleValues?.firstOrNull {
                it.second == applicableFrequentFlyerCode
            }
        }

        // The checkbox is ticked only when both a number and a matching program option are
        // present. A null passenger clears the number, the selection and the checkbox.
        val copyWithFrequentFlyer = initialState.copy(
            frequentFlyerFormField = initialState.frequentFlyerFormField?.copy(
                checked = birthdate != null && frequentFlyerData != null,
                selectedValue = frequentFlyerData,
                currentValue = birthdate,
            ),
        )
        // Every field is overwritten from the passenger data, with dirty flags and errors reset.
        // With null data this clears text and date fields and unticks checkboxes.
        val copyWithPartialState = copyWithFrequentFlyer.copy(
            formFieldStates = copyWithFrequentFlyer.formFieldStates.mapValues { (key, state) ->
                when (state) {
                    is FormFieldState.Text -> state.copy(
                        isDirty = false,
                        currentValue = extractPassengerData?.getStringValue(key),
                        errorState = ErrorState.None,
                    )

                    is FormFieldState.Enum -> {
                        state.copy(
                            selectedValue = state.possibleValues.firstOrNull {
                                it.second == extractPassengerData?.getStringValue(key)
                            } ?: state.takeIf {
                                // When no option matches, only the phone country field keeps its
                                // previous selection; any other enum field is cleared.
                                it.fieldCode == "phoneNumberFirstCountry"
                            }?.selectedValue,
                            errorState = ErrorState.None,
                        )
                    }

                    is FormFieldState.CheckBox -> state.copy(
                        checked = extractPassengerData?.getBooleanValue(key) ?: false,
                    )

                    is FormFieldState.Date -> {
                        // Prefers a typed date value and falls back to parsing the string value.
                        val value = extractPassengerData?.getDateValue(key)
                            ?: extractPassengerData?.getStringValue(key)?.parseLocalDate()

                        state.copy(
                            value = value,
                            errorState = ErrorState.None,
                        )
                    }
                }
            },

            companionState = initialState.companionState?.copy(
                selectedCompanion = initialState.companionState.possibleValues.firstOrNull {
                    // Selects the companion option whose identifier equals the passenger's; with
                    // no match or no data the selection becomes null.
                    it.second == extractPassengerData?.identifier
                },
            ),

            contractFields = copyWithFrequentFlyer.contractFields
                .toMutableMap()
                .apply {
                    // For each contract number the passenger has, the matching contract field is
                    // ticked and filled. Contract fields the passenger has no value for keep their
                    // existing state.
                    listOf("jsmeNumber", "corporateAccountNumber").forEach { field ->
                        extractPassengerData?.getStringValue(field)?.let { jsmeNumber ->
                            get(field)?.let { jsmeUsage ->
                                put(
                                    jsmeUsage.fieldKey,
                                    jsmeUsage.copy(
                                        checked = true,
                                        currentValue = jsmeNumber,
                                    ),
                                )
                            }
                        }
                    }
                },
        )
        // The prefilled form records itself as its initialState, so later comparisons treat the
        // prefilled values as the starting point.
        val initialStateWithUpdate = copyWithPartialState.copy(
            initialState = copyWithPartialState,
        )

        // Saved and current start equal, with current as a separate copy, so an immediate reset is
        // a no-op.
        return PassengerFormStatesWrapper(
            saved = initialStateWithUpdate,
            current = initialStateWithUpdate.copy(),
        )
    }

    /**
     * Whether the passenger's birth date lies strictly between the min and max dates of the dateOfBirth field
     */
    private fun isDateOfBirthInRange(
        passenger: PreffilablePassenger,
        state: PassengerFormState,
    ): Boolean {
        // Both bounds come from the form's dateOfBirth field; any other field type there yields
        // null.
        val minDate = (state.formFieldStates["dateOfBirth"] as? FormFieldState.Date)?.minDate
        val maxDate = (state.formFieldStates["dateOfBirth"] as? FormFieldState.Date)?.maxDate
        val companionDate = passenger.personalDetails?.dateOfBirth?.parseLocalDate()
        // The range is exclusive: a birth date equal to either bound fails, and a missing bound or
        // an unparsable birth date also returns false.
        return companionDate != null && minDate != null && maxDate != null && companionDate.isAfter(minDate) && companionDate.isBefore(maxDate)
    }
}
