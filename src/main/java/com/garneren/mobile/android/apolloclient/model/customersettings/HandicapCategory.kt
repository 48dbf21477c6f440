/*
 * Holds one handicap category that can be passed through a Parcel; its name, code, max and SSR
 * list may each be null.
 */
package com.garneren.mobile.android.apolloclient.model.customersettings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HandicapCategory(
    val name: String?,
    val code: String?,
    val max: Int?,
    val ssrs: List<HandicapSSR>?
) : Parcelable
