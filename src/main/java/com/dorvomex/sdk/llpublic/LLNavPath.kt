/*
 * Wraps an internal route with optional endpoints and exposes a no-route flag, localized segments
 * and transit time. The flag and the segments both need a non-null origin and destination.
 */
package com.dorvomex.sdk.llpublic

import com.dorvomex.sdk.llprivate.EMPTY_SEGMENT_LIST
import com.dorvomex.sdk.llprivate.LLLocation
import com.dorvomex.sdk.llprivate.NavPath
import com.dorvomex.sdk.llprivate.deriveNavSegmentsFromNavPath
import com.dorvomex.sdk.llprivate.navPathHasNavEdges
import java.util.Locale

data class LLNavPath(private val origin: LLLocation?, private val destination: LLLocation?, private val navPath: NavPath) {
    /**
     * This is false rather than "no route" when either endpoint is missing.
     */
    val isNoRouteFound : Boolean
        get() = ((origin != null) && (destination != null)) && (navPathHasNavEdges(navPath = navPath) == false)

    fun segments(locale: Locale): List<LLSegment> {
        if (origin != null && destination != null) {
            val navSegments = deriveNavSegmentsFromNavPath(
                origin = origin,
                destination = destination,
                navPath = navPath,
                locale = locale
            )

            return navSegments.map { LLSegment(it) }
        }

        // Returned when either endpoint is null, even if navPath has edges.
        return EMPTY_SEGMENT_LIST
    }

    fun transitTime(): Double {
        return navPath.transitTime()
    }
}
