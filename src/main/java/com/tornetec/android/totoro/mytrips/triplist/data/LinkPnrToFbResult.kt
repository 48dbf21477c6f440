/*
 * Two outcomes of linking a booking: a prompt carrying its code, last name and URL, or success.
 */
package com.tornetec.android.totoro.mytrips.triplist.data

sealed class LinkPnrToFbResult {
    data class AskToLink(val bookingCode: String, val lastName: String, val url: String) :
        LinkPnrToFbResult()

    object LinkedSuccessful : LinkPnrToFbResult()
}
