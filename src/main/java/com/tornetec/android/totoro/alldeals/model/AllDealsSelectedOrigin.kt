/*
 * Wraps one Origin as a Parcelable generated by Parcelize.
 */
package com.tornetec.android.totoro.alldeals.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AllDealsSelectedOrigin(
    val origin: Origin
) : Parcelable
