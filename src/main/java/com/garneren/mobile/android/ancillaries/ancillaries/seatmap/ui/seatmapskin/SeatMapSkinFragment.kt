/*
 * Shows the seat map as a Compose screen. On view creation it tells the activity-scoped
 * SeatMapViewModel that the skin display is in use. It then collects the view model's SVG flow
 * and, once an SVG is present, wraps it in a SeatMapSvgWebView and renders that inside AppTheme.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapskin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.SeatMapViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapskin.webview.SeatMapSvgWebView
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.SeatMapType
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import org.koin.androidx.viewmodel.ext.android.activityViewModel

@Deprecated("")
internal class SeatMapSkinFragment : Fragment() {
    companion object {
        internal fun createInstance(): SeatMapSkinFragment {
            return SeatMapSkinFragment()
        }
    }

    /**
     * Koin scopes this to the host activity, so other fragments of that activity get the same
     * instance and state.
     */
    private val viewModel: SeatMapViewModel by activityViewModel()

    @Suppress("DEPRECATION")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This runs before any content is composed, so the view model knows the display type again
        // each time the view is recreated.
        viewModel.setSeatMapType(SeatMapType.SEATMAP_SKIN)

        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val seatMapSvg by viewModel.getSeatMapSvg().collectAsStateWithLifecycle()

                    // Nothing is rendered while the flow holds null.
                    seatMapSvg?.let {
                        val context = LocalContext.current
                        // When the SVG string changes, key restarts this block, so remember drops
                        // the old wrapper and builds a new one for the new SVG. An unchanged SVG
                        // keeps the same wrapper across recompositions.
                        key(it) {
                            val seatMapWebView = remember { SeatMapSvgWebView(context, viewModel, it) }
                            seatMapWebView.SeatMapWebView()
                        }
                    }
                }
            }
        }
    }

}
