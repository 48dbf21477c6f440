/*
 * Fills the POI panel's location row for the selected POI: one text view gets its level or
 * building line with any nearby landmark, the other its security line.
 */
package com.dorvomex.sdk.llprivate

import android.view.View
import android.view.ViewGroup
import com.dorvomex.sdk.R

/**
 * Where the POI is: level and building, nearby landmark, before or after security.
 */
class POILocationDetailsViewController(view: View, layout: ViewGroup) :
    POIContentItemViewController(view, layout) {
    override fun shouldShow(venue: Venue, poi: POI): Boolean = true

    override fun populateWidgets(llState: LLState) {
        // Throws if no POI is selected.
        val poi = llState.selectedPOI!!
        text(R.id.llPOILocationDetailsTextView).text = poi.locationWithOptionalNearbyLandmarkLevelNameOrBuildingName()
        text(R.id.llPOILocationSecurityTextView).text = poi.locationWithOptionalNearbyLandmarkSecurity(null)
    }
}
