package com.oblanor.domain.models.form.submodels

/**
 * A language the form is translated into.
 */
data class Language(val value: String, val label: String = value)
