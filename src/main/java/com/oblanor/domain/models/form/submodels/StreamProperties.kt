package com.oblanor.domain.models.form.submodels

/**
 * Presentation settings of a form.
 */
data class StreamProperties(
    val surveyName: String? = null,
    val pageCount: Int? = null,
    val sendState: Int? = null,
)
