/*
 * Holds the checkout state in one MutableStateFlow and changes it only through dispatch, which
 * works as a reducer. Each action is turned into a new immutable state, either by a direct copy of
 * one property or by a private helper that takes the current state and the action. Payment entry
 * is tracked in two places, the top-level selected payment method and the selected method inside
 * the DCP state. Either one can be snapshotted into cachedPaymentMethods, keyed by the method's
 * full code, and the prefill actions later copy those cached values back into fresh fields,
 * matched by field id. A save must therefore be dispatched before the prefill that is meant to
 * read it.
 */
package com.tornetec.android.totoro.checkout.store

import androidx.compose.ui.util.fastForEach
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.tornetec.android.totoro.checkout.extension.applyConditionalValues
import com.tornetec.android.totoro.checkout.extension.replaceFieldValue
import com.tornetec.android.totoro.checkout.extension.withValue
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.viewmodel.data.DCPPaymentMethodsState
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Repository managing the global state of the checkout details store.
 *
 * It provides methods to observe the current state and dispatch actions to update it.
 */
internal class CheckoutDetailsStoreRepository : ICheckoutDetailsStoreRepository {

    /**
     * Single source of truth for the store. It starts from a default CheckoutDetailsDataState(),
     * the same value that ClearCheckoutData resets it to.
     */
    private val stateFlow = MutableStateFlow(CheckoutDetailsDataState())

    /**
     * Handles the [CheckoutDetailsAction.PrefillCreditCardDetails].
     *
     * Merges the fields of the payment method from the [action] with the values cached in the [state].
     *
     * @param state the current state.
     * @param action the action containing payment method details to prefill.
     *
     * @return the new updated [CheckoutDetailsDataState].
     */
    private fun prefillCreditCardDetails(
        state: CheckoutDetailsDataState,
        action: CheckoutDetailsAction.PrefillCreditCardDetails
    ): CheckoutDetailsDataState {
        // Nothing changes unless the cache holds an entry under the action method's full code.
        // With no entry the incoming state is returned as it is. With a null DCP state the result
        // is also a null DCP state.
        return state.cachedPaymentMethods[action.paymentMethod.getFullCode()]?.let { cachedPaymentMethod ->
            val newDcpPaymentMethodsState = state.dcpPaymentMethodState
                ?.let { dcpPaymentMethodsState ->
                    val newSelectedPaymentMethod = dcpPaymentMethodsState.selectedPaymentMethod
                        ?.let {
                            // When the DCP state already has a selected method, its other
                            // properties are kept and only its billing and payment fields are
                            // replaced by the action's fields, merged with cached values. When it
                            // has none, the action's payment method is used as given, without any
                            // cached values.
                            it.copy(
                                billingFields = action.paymentMethod.billingFields.map { actionField ->
                                    val value =
                                        cachedPaymentMethod.billingFields.find { it.id == actionField.id }?.value
                                    // A field keeps its incoming form when the cache has no field
                                    // with the same id, when that cached value is null, or when
                                    // withValue returns null. For example, action fields a and b
                                    // with a cached a = "x" give a = "x" and leave b untouched.
                                    if (value != null) {
                                        actionField.withValue(value) ?: actionField
                                    } else {
                                        actionField
                                    }
                                },
                                paymentFields = action.paymentMethod.paymentFields.map { actionField ->
                                    val value =
                                        cachedPaymentMethod.paymentFields.find { it.id == actionField.id }?.value
                                    if (value != null) {
                                        actionField.withValue(value) ?: actionField
                                    } else {
                                        actionField
                                    }
                                }
                            )
                        }
                        ?: action.paymentMethod

                    // Only the selected method is swapped; every other part of the DCP state is
                    // carried over.
                    dcpPaymentMethodsState.copy(selectedPaymentMethod = newSelectedPaymentMethod)
                }
                .also { it.applyConditionalValues() }

            // The top-level selectedPaymentMethod is left alone here; only the DCP branch of the
            // state is rebuilt.
            state.copy(dcpPaymentMethodState = newDcpPaymentMethodsState)
        }
            ?: state
    }

