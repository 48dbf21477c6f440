/*
 * Singleton property reference to VizResult's dateOfIssue, described by owner class, name and a
 * getter descriptor returning DateResult.
 */
package com.belritra.datacapture.id.internal.module.viz

import com.microblink.blinkid.core.result.viz.VizResult
import kotlin.jvm.internal.PropertyReference1Impl

internal object DateOfIssueProperty : PropertyReference1Impl(
    VizResult::class,
    "dateOfIssue",
    "getDateOfIssue()Lcom/microblink/blinkid/core/result/DateResult;"
) {
    /**
     * Casts the untyped receiver before reading dateOfIssue.
     */
    override fun get(receiver: Any?) = (receiver as VizResult).dateOfIssue
}
