/*
 * Turns the whole row into a button that asks the POI fragment to handle a parking reservation,
 * for parking POIs with at least one link.
 */
package com.dorvomex.sdk.llprivate

import android.view.View
import android.view.ViewGroup
import com.dorvomex.sdk.R

/**
 * The "Reserve parking" button, for parking POIs with a booking link.
 */
class POIReserveParkingButtonViewController(view: View, layout: ViewGroup, private val poiViewFragment: POIViewFragment) :
    POIContentItemViewController(view, layout) {
    /**
     * Any category beginning with "parking" counts; null links hide the row like an empty list.
     */
    override fun shouldShow(venue: Venue, poi: POI): Boolean = poi.category.startsWith("parking") && !poi.links.isNullOrEmpty()

    override fun populateWidgets(llState: LLState) {
        layout.setOnClickListener(LLFaultTolerantClickListener { poiViewFragment.handleReserveParkingButtonsTapped() })
    }
}
