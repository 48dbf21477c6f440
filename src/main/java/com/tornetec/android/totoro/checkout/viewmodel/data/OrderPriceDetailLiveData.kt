/*
 * Merges an order, the selected payment method, payment options, payment status and miles data
 * into one checkout price breakdown. Each source callback stores its part in private fields and
 * then calls recalculateTotalPrice. That method rebuilds the whole OrderPriceDetailData from the
 * stored fields and posts it. Nothing is posted until an order has arrived. Once the status
 * reports a confirmed or partial payment, selection changes stop overwriting the payment-method
 * amounts, so status values take over.
 */
package com.tornetec.android.totoro.checkout.viewmodel.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.garneren.mobile.android.cul.order.extensions.getValid
import com.garneren.mobile.android.cul.order.extensions.isMilesAndCash
import com.garneren.mobile.android.cul.order.extensions.plus
import com.garneren.mobile.android.cul.order.extensions.isCashAndMiles
import com.garneren.mobile.android.travelapi.order.model.response.Order
import com.garneren.mobile.android.travelapi.order.model.response.PaymentOptionsV2Response
import com.garneren.mobile.android.travelapi.order.model.response.Price
import com.tornetec.android.totoro.checkout.ui.MixedPaymentMode
import java.util.concurrent.atomic.AtomicBoolean

