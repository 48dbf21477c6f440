/*
 * Hosts a seat map SVG inside a WebView and keeps it in step with SeatMapViewModel state. The
 * WebView loads the seatmap page from the app-assets host. When the page client reports the load,
 * the class pushes the SVG, the passenger seat badges, seat availability and blocked seats, and
 * scrolls to a seat, then tells the view model rendering is done. Page script calls back through a
 * bridge object for seat taps and for turning scroll and zoom on or off. The composable collects
 * five view model streams while the lifecycle is at least STARTED and forwards each change to the
 * page.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapskin.webview

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.LegendPresentable
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ScrollZoom
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatmapPassenger
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.SeatMapViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.extensions.findElementBySeatCode
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapskin.webview.configuration.LocalContentWebViewClient
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapskin.webview.wrapper.JavascriptToNativeWrapper
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapskin.webview.wrapper.blockPesaSeats
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapskin.webview.wrapper.loadSvg
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapskin.webview.wrapper.markPassengerSeat
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapskin.webview.wrapper.markPassengersSeats
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapskin.webview.wrapper.scrollToSeat
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapskin.webview.wrapper.setSeatsAvailable
import com.garneren.mobile.android.common.util.extension.hasValue
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import kotlinx.coroutines.launch

@Deprecated("Temporary used for webview")
internal class SeatMapSvgWebView(
    private val context: Context,
    private val viewModel: SeatMapViewModel,
    private val svg: String
) {

    /**
     * These are snapshots taken at construction. pushInitialState reads them, and the passengers
     * and seatMapResponse collectors overwrite them, so a page load that comes after an update
     * uses the latest values.
     */
    private var passengers = viewModel.passengers.value
    private var seatMapResponse = viewModel.seatMapResponse.value

    val webView = WebView(context).apply {
        initWebView()

        // The bridge is added before loadUrl, so the page can reach it under the name
        // "WebViewToNative" from its first script run.
        addJavascriptInterface(
            JavascriptToNativeWrapper(
                ::onSeatClicked,
                ::disableScrollZoom,
                ::enableScrollZoom,
            ),
            "WebViewToNative"
        )

        // The client is given onWebViewLoaded, so the initial state is pushed only after the page
        // reports it has loaded, not when the WebView is created.
        webViewClient = LocalContentWebViewClient(
            context,
            ::onWebViewLoaded
        )
        loadUrl("https://appassets.androidplatform.net/assets/seatmap.html")
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun WebView.initWebView() {
        // blockNetworkLoads stops the WebView fetching resources over the network.
        // builtInZoomControls with displayZoomControls off keeps pinch zoom but hides the
        // on-screen zoom buttons.
        settings.apply {
            javaScriptEnabled = true

            blockNetworkLoads = true
            builtInZoomControls = true
            displayZoomControls = false

            useWideViewPort = true
        }

        setInitialScale(Int.MIN_VALUE)
    }

    /**
     * Called from page script through the bridge, this and enableScrollZoom only store a
     * ScrollZoom flag in the view model.
     */
    private fun disableScrollZoom() {
        viewModel.updateScrollZoom(scrollZoom = ScrollZoom(false))
    }

    private fun enableScrollZoom() {
        viewModel.updateScrollZoom(scrollZoom = ScrollZoom(true))
    }

    /**
     * Acts only when fnName has a value and svgId is null or empty, for example fnName "12A" with
     * svgId null; with svgId "x" the tap is ignored. fnName is used as the seat code and looked up
     * in the view model's current response, not the cached field. If the response is null, nothing
     * happens. If the seat is not found, the selection is still reported with an empty price and a
     * null status.
     */
    private fun onSeatClicked(fnName: String?, svgId: String?) {
        if (fnName.hasValue() && svgId.isNullOrEmpty()) {
            val seatMapResponse = viewModel.seatMapResponse.value
            seatMapResponse?.let {
                val currentElement = seatMapResponse.findElementBySeatCode(fnName)
                viewModel.onSeatSelected(
                    salesPrice = currentElement?.product?.salesPrice.orEmpty(),
                    seatCode = fnName,
                    elementStatus = currentElement?.status?.toString(),
                    context = context
                )
            }
        }
    }

    private fun onSeatMapResponse(seatMapResponse: SeatMapResponse) {
        sendSeatMapToWeb(seatMapResponse = seatMapResponse)
    }

    /**
     * Every response is sent in two calls: availability first, then the seats to block.
     */
    private fun sendSeatMapToWeb(seatMapResponse: SeatMapResponse) {
        webView.setSeatsAvailable(seatMapResponse)
        webView.blockPesaSeats(seatMapResponse)
    }

    /**
     * The steps run in the numbered order below. onSeatMapRendered is called at the end even when
     * passengers, the response or a seat to scroll to are missing.
     */
    private fun pushInitialState() {
        // 1) SVG
        webView.loadSvg(svg)

        // 2) Passengers badges
        passengers?.let { list ->
            val currentPassenger = viewModel.currentPassenger.value
            webView.markPassengersSeats(list, currentPassenger)
        }

        // 3) Initial availability map
        seatMapResponse?.let {
            sendSeatMapToWeb(seatMapResponse = it)
        }

        // 4) Center current passenger seat if exists, else center selected legend element
        if (viewModel.currentPassenger.value != null) {
            val current = viewModel.currentPassenger.value

            current?.seat?.seatNumber?.let { webView.scrollToSeat(it) }

        } else {

            val selectedPosition = viewModel.selectedLegend.value
            selectedPosition?.seatNumber?.let { webView.scrollToSeat(it) }
        }

        viewModel.onSeatMapRendered()
    }

    private fun onWebViewLoaded() {
        pushInitialState()
    }

    @Deprecated("Temporary method used for webview")
    @Composable
    internal fun SeatMapWebView() {
        val lifecycleOwner = LocalLifecycleOwner.current
        // flowWithLifecycle stops collecting below STARTED and restarts on return. For the
        // LiveData-backed streams, asFlow delivers the current value again on each restart, so the
        // page is re-synced.
        val lifecycleState = Lifecycle.State.STARTED

        // Each flow is collected in the lifecycle owner's scope, gated by the lifecycle state
        LaunchedEffect(Unit) {
            lifecycleOwner.lifecycleScope.launch {
                viewModel.selectedLegend.asFlow()
                    .flowWithLifecycle(lifecycle = lifecycleOwner.lifecycle, minActiveState = lifecycleState)
                    .collect { seatMapElementUI: LegendPresentable ->
                        seatMapElementUI.seatNumber?.let {
                            webView.scrollToSeat(it)
                        }
                    }
            }
        }

        // A null seat code is skipped. Otherwise the current passenger's badge moves to that seat
        // before scrolling to it.
        LaunchedEffect(Unit) {
            lifecycleOwner.lifecycleScope.launch {
                viewModel.currentSeatCode.flowWithLifecycle(
                    lifecycle = lifecycleOwner.lifecycle,
                    minActiveState = lifecycleState
                ).collect { currentSeatCode ->
                    currentSeatCode?.let {
                        // 1) mark the seat for the current passenger
                        webView.markPassengerSeat(viewModel.currentPassenger.value, currentSeatCode)
                        // 2) center it
                        webView.scrollToSeat(currentSeatCode)
                    }
                }
            }
        }

        LaunchedEffect(Unit) {
            lifecycleOwner.lifecycleScope.launch {
                viewModel.currentPassenger.asFlow().flowWithLifecycle(
                    lifecycle = lifecycleOwner.lifecycle,
                    minActiveState = lifecycleState
                ).collect { seatmapPassenger ->

                    seatmapPassenger.seat?.seatNumber?.let { webView.scrollToSeat(it) }
                }
            }
        }

        LaunchedEffect(Unit) {
            lifecycleOwner.lifecycleScope.launch {
                // Example: if the current passenger has id "p2" and the new list holds p2 with
                // seatCode "14C", the badges are redrawn and the view scrolls to "14C". If p2 is
                // absent or has no seat, there is no scroll. The list is cached last.
                viewModel.passengers.asFlow().flowWithLifecycle(
                    lifecycle = lifecycleOwner.lifecycle,
                    minActiveState = lifecycleState
                ).collect { passengers ->
                    val currentPassenger = viewModel.currentPassenger.value
                    webView.markPassengersSeats(passengers, currentPassenger)

                    // center the current passenger's seat from the updated list
                    val current: SeatmapPassenger? =
                        passengers.firstOrNull { it.id == viewModel.currentPassenger.value?.id }
                    val code: String? = current?.seat?.seatCode
                    if (code != null) webView.scrollToSeat(code)

                    this@SeatMapSvgWebView.passengers = passengers
                }
            }
        }

        LaunchedEffect(Unit) {
            lifecycleOwner.lifecycleScope.launch {
                // A null response sends nothing to the page but is still cached. A later page load
                // then skips the availability step.
                viewModel.seatMapResponse.flowWithLifecycle(
                    lifecycle = lifecycleOwner.lifecycle,
                    minActiveState = lifecycleState
                ).collect { seatMapResponse ->
                    seatMapResponse?.let {
                        onSeatMapResponse(seatMapResponse = it)
                        // Rendering is reported after each non-null response, in addition to the
                        // report at the end of pushInitialState.
                        viewModel.onSeatMapRendered()
                    }
                    this@SeatMapSvgWebView.seatMapResponse = seatMapResponse
                }
            }
        }

        // The factory hands over the single WebView built at construction, so recomposition reuses
        // that instance and its loaded page.
        AndroidView(
            factory = { _ -> webView }
        )
    }
}
