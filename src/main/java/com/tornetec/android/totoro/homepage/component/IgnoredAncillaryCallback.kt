/*
 * No-op (Int, TimelineAncillary) callback for slots that require a handler but ignore ancillary
 * events.
 */
package com.tornetec.android.totoro.homepage.component

import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAncillary

internal object IgnoredAncillaryCallback : (Int, TimelineAncillary) -> Unit {
    override fun invoke(index: Int, ancillary: TimelineAncillary) = Unit
}
