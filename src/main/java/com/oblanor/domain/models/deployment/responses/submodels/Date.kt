package com.oblanor.domain.models.deployment.responses.submodels

/**
 * Date condition of a rule: operator ("later", "earlier", "exactly", "between") and dd/MM/yyyy dates.
 */
data class Date(
    val operator: String,
    val date: String?,
    val date2: String?,
)
