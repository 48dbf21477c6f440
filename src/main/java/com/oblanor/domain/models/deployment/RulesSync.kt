package com.oblanor.domain.models.deployment

/**
 * When the rules were last fetched (epoch milliseconds) and how many came.
 */
data class RulesSync(
    val timestamp: Long,
    val rulesCount: Int,
)
