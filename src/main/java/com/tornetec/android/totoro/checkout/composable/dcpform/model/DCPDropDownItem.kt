/*
 * Parcelable dropdown entry; its text form is only its name, hiding code and language.
 */
package com.tornetec.android.totoro.checkout.composable.dcpform.model

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
data class DCPDropDownItem(
    val code: String,
    val language: String = "",
    val name: String = ""
) : Parcelable {
    override fun toString(): String {
        return name
    }
}
