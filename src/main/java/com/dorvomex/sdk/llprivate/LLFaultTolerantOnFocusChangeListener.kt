/*
 * Forwards focus changes to an optional callback; a null callback makes each event a no-op, and
 * any throwable is passed to llLogFailure.
 */
package com.dorvomex.sdk.llprivate

import android.view.View

class LLFaultTolerantOnFocusChangeListener(
    private val llFaultTolerantOnFocusChange: ((v: View?, hasFocus: Boolean) -> Unit)?
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        try {
            llFaultTolerantOnFocusChange?.invoke(view, hasFocus)
        } catch (e: Throwable) {
            llLogFailure(e)
        }
    }
}
