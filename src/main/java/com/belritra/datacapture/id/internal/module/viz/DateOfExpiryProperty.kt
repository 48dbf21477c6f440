/*
 * Singleton property reference to VizResult's dateOfExpiry; the signature string is the JVM getter
 * descriptor returning DateResult.
 */
package com.belritra.datacapture.id.internal.module.viz

import com.microblink.blinkid.core.result.viz.VizResult
import kotlin.jvm.internal.PropertyReference1Impl

internal object DateOfExpiryProperty : PropertyReference1Impl(
    VizResult::class,
    "dateOfExpiry",
    "getDateOfExpiry()Lcom/microblink/blinkid/core/result/DateResult;"
) {
    /**
     * A receiver of any other type fails the cast.
     */
    override fun get(receiver: Any?) = (receiver as VizResult).dateOfExpiry
}
