/*
 * Singleton property reference to VizResult's issuingAuthority, with a getter descriptor returning
 * StringResult.
 */
package com.belritra.datacapture.id.internal.module.viz

import com.microblink.blinkid.core.result.viz.VizResult
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Silences the IDE spell-check inspection for this declaration.
 */
@Suppress("SpellCheckingInspection")
internal object IssuingAuthorityProperty : PropertyReference1Impl(
    VizResult::class,
    "issuingAuthority",
    "getIssuingAuthority()Lcom/microblink/blinkid/core/result/StringResult;"
) {
    override fun get(receiver: Any?) = (receiver as VizResult).issuingAuthority
}
