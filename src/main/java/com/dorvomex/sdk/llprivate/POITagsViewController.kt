/*
 * Shows the selected POI's display tags on one line, and hides the row when it has none.
 */
package com.dorvomex.sdk.llprivate

import android.view.View
import android.view.ViewGroup
import com.dorvomex.sdk.R

/**
 * The POI's displayed tags.
 */
class POITagsViewController(view: View, layout: ViewGroup, poiViewFragment: POIViewFragment) :
    POIContentItemViewController(view, layout) {
    override fun shouldShow(venue: Venue, poi: POI): Boolean = poi.displayTags.isNotEmpty()

    override fun populateWidgets(llState: LLState) {
        // Joined with a middle dot: tags "A" and "B" show as "A · B".
        text(R.id.llPOITagsTextView).text = llState.selectedPOI!!.displayTags.joinToString(" · ")
    }
}