    /**
     * Prefills fields of the selected payment method using cached values.
     *
     * If cached values exist, they are used instead of defaults.
     */
    private fun prefillPaymentInputFields(
        state: CheckoutDetailsDataState,
        action: CheckoutDetailsAction.PrefillPaymentInputFields
    ): CheckoutDetailsDataState {
        // Same id-based merge as the DCP prefill, but for the top-level selection. The merged copy
        // of the action's method becomes selectedPaymentMethod, whatever was selected before.
        return state.cachedPaymentMethods[action.paymentMethod.getFullCode()]?.let { cachedPaymentMethod ->
            val updatedPaymentMethod = action.paymentMethod.copy(
                billingFields = action.paymentMethod.billingFields.map { actionField ->
                    val value =
                        cachedPaymentMethod.billingFields.find { it.id == actionField.id }?.value
                    if (value != null) {
                        actionField.withValue(value) ?: actionField
                    } else {
                        actionField
                    }
                },
                paymentFields = action.paymentMethod.paymentFields.map { actionField ->
                    val value =
                        cachedPaymentMethod.paymentFields.find { it.id == actionField.id }?.value
                    if (value != null) {
                        actionField.withValue(value) ?: actionField
                    } else {
                        actionField
                    }
                }
            )
            state.copy(
                selectedPaymentMethod = updatedPaymentMethod
            )
        } ?: run {
            // With no cache entry for this method, the action's method is not applied at all and
            // the selection stays as it was.
            state
        }
    }

    /**
     * Saves the current payment input fields in a cache.
     *
     * Only saves if fields contain values.
     *
     */
    private fun savePreviousPaymentInputFields(
        state: CheckoutDetailsDataState,
        action: CheckoutDetailsAction.SavePreviousPaymentInputFields
    ): CheckoutDetailsDataState {
        // The flag picks which of the two tracked selections is snapshotted, the DCP one or the
        // top-level one.
        val currentPaymentMethod = if (action.isFromDCPScreen) {
            state.dcpPaymentMethodState?.selectedPaymentMethod
        } else {
            state.selectedPaymentMethod
        }
        return currentPaymentMethod?.let { paymentMethod ->
            var processedState = state
            // The cache is written only when at least one payment or billing field passes
            // isNotNullOrEmpty. A method whose fields all fail that check leaves any older
            // snapshot in place.
            val isPaymentFieldsNotEmpty =
                paymentMethod.paymentFields.any { it.value.isNotNullOrEmpty() }
            val isBillingFieldsNotEmpty =
                paymentMethod.billingFields.any { it.value.isNotNullOrEmpty() }

            if (isPaymentFieldsNotEmpty || isBillingFieldsNotEmpty) {
                processedState = state.copy(
                    cachedPaymentMethods = state.cachedPaymentMethods
                        .toMutableMap()
                        .apply {
                            // put overwrites an earlier entry with the same full code, so the
                            // cache keeps only the latest snapshot per method. A fresh map is
                            // built so the previous state's map is not mutated.
                            put(paymentMethod.getFullCode(), paymentMethod)
                        }
                )
            }

            processedState
        } ?: state
    }

    /**
     * Updates a single field in the DCP payment method input state.
     *
     * Handles both normal fields and "save as preference" flag.
     */
    private fun updateDcpPaymentInputField(
        state: CheckoutDetailsDataState,
        action: CheckoutDetailsAction.UpdateDCPPaymentInputField
    ): CheckoutDetailsDataState {
        val currentDCPPaymentMethodState = state.dcpPaymentMethodState
        val currentPaymentMethod = currentDCPPaymentMethodState?.selectedPaymentMethod

        // Both the DCP state and its selected method must exist; otherwise the action is a no-op.
        return if (currentDCPPaymentMethodState != null && currentPaymentMethod != null) {
            val field = action.paymentMethodInputField
            val newDCPPaymentMethodState: DCPPaymentMethodsState
            // The save-as-preference flag lives on the DCP state itself, not among the method's
            // fields. It is rebuilt from the incoming field's id and the action value.
            if (field is PaymentMethodInputField.SaveAsPreferenceField) {
                newDCPPaymentMethodState =
                    currentDCPPaymentMethodState.copy(
                        saveAsPreferenceField = PaymentMethodInputField.SaveAsPreferenceField(
                            id = field.id,
                            saveAsPreference = action.value.toBoolean(),
                        )
                    )
            } else {
                // The same field and value are passed to both the billing and payment lists, so
                // the caller does not have to say which list holds the field.
                newDCPPaymentMethodState = currentDCPPaymentMethodState.copy(
                    selectedPaymentMethod = currentPaymentMethod.copy(
                        billingFields = currentPaymentMethod.billingFields.replaceFieldValue(
                            inputField = action.paymentMethodInputField,
                            value = action.value
                        ),
                        paymentFields = currentPaymentMethod.paymentFields.replaceFieldValue(
                            inputField = action.paymentMethodInputField,
                            value = action.value
                        )
                    )
                )
                newDCPPaymentMethodState.applyConditionalValues()
            }

            state.copy(
                dcpPaymentMethodState = newDCPPaymentMethodState
            )
        } else {
            state
        }
    }

