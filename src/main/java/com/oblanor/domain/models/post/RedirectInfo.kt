package com.oblanor.domain.models.post

/**
 * Where a form redirected to, and why.
 */
data class RedirectInfo(
    val event: String,
    val formKey: String,
    val formName: String,
    val triggerMethod: String,
    val url: String,
    val redirectInfoError: String?,
)
