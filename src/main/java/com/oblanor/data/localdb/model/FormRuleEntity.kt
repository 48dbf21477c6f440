package com.oblanor.data.localdb.model

import com.oblanor.domain.models.deployment.responses.submodels.Clock
import com.oblanor.domain.models.deployment.responses.submodels.Date
import com.oblanor.domain.models.deployment.responses.submodels.Target

/**
 * Row of form_rules_entity.
 */
data class FormRuleEntity(
    val localId: String,
    val ruleId: String,
    val formKey: String,
    val percentage: String?,
    val trigger: String,
    val session: Int,
    val target: List<Target>?,
    val date: Date?,
    val clock: Clock?,
    val isWebView: Boolean?,
    val shownTimestamp: String?,
    val events: List<String>,
    val domain: String,
)
