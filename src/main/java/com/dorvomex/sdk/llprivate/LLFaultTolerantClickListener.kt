package com.dorvomex.sdk.llprivate

import android.view.View

/**
 * Throwables from the click handler are logged, so a failing tap never crashes the app.
 */
class LLFaultTolerantClickListener(
    val llFaultTolerantOnClick: (view: View) -> Unit
) : View.OnClickListener {

    override fun onClick(view: View) {
        try {
            llFaultTolerantOnClick.invoke(view)
        } catch (e: Throwable) {
            llLogFailure(e)
        }
    }
}
