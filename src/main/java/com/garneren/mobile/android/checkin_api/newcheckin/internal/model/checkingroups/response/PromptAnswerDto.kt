/*
 * Gson model for one selectable answer to a prompt, read from a question's promptAnswers array;
 * absent keys stay null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

data class PromptAnswerDto(
    @SerializedName("code")
    val code: String? = null,

    @SerializedName("answerText")
    val answerText: String? = null,

    @SerializedName("description")
    val description: String? = null,
)
