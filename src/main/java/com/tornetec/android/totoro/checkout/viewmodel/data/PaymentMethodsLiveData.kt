/*
 * Merges the order's payment options with Google Pay and WeChat readiness into one
 * PaymentMethodsData value, and re-finds the user's current selection in each new result. Each
 * source callback stores its latest value in a private field and then runs the single recompute
 * step, so the output always reflects the most recent value of every source. Nothing is emitted
 * until payment options have arrived. When a selection exists, its entered field values are
 * carried over to the matching new method object, and the shared selection LiveData is replaced
 * with that object.
 */
package com.tornetec.android.totoro.checkout.viewmodel.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.garneren.mobile.android.travelapi.order.model.response.PaymentOptionsV2Response
import com.tornetec.android.totoro.checkout.helper.mapToPaymentGroupData

/**
 * A [MediatorLiveData] that combines the [paymentOptionsLiveData] with readiness of GooglePay
 * and WeChat to compute [PaymentMethodsData], and keeps the selected payment method in sync.
 *
 */
class PaymentMethodsLiveData(
    paymentOptionsLiveData: LiveData<PaymentOptionsV2Response>,
    googlePayIsReadyToPayLiveData: LiveData<Boolean>,
    weChatIsReadyToPayLiveData: LiveData<Boolean>,
    private val selectedPaymentMethod: MutableLiveData<PaymentMethodData>? = null,
    private val isBanContactRemoteConfigEnabled: Boolean
) : MediatorLiveData<PaymentMethodsData>() {

    /**
     * Defaults to false, so until its source emits, Google Pay counts as not ready when the
     * exclusion codes are built; the WeChat flag below works the same way.
     */
    private var googlePayIsReadyToPay: Boolean = false
    private var paymentOptions: PaymentOptionsV2Response? = null
    private var weChatIsReadyToPay: Boolean = false

    /**
     * The callbacks fire only while this mediator has an active observer, so the cached fields may
     * lag behind the sources while it is inactive.
     */
    init {
        addSource(googlePayIsReadyToPayLiveData) { isReadyToPay ->
            googlePayIsReadyToPay = isReadyToPay
            computePaymentOptions()
        }
        addSource(weChatIsReadyToPayLiveData) { isReadyToPay ->
            weChatIsReadyToPay = isReadyToPay
            computePaymentOptions()
        }

        addSource(paymentOptionsLiveData) {
            paymentOptions = it
            computePaymentOptions()
        }
    }

    /**
     * Compute [PaymentMethodsData] and assign value to [MediatorLiveData].
     * Helper method to merge different data sources on the same objects.
     *
     */
    private fun computePaymentOptions() {
        // Holds "GOOGLEPAY" when Google Pay is not ready and "BANCONTACT" when the remote flag is
        // off; takeUnless gives null otherwise, which listOfNotNull drops. For example, not ready
        // with the flag on gives ["GOOGLEPAY"], and ready with the flag off gives ["BANCONTACT"].
        val googlePayIsReadyToPayForOrder = listOfNotNull(
            "GOOGLEPAY".takeUnless { googlePayIsReadyToPay },
            "BANCONTACT".takeUnless { isBanContactRemoteConfigEnabled }
        )
        // Holds "M097" only while WeChat is not ready, and is empty otherwise.
        val weChatIsReadyToPayForOrder = listOfNotNull(
            "M097".takeUnless { weChatIsReadyToPay }
        )

        // Without payment options the method returns without setting a value, so observers see
        // nothing until the options source emits.
        paymentOptions?.let { paymentOptions ->
            val paymentPreferenceList = paymentOptions.paymentPreferences
                .map {
                    // Preferences and technical groups go through the same mapper with the same
                    // code lists, and groups left with no methods are dropped.
                    mapToPaymentGroupData(
                        it,
                        googlePayIsReadyToPayForOrder,
                        weChatIsReadyToPayForOrder,
                        paymentOptions.inputFieldValueList
                    )
                }
                .filterNot { it.paymentMethods.isEmpty() }

            val paymentTechnicalList = paymentOptions.paymentGroups
                .map {
                    mapToPaymentGroupData(
                        it,
                        googlePayIsReadyToPayForOrder,
                        weChatIsReadyToPayForOrder,
                        paymentOptions.inputFieldValueList
                    )
                }
                .filterNot { it.paymentMethods.isEmpty() }

            // Runs only when a caller supplied a selection LiveData and it currently holds a
            // value.
            selectedPaymentMethod?.value?.let { selectedPaymentMethod ->

                val paymentPreferenceFlat = paymentPreferenceList
                    .flatMap { it.paymentMethods }
                val paymentTechnicalFlat = paymentTechnicalList
                    .flatMap { it.paymentMethods }

                // The isPreference flag picks which flattened list to search, and the match is by
                // key, so a key that appears in both lists resolves within the selection's own
                // list.
                val tempPaymentMethod =
                    (if (selectedPaymentMethod.isPreference) paymentPreferenceFlat else paymentTechnicalFlat)
                        .firstOrNull { it.key == selectedPaymentMethod.key }

                // Only fields still null on the new object are filled from the old selection,
                // matched by id, so values already set by the mapper win.
                tempPaymentMethod?.let { tempPaymentMethod ->
                    tempPaymentMethod.paymentFields
                        .filter { it.value == null }
                        .forEach { paymentFieldInput ->
                            paymentFieldInput.value =
                                selectedPaymentMethod.paymentFields
                                    .firstOrNull { it.id == paymentFieldInput.id }
                                    ?.value
                        }
                    tempPaymentMethod.billingFields
                        .filter { it.value == null }
                        .forEach { paymentFieldInput ->
                            paymentFieldInput.value = selectedPaymentMethod.billingFields
                                .firstOrNull { it.id == paymentFieldInput.id }
                                ?.value
                        }
                    tempPaymentMethod.saveAsPreferenceField?.value =
                        selectedPaymentMethod.saveAsPreferenceField?.value
                }

                // Replaces the selection with the new object, or with null when its key is no
                // longer offered, which also notifies that LiveData's observers.
                this.selectedPaymentMethod.value = tempPaymentMethod
            }

            value = PaymentMethodsData(
                paymentPreferenceList = paymentPreferenceList,
                paymentTechnicalList = paymentTechnicalList,
                googlePayIsReadyToPay = googlePayIsReadyToPay
            )
        }
    }
}
