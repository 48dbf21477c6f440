/*
 * Holds one clearance field's data type, optional length bounds, mandatory flag, format, display
 * type and value.
 */
package com.garneren.mobile.android.passengerclearance.api.model

data class ClearanceField(
    val dataType: String,
    val code: String,
    val name: String,
    val minLength: Int?,
    val maxLength: Int?,
    val isMandatory: Boolean,
    val format: String?,
    val value: String?,
    val displayType: String?
)
