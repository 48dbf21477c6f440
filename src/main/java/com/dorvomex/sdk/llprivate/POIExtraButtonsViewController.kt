/*
 * Builds up to four buttons from the selected POI's phone and links. Each button shows the number
 * or URL, and a tap dispatches the matching TapExternalAction start action through the fragment's
 * view model.
 */
package com.dorvomex.sdk.llprivate

import android.view.View
import android.view.ViewGroup
import com.dorvomex.sdk.R

/**
 * The POI's call, website, menu and shop buttons; each tap goes to the host app through the SDK's listeners.
 */
class POIExtraButtonsViewController(view: View, layout: ViewGroup, private val poiViewFragment: POIViewFragment) :
    POIContentItemViewController(view, layout) {
    /**
     * Any link passes this check, even one whose type is none of PRIMARY, MENU or SHOP.
     */
    override fun shouldShow(venue: Venue, poi: POI): Boolean = poi.phone != null || !poi.links.isNullOrEmpty()

    override fun populateWidgets(llState: LLState) {
        val poi = llState.selectedPOI!!
        // Each link type takes only its first link; a missing phone or link yields null, which
        // listOfNotNull drops.
        val buttons = listOfNotNull(
            poi.phone?.let { Triple(R.id.llPOIExtraButtonPhone, it, LLAction.TapExternalActionPhoneStart(it)) },
            poi.links?.firstOrNull { it.type == LinkType.PRIMARY }?.let { Triple(R.id.llPOIExtraButtonWebSite, it.url, LLAction.TapExternalActionWebSiteStart(it.url)) },
            poi.links?.firstOrNull { it.type == LinkType.MENU }?.let { Triple(R.id.llPOIExtraButtonMenu, it.url, LLAction.TapExternalActionMenuStart(it.url)) },
            poi.links?.firstOrNull { it.type == LinkType.SHOP }?.let { Triple(R.id.llPOIExtraButtonShop, it.url, LLAction.TapExternalActionShopStart(it.url)) },
        )
        // Hiding all four first clears any button left visible by the previously shown POI.
        listOf(R.id.llPOIExtraButtonPhone, R.id.llPOIExtraButtonWebSite, R.id.llPOIExtraButtonMenu, R.id.llPOIExtraButtonShop).forEach {
            text(it).visibility = View.GONE
        }
        // Each listener captures its own action, so a tap sends that button's number or URL.
        buttons.forEach { (id, label, action) ->
            text(id).apply {
                visibility = View.VISIBLE
                text = label
                setOnClickListener(LLFaultTolerantClickListener { poiViewFragment.llViewModel.dispatchAction(action) })
            }
        }
    }
}
