/*
 * Immutable value holding a benefit description, its URL and an optional cta text.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model

data class AmexBagBenefit(
    val description: String,
    val url: String,
    val cta: String?,
)
