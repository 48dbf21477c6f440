/*
 * Routes a last-name key event to a focus move. The direction is Next when firstName holds text
 * and Previous when it is null or empty. If moveNext returns false, onKey gets the event;
 * short-circuiting means onKey never runs once moveNext consumes it.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.input.key.KeyEvent

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty

class LastNameKeyHandler(private val moveNext: (KeyEvent, FocusDirection) -> Boolean, private val firstName: MutableState<String?>, private val onKey: (KeyEvent) -> Boolean) {
    fun handleKeyEvent(event: android.view.KeyEvent): Boolean {
        val direction = if (firstName.value.isNotNullOrEmpty()) FocusDirection.Next else FocusDirection.Previous
        return moveNext(
            KeyEvent(event),
            direction
        ) || onKey(KeyEvent(event))
    }
}
