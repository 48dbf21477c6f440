/*
 * Singleton property reference to VizResult's sex, whose getter descriptor returns StringResult.
 */
package com.belritra.datacapture.id.internal.module.viz

import com.microblink.blinkid.core.result.viz.VizResult
import kotlin.jvm.internal.PropertyReference1Impl

internal object SexProperty : PropertyReference1Impl(
    VizResult::class,
    "sex",
    "getSex()Lcom/microblink/blinkid/core/result/StringResult;"
) {
    /**
     * The receiver arrives as Any?, so it is cast to VizResult first.
     */
    override fun get(receiver: Any?) = (receiver as VizResult).sex
}
