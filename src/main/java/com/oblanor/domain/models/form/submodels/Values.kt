package com.oblanor.domain.models.form.submodels

/**
 * The value sent for a choice shown with [label].
 */
data class Values(val label: String? = null, val value: String? = null)
