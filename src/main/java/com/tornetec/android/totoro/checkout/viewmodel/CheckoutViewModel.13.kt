package com.tornetec.android.totoro.checkout.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.cul.order.extensions.hasAvailableMilesOption
import com.tornetec.android.totoro.checkout.extension.extractReasonLabel
import com.tornetec.android.totoro.checkout.extension.buildMilesSliderOption
import com.tornetec.android.totoro.checkout.extension.filterAndSortAncillaries
import com.tornetec.android.totoro.checkout.extension.isRewardOrder
import com.tornetec.android.totoro.checkout.helper.containsPaymentMethodCode
import com.tornetec.android.totoro.checkout.helper.containsPaymentMethodLabel
import com.tornetec.android.totoro.checkout.helper.toDiscountCodeDetails
import com.tornetec.android.totoro.checkout.helper.toVoucherDetails
import com.tornetec.android.totoro.checkout.models.CheckoutMilesPaymentOptionData
import com.tornetec.android.totoro.checkout.models.CheckoutPaymentAncillaryProductOption
import com.tornetec.android.totoro.checkout.models.MixedPaymentMode
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutVouchersAndDiscountUiState
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

@StabilityInferred(parameters = 0)
class CheckoutViewModel : ViewModel(), KoinComponent {
    /**
     * Removes an applied voucher from the current order and refreshes checkout data.
     */
    fun removeVoucherNumber(
        voucherIdentity: String,
        removeVoucherUrl: String?,
    ) {
        // The immediate main dispatcher runs the Loading, Empty or Error emissions and the loading
        // flag in the order they are written.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // Mark the section as loading while the removal and follow-up refresh are running.
            setLoading(true)
            try {
                _checkoutVouchersAndDiscountUiState.emit(CheckoutVouchersAndDiscountUiState.Loading)
                val currentState = checkoutDetailsFeatureRepository.getCurrentState()
                // With no cached order, an empty order id is passed to
                // getOrderIdentificationValues.
                val order = currentState.orderResponse?.order

                // Apply the removal using the cached order response and then refresh the checkout data.
                orderRepository.removeVoucher(
                    removeVoucherUrl = removeVoucherUrl.orEmpty(),
                    orderIdentificationValues =
                        getOrderIdentificationValues(order?.orderId.orEmpty()),
                    voucherIdentity = voucherIdentity,
                )
                // Empty is emitted only after the refresh finishes. If the removal or the refresh
                // throws, Error is emitted instead.
                refreshCheckoutData()
                _checkoutVouchersAndDiscountUiState.emit(CheckoutVouchersAndDiscountUiState.Empty)
            } catch (e : Exception) {
                // The error handler runs before the Error state is emitted.
                onCheckoutError(e)
                _checkoutVouchersAndDiscountUiState.emit(
                    CheckoutVouchersAndDiscountUiState.Error(
                        error = e.extractReasonLabel()
                    )
                )
            }
            // Remove the loading flag after the UI has received the success or error state.
            setLoading(false)
        }
    }

    /**
     * Loads the raw payment-options response and projects it into the various feature repository slices.
     */
    suspend fun getPaymentOptionsResponse(
        orderId: String,
        paymentToken: String,
    ) {
        try {
            val checkoutPaymentOptionsResponse =
                orderRepository.getPaymentOptions(
                    orderId = orderId,
                    dcpToken = paymentToken,
                )
            // The order may be null here. isRewardOrder is then false, so the cash-and-miles mode
            // with an editable slider is used.
            val order = detailsDataState.value.orderResponse?.order
            if (checkoutPaymentOptionsResponse.hasAvailableMilesOption()) {
                val isRewardOrder = order?.isRewardOrder() == true
                val milesResponse = checkoutPaymentOptionsResponse.miles
                checkoutDetailsFeatureRepository.updateMilesPaymentOptionData(
                    CheckoutMilesPaymentOptionData(
                        milesAvailable = milesResponse?.balance,
                        milesMembershipNumber = milesResponse?.membership,
                        milesMixedPaymentMode = if (!isRewardOrder) MixedPaymentMode.CASH_AND_MILES else MixedPaymentMode.MILES_AND_CASH,
                        // The slider can only be edited for non-reward orders.
                        milesOptionSliderData =
                            milesResponse.buildMilesSliderOption(
                                isSliderEditable = !isRewardOrder,
                                orderTotalPrice = order?.totalPrice,
                            ),
                        // Ancillaries payable with miles are only offered for non-reward orders.
                        checkoutAncillariesPaymentOptionData =
                            CheckoutPaymentAncillaryProductOption(
                                ancillaries =
                                    if (!isRewardOrder) {
                                        milesResponse?.products?.filterAndSortAncillaries()
                                    } else {
                                        // Reward orders always get an empty ancillary list, never
                                        // null, because of orEmpty.
                                        null
                                    }.orEmpty(),
                            ),
                    ),
                )
            } else {
                // Passing null when no miles option exists keeps miles data from an earlier
                // response from being shown.
                checkoutDetailsFeatureRepository.updateMilesPaymentOptionData(null)
            }
            // Empty is emitted only when groups, cards and vouchers are all empty. In that case
            // none of the slices below are updated, and they keep their previous values.
            if (checkoutPaymentOptionsResponse.paymentGroups.isEmpty() && checkoutPaymentOptionsResponse.dcpCards.isEmpty() && checkoutPaymentOptionsResponse.vouchers.isEmpty()) {
                _paymentDetailsUiState.emit(CheckoutPaymentDetailsUiState.Empty)
            } else {
                // Store the payment related data that the payment UI needs.
                checkoutDetailsFeatureRepository.updateAdyenSecretKey(
                    adyenSecretKey = checkoutPaymentOptionsResponse.adyenSecretKey ?: cartIdentifier
                )
                checkoutDetailsFeatureRepository.updatePaymentOptionsResponse(checkoutPaymentOptionsResponse)
                checkoutDetailsFeatureRepository.updateVouchersList(
                    vouchersDetails =
                        checkoutPaymentOptionsResponse.vouchers.map {
                            it.toVoucherDetails()
                        },
                )
                // Null is passed when the response has no discount code.
                checkoutDetailsFeatureRepository.updateDiscountCodeDetails(
                    discountCodeDetails = checkoutPaymentOptionsResponse.discountCode?.toDiscountCodeDetails(),
                )
                // When the feature is disabled, the flag is not written and keeps its current
                // value. The same applies to Bancontact below.
                if (featureRepository.isGooglePayEnabled()) {
                    googlePayVisible.value =
                        checkoutPaymentOptionsResponse.paymentGroups.containsPaymentMethodCode(
                            "GOOGLEPAY",
                        )
                }
                if (featureRepository.isBancontactEnabled()) {
                    isBancontactAvailable.value =
                        checkoutPaymentOptionsResponse.paymentGroups.containsPaymentMethodLabel(
                            "M097",
                        )
                }
                // This runs last, after every slice and flag above has been updated from this
                // response.
                computePaymentOptions()
            }
        } catch (e : Exception) {
            // Any failure lands here, including one after the miles data was already updated. That
            // update is not rolled back.
            onCheckoutError(e)
            _paymentDetailsUiState.emit(
                CheckoutPaymentDetailsUiState.Error(
                    error = e
                )
            )
        }
    }
}
