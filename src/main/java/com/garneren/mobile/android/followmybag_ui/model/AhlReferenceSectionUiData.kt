/*
 * Holds a required AHL reference string with optional first and last names.
 */
package com.garneren.mobile.android.followmybag_ui.model

data class AhlReferenceSectionUiData(
    val ahlReference: String,
    val firstName: String?,
    val lastName: String?,
)
