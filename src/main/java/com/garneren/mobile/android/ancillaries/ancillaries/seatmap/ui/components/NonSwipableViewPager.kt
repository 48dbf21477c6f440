/*
 * ViewPager that ignores touch input: it never intercepts or consumes touch events, so users
 * cannot swipe between pages and every page change has to come from code.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NonSwipableViewPager : ViewPager {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }
}
