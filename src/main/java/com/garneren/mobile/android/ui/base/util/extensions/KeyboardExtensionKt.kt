package com.garneren.mobile.android.ui.base.util.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Closes the soft keyboard of this activity's focused view (or of its window when nothing has the
 * focus).
 */
fun Activity.hideKeyboard() {
    (currentFocus ?: window.decorView).hideKeyBoard()
}

/** Same as [hideKeyboard]; the checkout calls it under this name. */
fun Activity.hideKeyBoard() = hideKeyboard()

/**
 * Closes the soft keyboard opened for this view's window.
 */
fun View.hideKeyBoard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Gives this view the focus and opens the soft keyboard on it.
 */
fun View.showKeyboard() {
    requestFocus()
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
