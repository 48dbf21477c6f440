package com.oblanor.domain.models.deployment.responses.submodels

/**
 * Platform a rule is limited to, with the os versions it accepts.
 */
data class Target(
    val os: String,
    val version: List<String>,
)
