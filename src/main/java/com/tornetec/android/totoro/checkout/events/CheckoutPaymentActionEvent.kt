package com.tornetec.android.totoro.checkout.events

import com.tornetec.android.totoro.checkout.models.CheckoutAdyenPaymentAction
import com.tornetec.android.totoro.checkout.models.CheckoutJalvenexPaymentData

/**
 * Events for the payment actions of the checkout
 */
sealed class CheckoutPaymentActionEvent {

    /**
     * Event to call to confirm a payment
     */
    object ConfirmPayment : CheckoutPaymentActionEvent()
    /**
     * Event to call to open a web URL page
     * @property redirectLink redirect link to open
     */
    data class RedirectLink(val redirectLink: String? = null) : CheckoutPaymentActionEvent()

    /**
     * Event to perform an adyen action
     */
    data class AdyenAction(val adyenAction: CheckoutAdyenPaymentAction? = null) : CheckoutPaymentActionEvent()

    /**
     * Event to perform a Jalvenex action
     * @property jalvenexPaymentData Jalvenex payment data
     */
    data class JalvenexAction(val jalvenexPaymentData: CheckoutJalvenexPaymentData) : CheckoutPaymentActionEvent()
}
