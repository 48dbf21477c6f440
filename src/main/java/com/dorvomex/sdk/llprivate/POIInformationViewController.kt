/*
 * Shows the POI's phone number and first primary website link in one text view.
 */
package com.dorvomex.sdk.llprivate

import android.view.View
import android.view.ViewGroup
import com.dorvomex.sdk.R

/**
 * The POI's contact details: phone number and website.
 */
class POIInformationViewController(view: View, layout: ViewGroup, llViewModel: LLViewModel) :
    POIContentItemViewController(view, layout) {
    override fun shouldShow(venue: Venue, poi: POI): Boolean = poi.phone != null || poi.links?.any { it.type == LinkType.PRIMARY } == true

    override fun populateWidgets(llState: LLState) {
        val poi = llState.selectedPOI!!
        // Null entries are dropped, so a POI with only a phone shows just that number, and one
        // with both shows two lines.
        text(R.id.llPOIInformationTextView).text = listOfNotNull(poi.phone, poi.links?.firstOrNull { it.type == LinkType.PRIMARY }?.url).joinToString("\n")
    }
}
