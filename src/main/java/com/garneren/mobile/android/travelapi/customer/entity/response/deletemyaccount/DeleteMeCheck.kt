/*
 * Describes whether and how an account can be deleted: status codes, an Eligibility breakdown,
 * labels, a deletion Link and error lists.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.deletemyaccount

import com.garneren.mobile.android.travelapi.customer.entity.response.common.CodeName

/**
 * Unlike the other fields, the three CodeName lists are non-nullable.
 */
data class DeleteMeCheck (
    val gin: String?,
    val deletionStatusCode: String?,
    val accountTypeCode: String?,
    val eligibility: Eligibility?,
    val hasSubscriptions: Boolean?,
    val labels: List<CodeName>,
    val deleteLink: Link?,
    val errorDetails: List<CodeName>,
    val errors: List<CodeName>
)
