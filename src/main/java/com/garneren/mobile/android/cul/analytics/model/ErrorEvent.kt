/*
 * Classifies errors as technical, with an optional cause, or functional without one.
 */
package com.garneren.mobile.android.cul.analytics.model

sealed class ErrorEvent(
    val category: String,
    val cause: Throwable? = null
) {
    class Technical(cause: Throwable?): ErrorEvent("TECHNICAL", cause)

    object Functional: ErrorEvent("FUNCTIONAL")
}
