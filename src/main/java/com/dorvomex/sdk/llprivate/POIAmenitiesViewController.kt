/*
 * Shows the selected POI's amenities as one line of text.
 */
package com.dorvomex.sdk.llprivate

import android.view.View
import android.view.ViewGroup
import com.dorvomex.sdk.R

/**
 * The POI's amenities.
 */
class POIAmenitiesViewController(view: View, layout: ViewGroup) :
    POIContentItemViewController(view, layout) {
    override fun shouldShow(venue: Venue, poi: POI): Boolean = poi.amenities.isNotEmpty()

    override fun populateWidgets(llState: LLState) {
        // For example, ["Wi-Fi", "Restrooms"] becomes "Wi-Fi · Restrooms"; the !! assumes a POI is
        // selected.
        text(R.id.llPOIAmenitiesTextView).text = llState.selectedPOI!!.amenities.joinToString(" · ")
    }
}
