/*
 * Carries a bag benefit's description text, link and optional call-to-action label.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model

data class AmexBagBenefit(
    val description: String,
    val url: String,
    val cta: String?
)
