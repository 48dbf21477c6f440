/*
 * Maps a payment action from the order response into checkout models, copying fields for Adyen and
 * parsing the action's original JSON text with Gson for Jalvenex.
 */
package com.tornetec.android.totoro.checkout.extension

import com.garneren.mobile.android.travelapi.order.model.response.PaymentAction
import com.tornetec.android.totoro.checkout.models.CheckoutAdyenPaymentAction
import com.tornetec.android.totoro.checkout.models.CheckoutJalvenexPaymentData
import com.google.gson.Gson

fun PaymentAction.toAdyenPaymentAction() = CheckoutAdyenPaymentAction(
    original = original,
    paymentMethodType = paymentMethodType,
    url = url,
    method = method,
    type = type
)

/**
 * Gson returns null for a null original string and throws on malformed JSON.
 */
fun PaymentAction.toJalvenexPaymentData() = Gson().fromJson(original, CheckoutJalvenexPaymentData::class.java)
