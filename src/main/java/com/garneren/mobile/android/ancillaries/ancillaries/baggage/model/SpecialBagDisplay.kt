/*
 * Flag for showing special bags, which defaults to hidden.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.model

data class SpecialBagDisplay(val display: Boolean = false)
