/*
 * Shows the selected POI's weekly operating hours as one text, and only for POIs that report
 * hours.
 */
package com.dorvomex.sdk.llprivate

import android.view.View
import android.view.ViewGroup
import com.dorvomex.sdk.R

/**
 * The POI's opening hours, for POIs that have them.
 */
class POIOpenClosedStatusViewController(view: View, layout: ViewGroup) :
    POIContentItemViewController(view, layout) {
    override fun shouldShow(venue: Venue, poi: POI): Boolean = poi.hasHours()

    override fun populateWidgets(llState: LLState) {
        // The text is whatever the hours' toString() yields.
        text(R.id.llPOIOpenClosedStatusTextView).text = llState.selectedPOI!!.weeklyOperatingHours.toString()
    }
}
