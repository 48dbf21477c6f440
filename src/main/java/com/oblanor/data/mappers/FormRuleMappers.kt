/*
 * Maps form rules among the stored entity, the network model and the domain FormRule. The two
 * inward mappers default percentage to an empty string and target to an empty list. The network
 * mapper also converts nested target and date models. The outward mapper stores domain values
 * unchanged and renames ruleProviderDomain to domain.
 */
package com.oblanor.data.mappers

import com.oblanor.data.localdb.model.FormRuleEntity
import com.oblanor.data.models.formrule.FormRuleModel
import com.oblanor.domain.models.deployment.responses.submodels.FormRule

/**
 * The entity already holds domain-typed date and target, so only nulls are replaced here.
 */
fun FormRuleEntity.entityToFormRule() = FormRule(
    ruleId = ruleId,
    formKey = formKey,
    percentage = percentage ?: "",
    trigger = trigger,
    session = session,
    target = this.target ?: emptyList(),
    date = date,
    clock = clock,
    isWebView = isWebView,
    events = events,
    shownTimestamp = shownTimestamp,
    ruleProviderDomain = domain
)

/**
 * Both nested conversions run only when their value is present; a null date stays null.
 */
fun FormRuleModel.modelToFormRule(): FormRule {
    return FormRule(
        ruleId = ruleId,
        formKey = formKey,
        percentage = percentage ?: "",
        trigger = trigger,
        session = session,
        target = target?.toTargetList() ?: emptyList(),
        date = date?.toDomainDate(),
        clock = clock,
        isWebView = isWebView,
        events = events,
        shownTimestamp = shownTimestamp,
        ruleProviderDomain = domain
    )
}

/**
 * ruleId fills both ruleId and localId, so the rule id also keys the stored row.
 */
fun FormRule.formRuleToEntity() = FormRuleEntity(
    ruleId = ruleId,
    localId = ruleId,
    formKey = formKey,
    percentage = percentage,
    trigger = trigger,
    session = session,
    target = target,
    date = date,
    clock = clock,
    isWebView = isWebView,
    shownTimestamp = shownTimestamp,
    events = events,
    domain = ruleProviderDomain
)
