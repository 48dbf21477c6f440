package com.tornetec.android.totoro.checkout.viewmodel.data

import com.garneren.mobile.android.travelapi.order.model.response.Price
import com.tornetec.android.totoro.checkout.ui.MixedPaymentMode

/**
 * The checkout total as [OrderPriceDetailLiveData] computes it: what the chosen payment method
 * costs, what is left to pay in cash and in miles, and the fee, discount and voucher amounts
 * shown beside it.
 */
data class OrderPriceDetailData(
    val payed: Boolean,
    val paymentMethodPrice: Price?,
    val rewardPrice: Price?,
    val priceToPay: Price?,
    val milesToPay: Price?,
    val methodPaymentFee: Price?,
    val discountPrice: Price?,
    val voucherPrice: Price?,
    val totalPaymentFee: Price?,
    val totalPrice: Price?,
    val totalMilesPrice: Price?,
    val milesPaymentAvailable: Boolean,
    val mixedPaymentMode: MixedPaymentMode?
)
