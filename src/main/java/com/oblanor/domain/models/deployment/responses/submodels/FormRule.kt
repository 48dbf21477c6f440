package com.oblanor.domain.models.deployment.responses.submodels

/**
 * One deployment rule: which form to show for which events, and when.
 */
data class FormRule(
    val ruleId: String,
    val formKey: String,
    val percentage: String,
    val trigger: String,
    val session: Int,
    val target: List<Target>,
    val date: Date?,
    val clock: Clock?,
    val isWebView: Boolean?,
    val events: List<String>,
    val shownTimestamp: String?,
    val ruleProviderDomain: String,
)
