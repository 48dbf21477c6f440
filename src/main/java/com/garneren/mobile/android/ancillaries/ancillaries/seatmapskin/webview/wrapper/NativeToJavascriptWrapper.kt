/*
 * Pushes seatmap state from Kotlin into the page's script. Each call is built as a JavaScript
 * source string and run through a javascript: URL. Calls are posted to the view's message queue
 * rather than run at once, so they execute later, in the order they were posted.
 * callJavascriptFunction formats the arguments through toJavascriptArgs and joins them with
 * commas.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.webview.wrapper

import android.webkit.WebView
import org.json.JSONObject
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getSeatId
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapContent
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSummary
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.SeatCharacteristic

/**
 * List l'ensemble des fonctions invocable depuis un JS
 */

fun WebView.loadSvgInWebView(svg: String): Boolean =
    postJavascript(this, "loadSVG(${JSONObject.quote(svg).replace("%", "\\u0025")})")

/**
 * Sends the ids of all available seats in a single call. If isNotEmptyCollection does not hold,
 * nothing is posted and the result is null.
 */
fun WebView.applySeatsAvailable(seatmapContent: SeatmapContent.Skin) =
    seatmapContent.availableSeats.takeIf {
        it.isNotEmptyCollection()
    }?.let {
        callJavascriptFunction(this, "setSeatsAvailable", it.map { seat -> seat.getSeatId() })
    }

/**
 * Keeps only the seats that have a characteristic whose code matches the bassinet code.
 */
fun WebView.showBassinetSeats(seatmapContent: SeatmapContent.Skin) =
    seatmapContent.availableSeats.filter { seat -> seat.characteristicsList.any {
        it.code == SeatCharacteristic.BASSINET.code
    } }.takeIf {
        it.isNotEmptyCollection()
    }?.let {
        callJavascriptFunction(this, "loadBassinetSeats", it.map { seat -> seat.getSeatId() })
    }

fun WebView.updatePassengerSeat(pax: SeatmapSummary.Pax?, seatNumber: String?, firstCall: Boolean) {
    // An explicit seat number takes priority over the passenger's stored seat; a null or empty
    // value falls back to pax.seat.number.
    val updatedSeatNumber = seatNumber.takeIf { it.isNotNullOrEmpty() } ?: pax?.seat?.number
    val paxInitials = pax?.initials
    val infantInitials = pax?.infantInitials
    val paxId = pax?.id

    // The seat number, initials and id must all be non-empty. Infant initials are optional and are
    // sent as JavaScript null when absent. firstCall is written as true or false.
    if (listOf(updatedSeatNumber, paxInitials, paxId).all { it.isNotNullOrEmpty() }) {
        callJavascriptFunction(
            this,
            "setSeatOccupiedByPassenger",
            updatedSeatNumber,
            paxInitials,
            infantInitials,
            paxId,
            firstCall
        )
    }
}

fun WebView.showMiniSeatmap() {
    callJavascriptFunction(this, "loadMiniSeatmap")
}

fun WebView.scrollToSeat(seatCode: String) {
    callJavascriptFunction(this, "scrollToSeat", seatCode)
}

fun WebView.updatePassengerSeatPesa(
    pax: SeatmapSummary.Pax?,
    seatCode: String,
    seatsCodes: List<String>,
    firstCall: Boolean
) {
    // Adds seatCode to the list and removes duplicates while keeping first-seen order. For
    // example, ["3A","4B"] plus "3A" gives ["3A","4B"].
    val updatedSeatsIdsList = (seatsCodes + seatCode).toSet().toList()
    val paxInitials = pax?.initials
    val infantInitials = pax?.infantInitials
    val paxId = pax?.id

    if (listOf(seatCode, paxInitials, paxId).all { it.isNotNullOrEmpty() }) {
        callJavascriptFunction(
            this,
            "setSeatOccupiedByPassengerPESA",
            seatCode,
            updatedSeatsIdsList,
            paxInitials,
            infantInitials,
            paxId,
            firstCall
        )
    }
}

/**
 * Generic Js executor
 */
private fun postJavascript(view: WebView, javaScript: String) = view.post {
    // view.post returns whether the runnable was queued, and loadSvgInWebView returns that value.
    runJavascript(view, javaScript)
}

private fun runJavascript(view: WebView, javaScript: String) =
    view.loadUrl("javascript:$javaScript")

/**
 * Concatenates all arguments to String with function name.
 */
private fun callJavascriptFunction(view: WebView, function: String, vararg args: Any?) {
    postJavascript(
        view,
        "$function(${args.asList().toJavascriptArgs().joinToString(",")})"
    )
}

/**
 * Example: ("3A", null, 2, ["1A"]) becomes '3A', null, 2, ['1A']. String contents are wrapped in
 * single quotes as they are, and nested lists are formatted recursively.
 */
private fun List<Any?>.toJavascriptArgs(): List<String> = map {
    when (it) {
        null -> "null"
        is String -> "'$it'"
        is List<*> -> "[${it.toJavascriptArgs().joinToString(",")}]"
        else -> it.toString()
    }
}
