package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.input.key.KeyEvent

/**
 * Key handling of the booking code field (see [BookingCodeItem]): a Tab moves focus on to the
 * last name, an Enter submits through [onKey].
 */
class BookingCodeKeyHandler(private val moveNext: (KeyEvent, FocusDirection) -> Boolean, private val onKey: (KeyEvent) -> Boolean) {
    fun handleKeyEvent(event: android.view.KeyEvent): Boolean =
        moveNext(KeyEvent(event), FocusDirection.Next) || onKey(KeyEvent(event))
}
