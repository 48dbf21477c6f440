/*
 * A callback for an Int and a TimelineAncillary that ignores both and does nothing.
 */
package com.tornetec.android.totoro.homepage.component

import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAncillary

internal object HpAncillaryCallback58 : Function2<Int, TimelineAncillary, Unit> {
    override fun invoke(p0: Int, p1: TimelineAncillary) { }
}
