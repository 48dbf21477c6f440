/*
 * Gson model of a check-in prompt: its code, level, texts and type, plus the answers offered for
 * it.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON key promptAnswers maps to promptAnswerList, and a missing array stays null rather than
 * empty.
 */
data class PromptQuestionDto(
    @SerializedName("code")
    val code: String? = null,

    @SerializedName("promptLevel")
    val promptLevel: String? = null,

    @SerializedName("questionText")
    val questionText: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("promptAnswers")
    val promptAnswerList: List<PromptAnswerDto>? = null,
)
