/*
 * Holds three optional strings, null by default; @Parcelize generates its Parcelable
 * implementation.
 */
package com.tornetec.android.totoro.checkout.data.dcp

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DCPAmadeusData(
    val checkoutId: String? = null,
    val environment: String? = null,
    val id: String? = null,
) : Parcelable
