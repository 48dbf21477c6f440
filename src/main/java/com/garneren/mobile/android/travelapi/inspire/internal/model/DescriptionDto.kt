package com.garneren.mobile.android.travelapi.inspire.internal.model

/**
 * All values default to null, so an empty instance is valid.
 */
data class DescriptionDto(
    /** Weather code  */
    val code: String? = null,
    /** Weather description  */
    val description: String? = null,
    /** short description  */
    val label: String? = null
)
