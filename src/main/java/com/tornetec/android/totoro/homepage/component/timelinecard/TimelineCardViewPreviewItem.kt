package com.tornetec.android.totoro.homepage.component.timelinecard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tornetec.android.totoro.homepage.model.TimelineCardData

/**
 * Preview list item showing a [TimelineCardView] for the given data.
 */
internal fun timelineCardViewPreviewItem(
    data: TimelineCardData
): @Composable LazyItemScope.() -> Unit = {
    with(data) {
        // The trailing lambda is left empty, so the preview does nothing when it is invoked.
        TimelineCardView(
            cardType = cardType,
            data = data,
        ) { }
    }
}
