/*
 * Nests sections, which nest questions, into one parcelable record; only id is non-null.
 */
package com.garneren.mobile.android.apolloclient.model.customersettings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HandicapSSR(
    val id: String,
    val code: String?,
    val name: String?,
    val dataSections: List<HandicapQuestionSection>?,
) : Parcelable
