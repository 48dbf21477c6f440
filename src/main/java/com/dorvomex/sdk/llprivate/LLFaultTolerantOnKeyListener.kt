/*
 * Forwards key events to an optional callback and returns its result; when the callback is null or
 * throws, the event is reported as not handled by returning false.
 */
package com.dorvomex.sdk.llprivate

import android.view.KeyEvent
import android.view.View

class LLFaultTolerantOnKeyListener(
    private val llFaultTolerantOnKey: ((v: View?, keyCode: Int, event: KeyEvent?) -> Boolean)?
) : View.OnKeyListener {

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        try {
            return llFaultTolerantOnKey?.invoke(view, keyCode, event) ?: false
        } catch (e: Throwable) {
            llLogFailure(e)
        }
        return false
    }
}
