/*
 * A prompt answer of code, answer text and description, where any of them may be null, with
 * hand-written value equality. It is not Parcelable. Equality and hashing cover all three fields,
 * and null hashes to 0. This lets the generated equality of CheckinPromptQuestion compare its
 * promptAnswerList element by element.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity

class CheckinPromptAnswer(
    val code: String? = null,
    val answerText: String? = null,
    val description: String? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckinPromptAnswer) return false

        if (code != other.code) return false
        if (answerText != other.answerText) return false
        if (description != other.description) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code?.hashCode() ?: 0
        result = 31 * result + (answerText?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "CheckinPromptAnswer(" +
            "code=$code," +
            " answerText=$answerText," +
            " description=$description" +
            ")"
}
