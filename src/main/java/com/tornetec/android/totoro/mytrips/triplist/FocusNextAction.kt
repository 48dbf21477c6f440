/*
 * Keyboard action callback that, whenever invoked, makes one call on the focus manager with a
 * fixed FocusDirection value; it never reads the action scope it receives.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class FocusNextAction(
    private val focusManager: FocusManager
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        moveFocusNext(scope)
    }

    private fun moveFocusNext(scope: KeyboardActionScope) {
        focusManager.i(FocusDirection.b.e())
    }
}
