/*
 * Reads href values by fixed relation keys from link maps. CheckoutLink maps serve add, additional
 * info and delete; Link maps serve order, payment options, payment, pay, redirect and resume.
 */
package com.tornetec.android.totoro.checkout.extension

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.order.model.response.Link
import com.tornetec.android.totoro.checkout.models.CheckoutLink

/**
 * True only when an add link exists and its href is neither null nor empty. getAddUrl can still
 * return an empty href.
 */
fun Map<String, CheckoutLink>.hasAddLink(): Boolean = get("add")?.href.isNotNullOrEmpty()

fun Map<String, CheckoutLink>.getAddUrl(): String? = get("add")?.href

fun Map<String, CheckoutLink>.getAdditionalInfoUrl(): String? = get("additionalInfoUrl")?.href

fun Map<String, Link>.getOrderUrl(): String? = get("orderv2")?.href

fun Map<String, Link>.getPaymentOptionsUrl(): String? = get("paymentOptionsv2")?.href

fun Map<String, Link>.getPaymentUrl(): String? = get("payment")?.href

fun Map<String, Link>.getPayUrl(): String? = get("pay")?.href

fun Map<String, Link>.getRedirectUrl(): String? = get("redirect")?.href

fun Map<String, CheckoutLink>.getDeleteUrl(): String? = get("delete")?.href

fun Map<String, Link>.getResumeUrl(): String? = get("resume")?.href
