/*
 * Functional interface, so callers can pass a lambda for exit completion.
 */
package com.garneren.mobile.android.checkin_ui.interfaces

fun interface ExitCompleteSSCOPAndGDFFlowCallback {
    fun onExitComplete()
}
