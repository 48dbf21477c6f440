/*
 * Drives the seat map page's JavaScript from native code. Each public helper turns its data into
 * arguments. callJavascript renders those arguments as JS literals through toJsArguments.
 * postJavascript then queues the result as a javascript: URL on the WebView's message queue, so
 * calls run on the UI thread in the order they were posted. The page must already define loadSVG,
 * scrollToSeat, setSeatsAvailable, setSeatOccupiedByPassenger and setSeatsPesaBlocked, and no
 * result comes back from it.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapskin.webview.wrapper

import android.webkit.WebView
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatmapPassenger
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.extensions.getPesaBlockedElements
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.extensions.getSeatKey
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.extensions.getSelectableElements
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.getFamilyName
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.getFirstName
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.CabinElement
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse

@Deprecated("")
private fun WebView.postJavascript(javaScriptAction: String): Boolean = post { loadUrl("javascript:$javaScriptAction") }

@Deprecated("")
private fun List<Any?>.toJsArguments(): List<String> = map {
    when (it) {
        null -> "null"
        // Backslashes, quotes and line breaks are escaped so the value stays inside its JS string
        // literal, and percent signs so the javascript: URL does not decode them
        is String -> "'${it.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("%", "\\u0025")}'"
        is List<*> -> "[${it.toJsArguments().joinToString(separator = ",")}]"
        else -> it.toString()
    }
}

@Suppress("DEPRECATION")
@Deprecated("")
private fun WebView.callJavascript(
    functionName: String,
    vararg args: Any?,
) {
    // A List argument becomes one JS array, e.g. callJavascript("setSeatsAvailable", listOf("a",
    // "b")) posts setSeatsAvailable(['a','b']).
    postJavascript("$functionName(${args.asList().toJsArguments().joinToString(separator = ",")})")
}

@Deprecated("")
internal fun WebView.loadSvg(svg: String): Boolean = postJavascript("loadSVG(${listOf(svg).toJsArguments().single()})")

@Deprecated("")
internal fun WebView.scrollToSeat(seatCode: String) {
    callJavascript("scrollToSeat", seatCode)
}

@Deprecated("")
internal fun WebView.setSeatsAvailable(seatMapResponse: SeatMapResponse) {
    // All keys go in one array call, so an empty result posts setSeatsAvailable([]).
    val seatsAvailableKeys = seatMapResponse.getSelectableElements()
        .map(CabinElement::getSeatKey)

    callJavascript("setSeatsAvailable", seatsAvailableKeys)
}

@Deprecated("")
internal fun WebView.markPassengerSeat(
    passenger: SeatmapPassenger?,
    seatCode: String? = null,
) {
    // A non-empty seatCode overrides the stored seat, e.g. seatCode "14C" with a stored "3A" marks
    // 14C. A null or empty seatCode falls back to the stored seat.
    val seatNumber = if (seatCode.isNotNullOrEmpty()) {
        seatCode
    } else {
        passenger?.seat?.seatNumber
    }

    val passengerFamilyName = passenger?.getFamilyName()
    val passengerFirstName = passenger?.getFirstName()
    val flightSegmentId = passenger?.flightSegmentId

    // Seat, family name and segment id must all be non-empty, or nothing is posted. The first name
    // may be null and is still sent, and the last argument here is always true.
    if (listOf(seatNumber, passengerFamilyName, flightSegmentId).all { it.isNotNullOrEmpty() }) {
        callJavascript(
            "setSeatOccupiedByPassenger",
            seatNumber,
            passengerFamilyName,
            passengerFirstName,
            flightSegmentId,
            true,
        )
    }
}

@Deprecated("")
internal fun WebView.markPassengersSeats(
    passengers: List<SeatmapPassenger>,
    currentPassenger: SeatmapPassenger?,
) {
    // Makes one JS call per passenger that qualifies, and silently skips a passenger missing a
    // seat, family name or segment id.
    passengers.forEach { markedPassenger ->
        val seatNumber = markedPassenger.seat?.seatNumber
        val passengerFamilyName = markedPassenger.getFamilyName()
        val passengerFirstName = markedPassenger.getFirstName()
        val flightSegmentId = markedPassenger.flightSegmentId
        // With a null currentPassenger this is false for every posted passenger, because a posted
        // segment id is never empty.
        val isCurrentPassengerOnThisFlightSegment = flightSegmentId == currentPassenger?.flightSegmentId

        if (listOf(seatNumber, passengerFamilyName, flightSegmentId).all { it.isNotNullOrEmpty() }) {
            callJavascript(
                "setSeatOccupiedByPassenger",
                seatNumber,
                passengerFamilyName,
                passengerFirstName,
                flightSegmentId,
                isCurrentPassengerOnThisFlightSegment,
            )
        }
    }
}

@Deprecated("")
internal fun WebView.blockPesaSeats(seatMapResponse: SeatMapResponse) {
    // Works like setSeatsAvailable, sending the keys from getPesaBlockedElements in one array
    // call.
    val pesaSeatKeys = seatMapResponse.getPesaBlockedElements()
        .map(CabinElement::getSeatKey)

    callJavascript("setSeatsPesaBlocked", pesaSeatKeys)
}
