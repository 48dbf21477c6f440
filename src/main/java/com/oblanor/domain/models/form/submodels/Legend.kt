package com.oblanor.domain.models.form.submodels

/**
 * The texts under the two ends of a rating scale.
 */
data class Legend(val minLabel: String? = null, val maxLabel: String? = null)