class OrderPriceDetailLiveData(
    selectedPaymentLiveData: LiveData<PaymentMethodData>,
    orderLiveData: LiveData<Order>,
    paymentOptionsLiveData: LiveData<PaymentOptionsV2Response>,
    paymentStatusLiveData: LiveData<PaymentStatusData?>,
    milesData: LiveData<MilesData>
) : MediatorLiveData<OrderPriceDetailData>() {
    private var lastOrderData: Order? = null
    private var discountPrice: Price? = null
    private var voucherPrice: Price? = null
    /**
     * Set only from the first order received; later orders do not change it.
     */
    private var isMilesAndCash: AtomicBoolean? = null
    private var isCashAndMiles: Boolean = false
    /**
     * Turns true on the first milesData emission and stays true.
     */
    private val milesPaymentAvailable = AtomicBoolean(false)
    private var paymentRemainingAmount: Price? = null
    private var paymentMethodAmount: Price? = null
    private var paymentMethodFee: Price? = null
    private var paymentMethodMilesAmount: Long? = null
    private var paymentMethodRemainingAmount: Price? = null
    private var paymentReturnedAmount: Price? = null
    private var paymentStatusResponse: PaymentStatusData? = null

    /**
     * Whether or not the order has been paid (fully or partially)
     */
    private val payed get() = (paymentStatusResponse?.confirmed == true) || (paymentStatusResponse?.partial == true)

    init {
        addSource(orderLiveData, ::onOrderChanged)
        addSource(selectedPaymentLiveData, ::onSelectedPaymentChanged)
        addSource(paymentOptionsLiveData, ::onPaymentOptionsChanged)
        addSource(paymentStatusLiveData, ::onPaymentStatusChanged)
        addSource(milesData) {
            // getAndSet returns the previous value, so only the first miles emission triggers a
            // recalculation; the emitted value itself is never read.
            if (!milesPaymentAvailable.getAndSet(true)) {
                recalculateTotalPrice()
            }
        }
    }

    private fun onOrderChanged(orderData: Order?) {
        lastOrderData = orderData

        if (isMilesAndCash == null) {
            // The !! makes a null order throw when no flag has been set yet.
            isMilesAndCash = orderData!!.isMilesAndCash().let(::AtomicBoolean)
        }

        recalculateTotalPrice()
    }

    private fun onPaymentStatusChanged(paymentStatus: PaymentStatusData?) {
        // A null status is ignored, so the previous status and amounts stay in place.
        paymentStatus ?: return
        this.paymentStatusResponse = paymentStatus

        var shouldRecalculate = payed

        // On payment, values taken from the earlier selection are cleared; the blocks below refill
        // them only when the status carries a payment method or miles.
        if (payed) {
            paymentMethodFee = null
            paymentMethodAmount = null
            paymentMethodRemainingAmount = null
            paymentMethodMilesAmount = null
        }

        paymentStatusResponse?.paymentMethod?.let { paymentMethod ->
            paymentMethodFee = paymentMethod.paymentFee
            paymentMethodAmount = paymentMethod.amount
            paymentMethodRemainingAmount = paymentMethod.remainingAmount

            shouldRecalculate = true
        }

        paymentStatusResponse?.miles?.let { miles ->
            paymentMethodMilesAmount = miles.amount

            shouldRecalculate = true
        }

        if (shouldRecalculate) {
            recalculateTotalPrice()
        }
    }

    private fun onSelectedPaymentChanged(selectedPayment: PaymentMethodData?) {
        if (!payed) {
            // A missing or zero fee is stored as null, so a fee of 0.0 is not shown.
            paymentMethodFee = selectedPayment?.paymentFee?.takeIf { it.amount != null && it.amount != 0.0 }
            paymentMethodAmount = selectedPayment?.amount
            paymentMethodRemainingAmount = selectedPayment?.remainingAmount

            recalculateTotalPrice()
        }
    }

    private fun onPaymentOptionsChanged(paymentOptions: PaymentOptionsV2Response) {
        discountPrice = paymentOptions.discountCode?.value?.takeIf { it.amount != null && it.amount != 0.0 }
        // Valid voucher values are summed with Price plus; an empty list yields null rather than a
        // zero price.
        voucherPrice = paymentOptions.vouchers.getValid().map { it.value }.takeIf { it.isNotEmpty() }
            ?.reduce { acc, price -> acc + price }

        paymentRemainingAmount = paymentOptions.remainingAmount
        paymentReturnedAmount = paymentOptions.returnedAmount

        paymentMethodMilesAmount = paymentOptions.miles?.amount

        isCashAndMiles = paymentOptions.isCashAndMiles()

        recalculateTotalPrice()
    }

    private fun recalculateTotalPrice() {
        val lastOrderData = lastOrderData ?: return

        // Zero total when the amount is returned or fully covered by discount and vouchers
        val newTotalForMixedPayment = lastOrderData.totalPrice
            ?.copy(amount = 0.0, name = null)
            ?.takeIf {
                // The zero-amount copy is used when money was returned or when discount plus
                // vouchers cover the total; e.g. total 100.0, discount 30.0, vouchers 70.0 gives
                // 100.0 >= 100.0. A missing total amount compares against 0.0.
                paymentReturnedAmount != null ||
                    (discountPrice + voucherPrice)?.amount?.let { discountAmount ->
                        discountAmount >= (lastOrderData.totalPrice?.amount ?: 0.0)
                    } == true
            }

        // The zero total wins. Otherwise the method amount is used. After payment without miles,
        // it falls back to the full order total. With miles or before payment, it is null.
        val paymentMethodPaymentMethodPrice = if (newTotalForMixedPayment != null) newTotalForMixedPayment else {
            paymentMethodAmount ?: if (payed) {
                if (paymentStatusResponse?.miles != null) null else lastOrderData.totalPrice
            } else {
                null
            }
        }

        val rewardPrice = paymentMethodMilesAmount?.let {
            Price(it.toDouble(), lastOrderData.totalMilesPrice?.name, lastOrderData.totalMilesPrice?.currencyCode)
        }

        // Takes the first non-null of the zero total, the method's remaining amount and the
        // options' remaining amount. The order's payment or total price is used only when a status
        // exists and nothing is paid yet.
        val paymentMethodEuroPrice = newTotalForMixedPayment
            ?: paymentMethodRemainingAmount
            ?: paymentRemainingAmount
            ?: (lastOrderData.paymentPrice ?: lastOrderData.totalPrice)
                ?.takeIf { paymentStatusResponse != null && !payed }

        // postValue allows calls off the main thread. If several posts happen before dispatch,
        // only the last one is delivered. The same rewardPrice fills both miles slots.
        postValue(
            OrderPriceDetailData(
                payed,
                paymentMethodPaymentMethodPrice,
                rewardPrice,
                paymentMethodEuroPrice,
                rewardPrice,
                paymentMethodFee,
                discountPrice,
                voucherPrice,
                lastOrderData.totalPaymentFee,
                lastOrderData.totalRewardPrice?.totalPrice ?: lastOrderData.totalPrice,
                lastOrderData.totalRewardPrice?.totalMilesPrice ?: lastOrderData.totalMilesPrice,
                milesPaymentAvailable.get(),
                when {
                    // Miles-and-cash takes precedence over cash-and-miles when both flags hold.
                    isMilesAndCash?.get() == true -> MixedPaymentMode.MILES_AND_CASH
                    isCashAndMiles -> MixedPaymentMode.CASH_AND_MILES
                    else -> null
                }
            )
        )
    }
}