    /**
     * Updates a single field in the selected payment method input state.
     *
     * Handles both normal fields and "save as preference" flag.
     */
    private fun updatePaymentInputField(
        state: CheckoutDetailsDataState,
        action: CheckoutDetailsAction.UpdatePaymentInputField
    ): CheckoutDetailsDataState {
        val currentSelectedState = state.selectedPaymentMethod
        val field = action.paymentMethodInputField
        // Top-level counterpart of updateDcpPaymentInputField. Here the preference flag is stored
        // on the payment method rather than on a wrapping state.
        val newSelectedState: PaymentMethodData? = if (field is PaymentMethodInputField.SaveAsPreferenceField) {
            currentSelectedState?.copy(
                saveAsPreferenceField = PaymentMethodInputField.SaveAsPreferenceField(
                    id = field.id,
                    saveAsPreference = action.value.toBoolean(),
                )
            )
        } else {
            // With no selected method, the safe call yields null and the selection simply stays
            // null.
            currentSelectedState?.copy(
                billingFields = currentSelectedState.billingFields.replaceFieldValue(
                    inputField = action.paymentMethodInputField,
                    value = action.value
                ),
                paymentFields = currentSelectedState.paymentFields.replaceFieldValue(
                    inputField = action.paymentMethodInputField,
                    value = action.value
                )
            )
        }

        // The copy always happens, so even a no-op update produces a new state object.
        return state.copy(selectedPaymentMethod = newSelectedState)
    }

    /**
     * Updates the selected payment group and method.
     */
    private fun updateSelectedPaymentOption(
        state: CheckoutDetailsDataState,
        action: CheckoutDetailsAction.UpdateSelectedPaymentOption
    ): CheckoutDetailsDataState {
        // Group and method are set in one copy, so a collector never sees the new group paired
        // with the previous method.
        return state.copy(
            selectedPaymentGroup = action.paymentGroup,
            selectedPaymentMethod = action.paymentMethod
        )
    }

    /**
     * Updates the remaining and fees amount.
     */
    private fun updateRemainingAndFeesAmount(
        state: CheckoutDetailsDataState,
        action: CheckoutDetailsAction.UpdateRemainingAndFeesAmount
    ): CheckoutDetailsDataState {
        return state.copy(
            remainingAmount = action.remainingAmount,
            feesAmount = action.feesAmount
        )
    }

    /**
     * Read-only view, so callers can observe the state but cannot assign it.
     */
    override fun observeState(): StateFlow<CheckoutDetailsDataState> = stateFlow.asStateFlow()

