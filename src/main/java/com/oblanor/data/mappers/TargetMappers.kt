/*
 * Converts network target models into domain Target values.
 */
package com.oblanor.data.mappers

import com.oblanor.data.models.formrule.submodels.TargetModel
import com.oblanor.domain.models.deployment.responses.submodels.Target

fun TargetModel.toTarget() = Target(
    os = this.os, version = this.version
)

/**
 * Order and length are kept, so an empty list maps to an empty list.
 */
fun List<TargetModel>.toTargetList(): List<Target> {
    return map {
        it.toTarget()
    }
}
