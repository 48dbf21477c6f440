/*
 * Hypermedia link: an href, plus whether that href is a template.
 */
package com.tornetec.android.totoro.checkout.models

data class CheckoutLink(
    val href: String? = null,
    val templated: Boolean? = null,
)
