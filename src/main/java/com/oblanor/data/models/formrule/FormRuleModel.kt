/*
 * A deployment rule as served, which the mappers turn into FormRule. It holds the form key,
 * trigger, session, events, target and date filters, and the shown timestamp.
 */
package com.oblanor.data.models.formrule

import com.oblanor.data.models.formrule.submodels.DateModel
import com.oblanor.data.models.formrule.submodels.TargetModel
import com.oblanor.domain.models.deployment.responses.submodels.Clock

data class FormRuleModel(
    val ruleId: String,
    val formKey: String,
    val percentage: String?,
    val trigger: String,
    val session: Int,
    val target: List<TargetModel>?,
    val date: DateModel?,
    val clock: Clock?,
    val isWebView: Boolean?,
    val events: List<String>,
    val shownTimestamp: String?,
    val domain: String,
)
