/*
 * Shows the "Get directions" section for navigable POIs and hands taps to the POI view fragment.
 */
package com.dorvomex.sdk.llprivate

import android.view.View
import android.view.ViewGroup
import com.dorvomex.sdk.R

/**
 * The "Get directions" button, for POIs a route can end at.
 */
class POIGetDirectionsButtonViewController(view: View, layout: ViewGroup, private val poiViewFragment: POIViewFragment) :
    POIContentItemViewController(view, layout) {
    override fun shouldShow(venue: Venue, poi: POI): Boolean = poi.isNavigable

    override fun populateWidgets(llState: LLState) {
        // The whole section layout is the tap target, not a child view.
        layout.setOnClickListener(LLFaultTolerantClickListener { poiViewFragment.handleGetDirectionsButtonsTapped() })
    }
}
