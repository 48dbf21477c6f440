package com.oblanor.oblanor_android_sdk.viewstate

/**
 * This data class contains information about a redirection.
 * @param event - The event that triggered the redirection.
 * @param triggerMethod - The method that triggered the redirection.
 * @param formKey - The key of the form that was redirected.
 * @param formName - The name of the form that was redirected.
 * @param url - The URL that the redirection went to.
 * @param redirectInfoError - The error message, if any, that occurred during the redirection.
 */
data class RedirectInfo(
    val event: String,
    val formKey: String,
    val formName: String,
    val triggerMethod: String,
    val url: String,
    val redirectInfoError: String?
)
