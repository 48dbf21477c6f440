package com.garneren.mobile.android.ui.base.components

import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Touch listener of a text view showing [spannable]: a tap released on one of its links clicks
 * that link; other touches are left to the view.
 */
class TouchTextView(private val spannable: Spannable) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val textView = view as? TextView ?: return false
        val layout = textView.layout ?: return false
        if (event.action != MotionEvent.ACTION_UP) return false
        val x = event.x.toInt() - textView.totalPaddingLeft + textView.scrollX
        val y = event.y.toInt() - textView.totalPaddingTop + textView.scrollY
        val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
        val link = spannable.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull() ?: return false
        link.onClick(textView)
        return true
    }
}
