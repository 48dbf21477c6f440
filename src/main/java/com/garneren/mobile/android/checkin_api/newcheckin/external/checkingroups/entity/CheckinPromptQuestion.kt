/*
 * A data class, so its generated equals and hashCode include promptAnswerList, relying on
 * CheckinPromptAnswer's value equality.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity

data class CheckinPromptQuestion(
    val code: String? = null,
    val promptLevel: String? = null,
    val questionText: String? = null,
    val title: String? = null,
    val type: String? = null,
    val promptAnswerList: List<CheckinPromptAnswer> = emptyList(),
)
