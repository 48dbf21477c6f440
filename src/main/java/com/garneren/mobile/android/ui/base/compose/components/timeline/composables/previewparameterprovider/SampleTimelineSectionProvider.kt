/*
 * Supplies Compose preview tooling with two alternative lists of timeline sections: the shared
 * timelineSections list and a local four-section list. Each local section wraps one custom
 * composable lambda in a TimelineItem.Custom. The sections differ only in timeline line styles,
 * spacing and colours, so a preview renders once per list. The tooling reads values, and count
 * keeps the library default, which counts that sequence.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.composables.previewparameterprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineHomePageConfiguration
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.timelineSections

class SampleTimelineSectionProvider : PreviewParameterProvider<List<TimelineSectionItem>> {

    /**
     * Deferring to the default makes count equal to the number of lists in values, currently two;
     * adding a list to previewSections raises it without touching this getter.
     */
    override val count: Int
        get() = super.count

    override val values: Sequence<List<TimelineSectionItem>>
        get() = previewSections

    /**
     * The four sections step the primary and secondary line types through NONE to PLAIN, PLAIN to
     * DASHED, then DASHED to NONE twice; colours are given as lambdas so the theme values are read
     * only when the lambda runs.
     */
    private val sections = listOf(
        TimelineSectionItem(
            timelineItems = listOf(
                TimelineItem.Custom(
                    composable = boardingPreviewLambda
                )
            ),
            configuration = TimelineHomePageConfiguration,
            eventPosition = TimelineSectionItem.EventPosition.CENTER,
            timelineType = TimelineSectionItem.TimelineType.NONE,
            secondaryTimelineType = TimelineSectionItem.TimelineType.PLAIN,
            cardBackgroundColor = { TrinityTheme.aeroColors.colors.white },
            marginTop = AeroPaddings.padding16
        ),

        TimelineSectionItem(
            timelineItems = listOf(
                TimelineItem.Custom(
                    composable = longTextPreviewLambda
                )
            ),
            configuration = TimelineHomePageConfiguration,
            eventPosition = TimelineSectionItem.EventPosition.CENTER,
            timelineType = TimelineSectionItem.TimelineType.PLAIN,
            secondaryTimelineType = TimelineSectionItem.TimelineType.DASHED,
            paddingTop = AeroPaddings.padding16,
            eventFillColor = { TrinityTheme.aeroColors.colors.grey }
        ),
        TimelineSectionItem(
            timelineItems = listOf(
                TimelineItem.Custom(
                    composable = loremPreviewLambda
                )
            ),
            configuration = TimelineHomePageConfiguration,
            eventPosition = TimelineSectionItem.EventPosition.CENTER,
            timelineType = TimelineSectionItem.TimelineType.DASHED,
            secondaryTimelineType = TimelineSectionItem.TimelineType.NONE,
            paddingTop = AeroPaddings.padding16
        ),

        TimelineSectionItem(
            timelineItems = listOf(
                TimelineItem.Custom(
                    composable = loremAltPreviewLambda
                )
            ),
            configuration = TimelineHomePageConfiguration,
            eventPosition = TimelineSectionItem.EventPosition.CENTER,
            timelineType = TimelineSectionItem.TimelineType.DASHED,
            secondaryTimelineType = TimelineSectionItem.TimelineType.NONE,
            paddingTop = AeroPaddings.padding16
        )
    )

    /**
     * Declared after sections because property initialisers run top to bottom; moving it above
     * would capture sections before it is assigned, putting null into the sequence.
     */
    private val previewSections: Sequence<List<TimelineSectionItem>> =
        sequenceOf(
            timelineSections,
            sections
        )
}
