package com.dorvomex.sdk.llprivate

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * One section of the POI view (header, hours, location, buttons, description, ...). The POI view
 * asks each section whether it applies to the selected POI, then clears, themes and fills it, or
 * hides it.
 */
abstract class POIContentItemViewController(protected val view: View, protected val layout: ViewGroup) {

    abstract fun shouldShow(venue: Venue, poi: POI): Boolean

    abstract fun populateWidgets(llState: LLState)

    /** Clears what an earlier POI left; the sections overwrite all they show, so nothing by default. */
    open fun depopulateWidgets(llState: LLState) {
    }

    open fun applyLLUITheme(llUITheme: LLUITheme) {
        for (i in 0 until layout.childCount) {
            (layout.getChildAt(i) as? TextView)?.let { applyLLUIThemeToTextView(llUITheme.h4Regular, llUITheme.globalPrimaryText, it) }
        }
    }

    fun show() {
        layout.visibility = View.VISIBLE
    }

    fun hide() {
        layout.visibility = View.GONE
    }

    protected fun text(id: Int): TextView = layout.findViewById(id)
}
