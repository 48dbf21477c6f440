/*
 * Holds one clearance document with its fields, its optional add, update and delete links and its
 * scan flags.
 */
package com.garneren.mobile.android.passengerclearance.api.model

data class ClearanceDocument(
    val id: String,
    val number: String?,
    val addLink: String?,
    val updateLink: String?,
    val deleteLink: String?,
    val documentTypeName: String,
    val documentTypeCode: String,
    val fields: List<ClearanceField>,
    val scanEnabled: Boolean,
    val scanOnly: Boolean = false
)
