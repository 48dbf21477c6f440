/*
 * Exposes the destination and instruction strings of a private NavSegment, reading them on each
 * access.
 */
package com.dorvomex.sdk.llpublic

import com.dorvomex.sdk.llprivate.NavSegment

data class LLSegment(private val navSegment: NavSegment) {
    val destination: String
        get() = navSegment.destination
    val instruction: String
        get() = navSegment.instruction
}
