/*
 * Shows the selected POI's name and category. It is always shown, and it replaces the default
 * theming with its own fonts and colours.
 */
package com.dorvomex.sdk.llprivate

import android.view.View
import android.view.ViewGroup
import com.dorvomex.sdk.R

/**
 * The POI view's header: the POI's name and category.
 */
class POIHeaderViewController(view: View, layout: ViewGroup, poiViewFragment: POIViewFragment) :
    POIContentItemViewController(view, layout) {
    /**
     * Instead of the default h4Regular primary style on every child, the name gets h2Bold and the
     * category h4Regular in the secondary text colour.
     */
    override fun applyLLUITheme(llUITheme: LLUITheme) {
        applyLLUIThemeToTextView(llUITheme.h2Bold, llUITheme.globalPrimaryText, text(R.id.llPOIHeaderNameTextView))
        applyLLUIThemeToTextView(llUITheme.h4Regular, llUITheme.globalSecondaryText, text(R.id.llPOIHeaderCategoryTextView))
    }

    override fun shouldShow(venue: Venue, poi: POI): Boolean = true

    override fun populateWidgets(llState: LLState) {
        val poi = llState.selectedPOI!!
        text(R.id.llPOIHeaderNameTextView).text = poi.name
        text(R.id.llPOIHeaderCategoryTextView).text = poi.category
    }
}
