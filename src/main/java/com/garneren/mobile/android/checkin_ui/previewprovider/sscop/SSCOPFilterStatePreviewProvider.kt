/*
 * Previews three SSCOPFilterState values: direct only, the constructor defaults, and both
 * isDirectFlightSelected and isGARNERENFlightSelected set.
 */
package com.garneren.mobile.android.checkin_ui.previewprovider.sscop

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPFilterState

internal class SSCOPFilterStatePreviewProvider : PreviewParameterProvider<SSCOPFilterState> {
    /**
     * A getter, so each read gets new state objects.
     */
    override val values
        get() =
            sequenceOf(
                SSCOPFilterState(isDirectFlightSelected = true, isGARNERENFlightSelected = false),
                SSCOPFilterState(),
                SSCOPFilterState(isDirectFlightSelected = true, isGARNERENFlightSelected = true),
            )
}
