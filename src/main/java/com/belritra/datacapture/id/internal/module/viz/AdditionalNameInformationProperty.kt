/*
 * Exposes VizResult's additionalNameInformation as a singleton property reference, described by
 * owner class, property name and JVM getter signature.
 */
package com.belritra.datacapture.id.internal.module.viz

import com.microblink.blinkid.core.result.viz.VizResult
import kotlin.jvm.internal.PropertyReference1Impl

internal object AdditionalNameInformationProperty : PropertyReference1Impl(
    VizResult::class,
    "additionalNameInformation",
    "getAdditionalNameInformation()Lcom/microblink/blinkid/core/result/StringResult;"
) {
    /**
     * The cast throws for any receiver that is not a VizResult.
     */
    override fun get(receiver: Any?) = (receiver as VizResult).additionalNameInformation
}
