/*
 * Singleton callback over an index and a TimelineAncillary whose invoke ignores both arguments and
 * has no effect.
 */
package com.tornetec.android.totoro.homepage.component

import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAncillary
import kotlin.jvm.functions.Function2

internal object HPYourTripAncillaryLambda36 : Function2<Int, TimelineAncillary, Unit> {
    override fun invoke(
        index: Int,
        ancillary: TimelineAncillary
    ) {

    }
}
