/*
 * Hosts a WebView that shows a seat map page and links it to SeatMapSkinViewModel in both
 * directions. Touches in the page come in through a JavaScript bridge and are passed to the view
 * model as seat selection, minimap visibility, passenger row and tracking calls. Seat data goes
 * the other way: the current seatmapSummary is turned into the wrapper calls that draw each
 * passenger's seat and scroll to the selected one. The SVG arrives through loadSkinContent after
 * the page has been requested, and the skinLoaded flag makes updateSummary do nothing until that
 * first load has run.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.webview

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.SeatMapSkinViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getSeatId
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapContent
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSeatInfo
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSummary
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.webview.conf.LocalContentWebViewClient
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.webview.wrapper.JavascriptToNativeWrapper
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.webview.wrapper.applySeatsAvailable
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.webview.wrapper.loadSvgInWebView
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.webview.wrapper.scrollToSeat
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.webview.wrapper.showBassinetSeats
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.webview.wrapper.showMiniSeatmap
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.webview.wrapper.updatePassengerSeat
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.webview.wrapper.updatePassengerSeatPesa
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty

/**
 * A utility class for managing a custom WebView used to render and interact with
 * the seat map SVG (skin) and minimap within the Ancillaries feature.
 *
 * This class handles:
 * - Setting up the WebView and its interaction with the JavaScript layer.
 * - Loading and updating the seat map content (`loadSkinContent`, `updateSummary`, `updateSeatInfo`).
 * - Responding to seat selection and minimap interactions (scroll, touch, etc.).
 * - Coordinating with [SeatMapSkinViewModel] for seat selection, minimap visibility
 *   and tracking, based on the summary state.
 */

