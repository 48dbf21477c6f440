/*
 * Wraps an LLAnalyticsExceptionType as an LLException, passing on the type's message and an
 * optional cause.
 */
package com.dorvomex.sdk.llprivate.analyticsevents

import com.dorvomex.sdk.llprivate.LLException

class LLAnalyticsException(
    val type: LLAnalyticsExceptionType,
    e: Throwable? = null
) : LLException(type.message, e) {
}
