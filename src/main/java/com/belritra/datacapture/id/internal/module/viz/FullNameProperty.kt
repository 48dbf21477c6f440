/*
 * Singleton property reference to VizResult's fullName, with a getter descriptor returning
 * StringResult.
 */
package com.belritra.datacapture.id.internal.module.viz

import com.microblink.blinkid.core.result.viz.VizResult
import kotlin.jvm.internal.PropertyReference1Impl

internal object FullNameProperty : PropertyReference1Impl(
    VizResult::class,
    "fullName",
    "getFullName()Lcom/microblink/blinkid/core/result/StringResult;"
) {
    /**
     * Any receiver other than a VizResult throws at the cast.
     */
    override fun get(receiver: Any?) = (receiver as VizResult).fullName
}
