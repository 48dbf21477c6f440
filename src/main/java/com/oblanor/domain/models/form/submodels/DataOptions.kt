package com.oblanor.domain.models.form.submodels

/**
 * Which form field goes into the feedback, under which key and label.
 */
data class DataOptions(
    val id: String,
    val key: String,
    val label: String,
)
