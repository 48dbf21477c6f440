package com.dorvomex.sdk.llprivate

import android.view.View
import android.view.ViewGroup
import com.dorvomex.sdk.R

/**
 * The POI's photos, listed by their URLs (no image loader ships with the SDK).
 */
class POIImagesViewController(view: View, layout: ViewGroup) :
    POIContentItemViewController(view, layout) {
    override fun shouldShow(venue: Venue, poi: POI): Boolean = poi.images.isNotEmpty()

    override fun populateWidgets(llState: LLState) {
        text(R.id.llPOIImagesTextView).text = llState.selectedPOI!!.images.joinToString("\n") { getImageURL(it) }
    }
}
