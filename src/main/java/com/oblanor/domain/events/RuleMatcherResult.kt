package com.oblanor.domain.events

import com.oblanor.domain.models.deployment.responses.submodels.FormRule

/**
 * Result of matching an event name against the deployment rules.
 */
sealed class RuleMatcherResult {
    data class MatchesRule(val rule: FormRule) : RuleMatcherResult()
    data class DoesNotMatchesRule(val reason: Reason) : RuleMatcherResult()
}
