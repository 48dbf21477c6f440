package com.oblanor.data.models.deployment

import com.oblanor.data.models.formrule.FormRuleModel

/**
 * Deployment as served: an in-body code (200 when valid) and the rules.
 */
data class DeploymentModel(
    val code: Int,
    val serverSide: Boolean,
    val deployment: List<FormRuleModel>,
)
