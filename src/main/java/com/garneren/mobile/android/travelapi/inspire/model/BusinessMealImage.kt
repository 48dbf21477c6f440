/*
 * Image url, alt text, caption; not a data class, so equality is identity.
 */
package com.garneren.mobile.android.travelapi.inspire.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class BusinessMealImage(
    val url: String? = null,
    val altText: String? = null,
    val caption: String? = null
) : Parcelable
