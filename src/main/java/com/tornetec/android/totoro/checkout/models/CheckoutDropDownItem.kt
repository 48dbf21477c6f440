/*
 * Parcelable dropdown choice keyed by code.
 */
package com.tornetec.android.totoro.checkout.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckoutDropDownItem(
    val code: String,
    val language: String = "",
    val name: String = ""
) : Parcelable {
    /**
     * Views that print items via toString show only the name.
     */
    override fun toString(): String = name
}
