package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

/**
 * The keyboard's Next action of the booking code field moves focus down to the last name.
 */
class BookingCodeMoveFocusNext(private val focusManager: FocusManager) {
    fun moveFocusNext(keyboardActionScope: KeyboardActionScope) {
        focusManager.moveFocus(FocusDirection.Down)
    }
}
