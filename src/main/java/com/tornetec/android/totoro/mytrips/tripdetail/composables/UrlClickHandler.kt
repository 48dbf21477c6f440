/*
 * String callback passing the clicked URL unchanged to TripDetailActions.onUrlClicked; with a null
 * actions object the click is ignored.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

class UrlClickHandler(private val tripDetailActions: TripDetailActions?) : (String) -> Unit {
    override fun invoke(link: String) {
        onUrlClick(link)
    }

    fun onUrlClick(url: String) {
        tripDetailActions?.onUrlClicked(url)
    }
}
