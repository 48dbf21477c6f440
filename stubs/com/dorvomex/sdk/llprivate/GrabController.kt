// Stand-in for the indoor-maps SDK's Grab food-ordering controller: the Grab ordering service
// can't be reached here, so a POI's ordering link is handed to the host app like any POI link,
// and venue-wide ordering only reports that no ordering service is available.
package com.dorvomex.sdk.llprivate

class GrabController(private val llViewModel: LLViewModel) {

    fun showGrab() {
        llLogWarning(IllegalStateException("Food ordering is not available for this venue"))
    }

    fun showGrabForPOI(poi: POI) {
        val url = poi.links?.firstOrNull { it.type == LinkType.GRAB }?.url
        if (url != null) {
            llPublicDI().onPOIURLClickedListener?.onPOIURLClicked(url)
        } else {
            showGrab()
        }
    }
}
