/*
 * Parcelable group of HandicapQuestion items with a name and description; the question list may be
 * null, not just empty.
 */
package com.garneren.mobile.android.apolloclient.model.customersettings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HandicapQuestionSection(
    val name: String?,
    val description: String?,
    val groupValues: Boolean?,
    val handicapQuestions: List<HandicapQuestion>?,
) : Parcelable