    override fun dispatch(action: CheckoutDetailsAction) {
        // A MultipleActions batch is unwrapped one level; any other action becomes a one-item list
        // so both cases share the loop below.
        val actions = if (action is CheckoutDetailsAction.MultipleActions) {
            action.actions
        } else {
            listOf(action)
        }

        // MultipleActions nested inside a batch are dropped, not flattened. Each remaining action
        // runs its own update in list order, so later actions see the results of earlier ones. For
        // example, [SavePreviousPaymentInputFields, UpdateSelectedPaymentOption,
        // PrefillPaymentInputFields] first caches the old method, then switches selection, then
        // fills the new method from the cache. Because update may rerun its lambda when it races
        // with another writer, every branch must stay a pure copy without side effects.
        actions.filterNot { it is CheckoutDetailsAction.MultipleActions }
            .fastForEach { action ->
                stateFlow.update { currentState ->
                    when (action) {
                        is CheckoutDetailsAction.UpdateAdyenSecretKey -> {
                            currentState.copy(adyenSecretKey = action.adyenSecretKey)
                        }

                        is CheckoutDetailsAction.UpdatePaymentOptionsResponse -> {
                            currentState.copy(paymentOptionsResponse = action.paymentOptionsResponse)
                        }

                        is CheckoutDetailsAction.UpdateOrderResponse -> {
                            currentState.copy(orderResponse = action.orderV2Response)
                        }

                        is CheckoutDetailsAction.UpdateSelectedPaymentOption -> {
                            updateSelectedPaymentOption(currentState, action)
                        }

                        is CheckoutDetailsAction.UpdatePaymentInputField -> {
                            updatePaymentInputField(currentState, action)
                        }

                        is CheckoutDetailsAction.SavePreviousPaymentInputFields -> {
                            savePreviousPaymentInputFields(currentState, action)
                        }

                        is CheckoutDetailsAction.PrefillPaymentInputFields -> {
                            prefillPaymentInputFields(currentState, action)
                        }

                        is CheckoutDetailsAction.ClearCheckoutData -> {
                            // Resets everything, including the payment-field cache and accumulated
                            // payment links.
                            CheckoutDetailsDataState()
                        }

                        is CheckoutDetailsAction.UpdateDCPPaymentData -> {
                            // Incoming DCP data goes through applyConditionalValues, and that
                            // result is what gets stored.
                            currentState.copy(
                                dcpPaymentMethodState = action.dcpPaymentState.applyConditionalValues()
                            )
                        }

                        is CheckoutDetailsAction.ClearDCPPaymentState -> {
                            // DCP state and the card details kept alongside it are cleared
                            // together, so neither outlives the other.
                            currentState.copy(
                                dcpPaymentMethodState = null,
                                dcpCardDetailsFromAmadeus = null
                            )
                        }

                        is CheckoutDetailsAction.UpdateDCPPaymentInputField -> {
                            updateDcpPaymentInputField(currentState, action)
                        }

                        is CheckoutDetailsAction.PrefillCreditCardDetails -> {
                            prefillCreditCardDetails(currentState, action)
                        }

                        is CheckoutDetailsAction.UpdateTermsCheckBoxState -> {
                            currentState.copy(isTermsChecked = action.isChecked)
                        }

                        is CheckoutDetailsAction.UpdatePaymentLinks -> {
                            // Links accumulate: the new ones are added to the existing ones with
                            // +, and only ClearCheckoutData resets them.
                            currentState.copy(
                                paymentLinks = currentState.paymentLinks + action.paymentLinks
                            )
                        }

                        is CheckoutDetailsAction.ClearSelectedPaymentOption -> {
                            // Clears group and method together but leaves cachedPaymentMethods
                            // intact, so a later prefill can still restore values.
                            currentState.copy(
                                selectedPaymentGroup = null,
                                selectedPaymentMethod = null
                            )
                        }

                        is CheckoutDetailsAction.UpdateTicketConditionsResponse -> {
                            currentState.copy(ticketConditionsResponse = action.ticketConditionsResponse)
                        }

                        is CheckoutDetailsAction.UpdateRemainingAndFeesAmount -> {
                            updateRemainingAndFeesAmount(currentState, action)
                        }

                        is CheckoutDetailsAction.SaveDCPCardDetailsFromAmadeus -> {
                            // These card details stay until ClearDCPPaymentState or
                            // ClearCheckoutData removes them.
                            currentState.copy(dcpCardDetailsFromAmadeus = action.dcpCardDetails)
                        }

                        is CheckoutDetailsAction.UpdateMilesPaymentOptionData -> {
                            currentState.copy(milesPaymentOptionData = action.milesPaymentOptionData)
                        }

                        is CheckoutDetailsAction.UpdateDiscountCodeDetails -> {
                            currentState.copy(discountCodeDetails = action.discountCodeDetails)
                        }

                        is CheckoutDetailsAction.UpdateVouchersList -> {
                            currentState.copy(vouchersList = action.vouchersList)
                        }

                        is CheckoutDetailsAction.StorePassengersTypeAndLabel -> {
                            currentState.copy(passengersTypeAndLabel = action.passengersTypeAndLabel)
                        }

                        else -> {
                            // The exception leaves dispatch from inside update. Actions earlier in
                            // the same batch stay applied, and the ones after it never run.
                            throw IllegalArgumentException(
                                "Action: " + action.javaClass.simpleName + " is not supported."
                            )
                        }
                    }
                }
            }
    }
}
