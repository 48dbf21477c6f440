/*
 * Combined key handler: an event goes first to the tab handler with a fixed focus direction. The
 * enter handler is called only if the tab handler returns false, and the result reports whether
 * either handler consumed the event.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.input.key.KeyEvent

class KeyEventHandler(
    private val handleTabKey: (KeyEvent, FocusDirection) -> Boolean,
    private val handleEnterKey: (KeyEvent) -> Boolean
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        return handleKeyEvent(event)
    }

    private fun handleKeyEvent(event: KeyEvent): Boolean {
        return handleTabKey(event, FocusDirection.b.a()) ||
                handleEnterKey(event)
    }
}
