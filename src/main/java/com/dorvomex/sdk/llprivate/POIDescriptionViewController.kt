/*
 * Shows the selected POI's description text.
 */
package com.dorvomex.sdk.llprivate

import android.view.View
import android.view.ViewGroup
import com.dorvomex.sdk.R

/**
 * The POI's description.
 */
class POIDescriptionViewController(view: View, layout: ViewGroup) :
    POIContentItemViewController(view, layout) {
    /**
     * A null, empty or whitespace-only description hides the section.
     */
    override fun shouldShow(venue: Venue, poi: POI): Boolean = !poi.description.isNullOrBlank()

    override fun populateWidgets(llState: LLState) {
        text(R.id.llPOIDescriptionTextView).text = llState.selectedPOI!!.description
    }
}
