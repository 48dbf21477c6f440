package com.oblanor.domain.models.deployment.responses

import com.oblanor.domain.models.deployment.responses.submodels.FormRule

/**
 * Deployment configuration for a key: the rules deciding which form shows for which event.
 */
data class Deployment(
    val code: Int,
    val serverSide: Boolean,
    val deployment: List<FormRule>,
)
