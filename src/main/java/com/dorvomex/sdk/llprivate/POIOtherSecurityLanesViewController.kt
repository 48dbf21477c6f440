/*
 * Lists the selected POI's other security lanes in a horizontal row; the adapter is given this
 * controller, whose handleSelectDifferentPOI passes a chosen lane on to the POI fragment.
 */
package com.dorvomex.sdk.llprivate

import android.view.View
import android.view.ViewGroup
import com.dorvomex.sdk.R

/**
 * The other lanes of a security checkpoint; tapping one shows that lane instead.
 */
class POIOtherSecurityLanesViewController(view: View, layout: ViewGroup, private val poiViewFragment: POIViewFragment) :
    POIContentItemViewController(view, layout) {
    /**
     * Refreshed from the state's theme on every populate; reading it before the first populate
     * throws.
     */
    lateinit var llUITheme: LLUITheme

    fun handleSelectDifferentPOI(poi: POI) {
        poiViewFragment.handleSelectDifferentPOI(poi)
    }

    override fun shouldShow(venue: Venue, poi: POI): Boolean = poi.hasOtherSecurityLanes()

    override fun populateWidgets(llState: LLState) {
        llUITheme = llState.llUITheme!!
        val recyclerView = layout.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.llPOIOtherSecurityLanesRecyclerView)
        // Layout manager and adapter are made on the first populate only; later populates reuse
        // the adapter and just hand it the new lanes.
        if (recyclerView.adapter == null) {
            recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(view.context, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = OtherSecurityLanesAdapter(this)
        }
        (recyclerView.adapter as OtherSecurityLanesAdapter).updateDataItems(llState.selectedPOI!!.otherSecurityLanes)
    }
}
