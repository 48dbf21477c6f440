/*
 * String callback that forwards the clicked link unchanged to TripDetailActions.onUrlClicked, and
 * ignores it when no actions object was given.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

class LinkClickHandler(private val tripDetailActions: TripDetailActions?) : (String) -> Unit {
    override fun invoke(link: String) {
        onLinkClick(link)
    }

    fun onLinkClick(link: String) {
        tripDetailActions?.onUrlClicked(link)
    }
}
