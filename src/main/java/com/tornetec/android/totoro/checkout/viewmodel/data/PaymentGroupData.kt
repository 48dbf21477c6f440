/*
 * Holds one checkout payment group as an immutable serializable value: a code, its payment
 * methods, optional display text, string-keyed links and optional fees.
 */
package com.tornetec.android.totoro.checkout.viewmodel.data

import com.tornetec.android.totoro.checkout.models.CheckoutLink
import com.tornetec.android.totoro.checkout.models.CheckoutPrice
import java.io.Serializable

/**
 * Only code lacks a default, so it alone must be passed.
 */
data class PaymentGroupData(
    val code: String,
    val paymentMethods: List<PaymentMethodData> = emptyList(),
    val label: String? = null,
    val additionalInfo: String? = null,
    val links: Map<String, CheckoutLink> = emptyMap<String, CheckoutLink>(),
    val paymentFee: CheckoutPrice? = null,
    val maximumPaymentFee: CheckoutPrice? = null,
    val amadeusCheckoutId: String? = null,
    val amadeusEnvironment: String? = null,
) : Serializable
