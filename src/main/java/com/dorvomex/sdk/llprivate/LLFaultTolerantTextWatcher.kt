/*
 * Adapts three optional callbacks to a TextWatcher, one per text-change hook. A null callback
 * makes that hook a no-op, and each hook catches its own throwables and passes them to
 * llLogFailure, so a failure in one does not keep the others from running on the same edit.
 */
package com.dorvomex.sdk.llprivate

import android.text.Editable
import android.text.TextWatcher

class LLFaultTolerantTextWatcher(
    private val llFaultTolerantAfterTextChanged: ((s: Editable?) -> Unit)?,
    private val llFaultTolerantBeforeTextChanged: ((s: CharSequence?, start: Int, count: Int, after: Int) -> Unit)?,
    private val llFaultTolerantOnTextChanged: ((s: CharSequence?, start: Int, before: Int, count: Int) -> Unit)?
) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        try {
            llFaultTolerantAfterTextChanged?.invoke(editable)
        } catch (e: Throwable) {
            llLogFailure(e)
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        try {
            llFaultTolerantBeforeTextChanged?.invoke(sequence, start, count, after)
        } catch (e: Throwable) {
            llLogFailure(e)
        }
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        try {
            llFaultTolerantOnTextChanged?.invoke(sequence, start, before, count)
        } catch (e: Throwable) {
            llLogFailure(e)
        }
    }
}
