/*
 * Pairs an optional cost code with its name in a parcelable value for passing between Android
 * components.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CostType(
    val code: String? = null,
    val name: String? = null
) : Parcelable
