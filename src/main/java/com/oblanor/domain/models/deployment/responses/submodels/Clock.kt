package com.oblanor.domain.models.deployment.responses.submodels

/**
 * Time-of-day condition of a rule, times as "HH:mm".
 */
data class Clock(
    val timeOperator: String,
    val fromTime: String,
    val toTime: String,
)
