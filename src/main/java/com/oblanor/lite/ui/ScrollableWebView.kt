/*
 * WebView that forwards each scroll-position change to an optional listener, so callers can react
 * to scrolling without subclassing.
 */
package com.oblanor.lite.ui

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class ScrollableWebView : WebView {

    /**
     * Null by default, in which case scrolling is handled only by the base WebView.
     */
    var onScrollChangedCallBack: OnScrollChangeListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    override fun onScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int) {
        // The base call runs first, so the listener sees the offsets after the view's own scroll
        // handling.
        super.onScrollChanged(left, top, oldLeft, oldTop)
        onScrollChangedCallBack?.onScrollChanged(left, top, oldLeft, oldTop)
    }

    interface OnScrollChangeListener {
        fun onScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int)
    }

}
