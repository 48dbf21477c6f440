/*
 * Wraps a raw Android key event in a Compose KeyEvent and asks moveNext to move focus Previous,
 * returning its consumed flag.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.input.key.KeyEvent

class FirstNameKeyHandler(private val moveNext: (KeyEvent, FocusDirection) -> Boolean) {
    fun handleKeyEvent(event: android.view.KeyEvent): Boolean = moveNext(
        KeyEvent(event),
        FocusDirection.Previous
    )
}
