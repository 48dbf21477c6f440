/*
 * Turns a fetched deployment into the domain Deployment.
 */
package com.oblanor.data.mappers

import com.oblanor.data.models.deployment.DeploymentModel
import com.oblanor.domain.models.deployment.responses.Deployment

fun DeploymentModel.toDeployment(): Deployment {
    return Deployment(
        code = code,
        serverSide = serverSide,
        deployment = deployment.map {
            // Each rule is converted by modelToFormRule, which fills a missing percentage and
            // target with empty values.
            it.modelToFormRule()
        },
    )
}
