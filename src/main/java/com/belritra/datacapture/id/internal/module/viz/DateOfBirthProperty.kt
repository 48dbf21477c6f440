/*
 * Singleton property reference to VizResult's dateOfBirth, whose getter descriptor declares a
 * DateResult return.
 */
package com.belritra.datacapture.id.internal.module.viz

import com.microblink.blinkid.core.result.viz.VizResult
import kotlin.jvm.internal.PropertyReference1Impl

internal object DateOfBirthProperty : PropertyReference1Impl(
    VizResult::class,
    "dateOfBirth",
    "getDateOfBirth()Lcom/microblink/blinkid/core/result/DateResult;"
) {
    /**
     * A null receiver, or one of another type, fails at the cast.
     */
    override fun get(receiver: Any?) = (receiver as VizResult).dateOfBirth
}
