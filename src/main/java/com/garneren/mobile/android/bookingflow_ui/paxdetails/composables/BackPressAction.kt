/*
 * Wraps a back-press callback as a function object that forwards each call.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

internal class BackPressAction(private val onBackPress: () -> Unit) : () -> Unit {
    override fun invoke() {
        onBackPress.invoke()
    }
}
