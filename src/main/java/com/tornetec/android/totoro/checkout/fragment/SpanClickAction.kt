/*
 * Makes a text span clickable and forwards taps to a lambda.
 */
package com.tornetec.android.totoro.checkout.fragment

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Action attached to a span.
 */
class SpanClickAction(
    private val clickAction: (View) -> Unit
) : ClickableSpan() {

    override fun onClick(widget: View) {
        clickAction.invoke(widget)
    }

    /**
     * Keeps the link color but drops the underline that ClickableSpan draws by default.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.setUnderlineText(false)
    }
}
