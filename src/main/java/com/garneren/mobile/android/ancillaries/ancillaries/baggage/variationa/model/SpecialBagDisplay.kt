/*
 * Carries one flag for whether special bags are shown, hidden by default.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model

data class SpecialBagDisplay(
    val display: Boolean = false
)
