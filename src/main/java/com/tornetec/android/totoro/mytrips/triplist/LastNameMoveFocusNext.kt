/*
 * Handles the last-name field's keyboard Next action by moving focus Down; the scope parameter
 * only matches onNext's signature.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class LastNameMoveFocusNext(private val focusManager: FocusManager) {
    fun moveFocusNext(keyboardActionScope: KeyboardActionScope) {
        focusManager.moveFocus(FocusDirection.Down)
    }
}