class SeatMapSkinWebViewUtil(
    context: Context,
    private val viewModel: SeatMapSkinViewModel
) {

    /**
     * The WebView is built as soon as the class is created, and JavaScript is turned on so that
     * the page script and the bridge registered below can run.
     */
    @SuppressLint("SetJavaScriptEnabled")
    val webView = WebView(context).apply {
        settings.javaScriptEnabled = true
        // Network loads are blocked, so the page and its resources have to come through the client
        // set further down rather than from the network.
        settings.blockNetworkLoads = true
        // Pinch zoom is allowed, but the zoom buttons are hidden on the next line.
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        // Wide viewport together with overview mode makes the page open zoomed out to fit its
        // width.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        // The page script calls these callbacks through the name "WebViewToNative", and each one
        // forwards to a public method of this class. Android runs such bridge calls on a
        // background thread, not the main thread.
        addJavascriptInterface(
            JavascriptToNativeWrapper(
                onSeatClickedCallback = { seatNumber: String?, extra: String? ->
                    onSeatClicked(seatNumber, extra)
                },
                onScrollStartCallback = {
                    onScrollStart()
                },
                onScrollEndCallback = {
                    onScrollEnd()
                },
                onScrollRowCallback = { rowIndex ->
                    onScrollRow(rowIndex)
                },
                onMiniSeatmapTouchOrScrollCallback = { touchType ->
                    onMiniSeatmapTouchOrScroll(touchType)
                }
            ),
            "WebViewToNative"
        )
        // The page URL is requested from the app assets host; this client handles loading for that
        // request.
        webViewClient = LocalContentWebViewClient(context)
        // The load runs asynchronously, and the SVG is not part of it because loadSkinContent adds
        // it later.
        loadUrl("https://appassets.androidplatform.net/assets/seatmap.html")
    }
    /**
     * Set only by loadSkinContent and never cleared, so updateSummary stays a no-op until the
     * first skin has loaded.
     */
    private var skinLoaded: Boolean = false
    /**
     * zoomBy multiplies the current scale, so each skin load zooms in slightly: a scale of 1.0
     * becomes 1.02.
     */
    private val zoomStep: Float = 1.02f

    /**
     * The scroll reset is done by showing the minimap through the page script.
     */
    private fun resetScrollPosition(webView: WebView) = webView.showMiniSeatmap()

    /**
     * Update a specific seat information
     * According to the option (SelectedSeat, Default or Pesa)
     */
    fun updateSeatInfo(option: SeatmapSeatInfo?) {
        // If no summary exists yet, or the option is null, nothing is drawn or scrolled. Each
        // branch also needs a selected passenger.
        viewModel.seatmapSummary.value?.let { summary ->
            when (option) {
                is SeatmapSeatInfo.SelectedSeat -> {
                    val selectedPax = summary.selectedPax
                    if (selectedPax != null) {
                        // A non-empty PESA list selects the PESA setter, which gets the main seat
                        // code and every linked code; with an empty list the plain setter is used.
                        if (option.pesaSeatList.isNotEmpty()) {
                            webView.updatePassengerSeatPesa(
                                pax = selectedPax,
                                seatCode = option.seatNumber,
                                seatsCodes = option.pesaSeatList,
                                firstCall = true
                            )
                        } else {
                            webView.updatePassengerSeat(
                                pax = selectedPax,
                                seatNumber = option.seatNumber,
                                firstCall = true
                            )
                        }
                        // The scroll comes after the seat update so the view lands on the seat
                        // that was just drawn.
                        webView.scrollToSeat(seatCode = option.seatNumber)
                    }
                }

                is SeatmapSeatInfo.Default -> {
                    // This branch and the Pesa branch behave the same way: they use the plain
                    // setter and pass no PESA list.
                    val selectedPax = summary.selectedPax
                    if (selectedPax != null) {
                        webView.updatePassengerSeat(
                            pax = selectedPax,
                            seatNumber = option.seatNumber,
                            firstCall = true
                        )
                        webView.scrollToSeat(seatCode = option.seatNumber)
                    }
                }

                is SeatmapSeatInfo.Pesa -> {
                    val selectedPax = summary.selectedPax
                    if (selectedPax != null) {
                        webView.updatePassengerSeat(
                            pax = selectedPax,
                            seatNumber = option.seatNumber,
                            firstCall = true
                        )
                        webView.scrollToSeat(seatCode = option.seatNumber)
                    }
                }

                else -> {
                    // Do nothing
                }
            }
        }
    }

    /**
     * touchType is not read, so every minimap touch or scroll is tracked the same way.
     */
    fun onMiniSeatmapTouchOrScroll(touchType: String) {
        // Runs on the bridge thread because this method is only reached through the JavaScript
        // callback.
        viewModel.trackMiniOverviewClick()
    }

    /**
     * Set the seatmapVisibility to false
     */
    fun onScrollEnd() = viewModel.updateSeatmapVisibility(false)

    /**
     * Forward the scrolled row index to the view model
     */
    fun onScrollRow(rowIndex: Int) = viewModel.updateSelectedPaxIndex(rowIndex)

    /**
     * Set the seatmapVisibility to true
     */
    fun onScrollStart() = viewModel.updateSeatmapVisibility(true)

    /**
     * Select the clicked seat when a seat number is given and no status is given
     */
    fun onSeatClicked(seatNumber: String?, status: String?) {
        // A click selects a seat only when it has a seat number and no status. For example,
        // ("12A", null) selects 12A, while ("12A", "x") or (null, null) is ignored.
        if (seatNumber.isNotNullOrEmpty()) {
            if (status.isNullOrEmpty()) {
                viewModel.onSeatSelected(seatNumber)
            }
        }
    }

    /**
     * Load the skin
     * Apply the seats available
     * Apply the bassinets
     * Scroll to the selected seat, or else to the first cabin element
     * Apply the zoom step
     * Reset the scroll position
     */
    fun loadSkinContent(content: SeatmapContent.Skin) {
        // Load SVG -----------------------------------------------------------------------------
        webView.loadSvgInWebView(svg = content.svg)

        // The flag is set right after the SVG is injected, so updateSummary can start drawing
        // seats on top of this skin.
        skinLoaded = true

        // Set seats available ------------------------------------------------------------------
        webView.applySeatsAvailable(content)

        // Bassinet seats are shown only when the content turns them on; otherwise the call is
        // skipped.
        if (content.isBassinetEnabled) {
            // Set bassinete available ------------------------------------------------------------
            webView.showBassinetSeats(content)
        }

        // With no summary yet, only the skin, zoom and minimap reset run. Passengers without a
        // seat are skipped, and firstCall is true only for the selected passenger.
        viewModel.seatmapSummary.value?.let { summary ->

            summary.paxList.filter { it.seat != null }.forEach { passenger ->
                val isPaxSelected = summary.selectedPax?.id == passenger.id
                // If a PESA seat has no number, an empty code is passed along with the linked
                // codes.
                if (passenger.seat?.pesaSeatList.isNotEmptyCollection()) {
                    webView.updatePassengerSeatPesa(
                        pax = passenger,
                        seatCode = passenger.seat?.number ?: "",
                        seatsCodes = passenger.seat?.pesaSeatList ?: emptyList(),
                        firstCall = isPaxSelected
                    )
                } else {
                    webView.updatePassengerSeat(
                        pax = passenger,
                        seatNumber = passenger.seat?.number,
                        firstCall = isPaxSelected
                    )
                }
            }

            // Scroll to the selected seat --------------------------------------------------------
            val selectedSeatNumber = summary.selectedPax?.seat?.number?.takeIf { it.isNotEmpty() }
            // The selected passenger's seat wins. If it is missing or empty, the view scrolls to
            // the first available seat, and an empty list means no scroll.
            if (selectedSeatNumber != null) {
                webView.scrollToSeat(seatCode = selectedSeatNumber)
            } else {
                content.availableSeats.firstOrNull()?.let { firstAvailableSeat ->
                    webView.scrollToSeat(seatCode = firstAvailableSeat.getSeatId())
                }
            }
        }

        // Apply the zoom step ------------------------------------------------------------------
        webView.zoomBy(zoomStep)

        // Reset the scroll position ------------------------------------------------------------
        if (content.isMiniSeatmapEnabled) {
            // Posting with a 500 ms delay runs the minimap reset after the zoom and scroll calls
            // above.
            webView.postDelayed({
                resetScrollPosition(webView = webView)
            }, 500)
        }
    }

    /**
     * Update the summary
     * Update all the passenger seat & PESA. If PESA -> use the PESA setter
     */
    fun updateSummary(summary: SeatmapSummary?) {
        // Summaries that arrive before the skin are dropped, not queued. This is fine because
        // loadSkinContent draws from the current summary itself when it runs.
        if (summary != null && skinLoaded) {
            summary.paxList.filter { it.seat != null }.forEach { passenger ->
                val isPaxSelected = summary.selectedPax?.id == passenger.id
                if (passenger.seat?.pesaSeatList.isNotEmptyCollection()) {
                    webView.updatePassengerSeatPesa(
                        pax = passenger,
                        seatCode = passenger.seat?.number ?: "",
                        seatsCodes = passenger.seat?.pesaSeatList ?: emptyList(),
                        firstCall = isPaxSelected
                    )
                } else {
                    webView.updatePassengerSeat(
                        pax = passenger,
                        seatNumber = passenger.seat?.number,
                        firstCall = isPaxSelected
                    )
                }
            }
            // Unlike loadSkinContent, there is no fallback to the first available seat, and an
            // empty seat number is still passed to scrollToSeat.
            summary.selectedPax?.seat?.number?.let { selectedSeatNumber ->
                webView.scrollToSeat(seatCode = selectedSeatNumber)
            }
        }
    }
}
