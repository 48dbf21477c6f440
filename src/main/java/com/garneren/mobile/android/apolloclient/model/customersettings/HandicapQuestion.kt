/*
 * Describes one handicap question as parcelable data; every field is nullable, including the
 * mandatory flag and both HandicapWarning fields.
 */
package com.garneren.mobile.android.apolloclient.model.customersettings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HandicapQuestion(
    val code: String?,
    val name: String?,
    val value: String?,
    val mandatory: Boolean?,
    val type: QuestionType?,
    val unit: String?,
    val warningFalse: HandicapWarning?,
    val warningTrue: HandicapWarning?
) : Parcelable
