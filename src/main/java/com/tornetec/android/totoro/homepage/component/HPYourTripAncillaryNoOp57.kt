/*
 * Shared stateless callback that takes an ancillary's index and the ancillary, and ignores both.
 */
package com.tornetec.android.totoro.homepage.component

import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAncillary

internal object HPYourTripAncillaryNoOp57 : Function2<Int, TimelineAncillary, Unit> {
    override fun invoke(index: Int, ancillary: TimelineAncillary) {}
}
