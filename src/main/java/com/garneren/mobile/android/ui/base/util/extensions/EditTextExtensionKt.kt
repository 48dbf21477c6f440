package com.garneren.mobile.android.ui.base.util.extensions

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Gives the field the focus and opens the soft keyboard on it, so the user can type at once.
 */
fun EditText.prepareForInput() {
    requestFocus()
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
