package com.oblanor.domain.models.submodels

/**
 * The form's error texts shown under questions.
 */
data class Errors(
    val message: String? = null,
    val required: String? = null,
    val requiredMessage: String? = null,
    val email: String? = null,
    val phone: String? = null,
)
