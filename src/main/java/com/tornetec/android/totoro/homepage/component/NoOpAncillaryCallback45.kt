/*
 * Accepts an ancillary index and a TimelineAncillary and does nothing, filling a two-argument
 * callback slot.
 */
package com.tornetec.android.totoro.homepage.component

import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAncillary

internal object NoOpAncillaryCallback45 : (Int, TimelineAncillary) -> Unit {
    override fun invoke(nullableAncillaryIndex: Int, nullableTimelineAncillary: TimelineAncillary) {
    }
}
