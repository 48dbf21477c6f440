/*
 * Carries the outcome of an account deletion request, reporting deletion and unsubscription
 * separately.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.deletemyaccount

/**
 * Every field is nullable, so any absent value is null.
 */
data class DeleteMe (
    val gin: String?,
    val deletionCompleted: Boolean?,
    val deletionMessage: String?,
    val unsubscribeCompleted: Boolean?,
    val unsubscribeMessage: String?,
    val errorMessage: String?,
    val errorCode: String?
)
