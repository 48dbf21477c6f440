/*
 * Builds one OnboardExperienceCard with id 0, an empty departure date and isReadMore set to true,
 * then renders it with an empty test tag and a no-op click handler.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.composables

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem

@Composable
private fun OnboardExperienceCardContent() {
    val card = TimelineItem.OnboardExperienceCard(
        id = 0,
        departureDate = "",
        isReadMore = true
    )
    TimelineOnboardExperienceCard(card, "", ::onOnboardCardClick)
}

private fun onOnboardCardClick(id: Int) {}
