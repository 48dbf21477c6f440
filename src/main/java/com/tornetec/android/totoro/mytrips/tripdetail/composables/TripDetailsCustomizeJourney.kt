/*
 * Builds a trip segment's customise-journey section: a title, an optional bundle card, the
 * ancillaries as a carousel or a list, and a view-all toggle. The ancillaries are split into the
 * first three and the rest, and the rest are shown only while the remembered expanded flag is
 * true. ancillariesVariationKey chooses between the carousel and the list. The toggle button flips
 * the flag and reports the new value through viewAllOptionsCallback.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonSize
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.timeline.composables.TimelineBundleCard
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.Ancillary
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAncillary
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.extension.testTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

@Composable
fun TripDetailsCustomizeJourney(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    segmentId: Int,
    initialExpanded: Boolean,
    ancillaries: List<Ancillary>,
    bundleCard: TimelineItem.BundleCard?,
    ancillariesVariationKey: String,
    bundleCallback: (segmentId: Int) -> Unit,
    ancillaryCallback: (segmentId: Int, ancillaryTimeline: TimelineAncillary) -> Unit,
    viewAllOptionsCallback: (isOpen: Boolean) -> Unit
) {
    // Keyed on initialExpanded, so a new initial value from the caller resets the flag; otherwise
    // toggles made with the button persist across recompositions.
    var isExpanded by remember(initialExpanded) { mutableStateOf(initialExpanded) }

    // The first three ancillaries, then the remaining ones
    val (mainAncillaries, additionalAncillaries) = remember(ancillaries) {
        // With five ancillaries this gives three shown and two hidden; with three or fewer, all
        // are shown and the hidden list is empty. It is recomputed only when an unequal list is
        // passed.
        ancillaries.take(3) to ancillaries.drop(3)
    }

    // The bundle card is drawn only when its segmentId string equals segmentId.toString(), so
    // segment 2 matches "2"; a null bundleCard draws nothing.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // -------- UI Title
        AppText(
            modifier = Modifier.testTag("${automationTagPrefix}customize_journey_title"),
            text = stringResource(R.string.mytrip_extraoptions_enhanceyourtrip_title),
            type = AeroTextType.Headline.SM
        )

        // ---------- UI Cart Bundle (if exist)
        bundleCard
            ?.takeIf { it.segmentId == segmentId.toString() }
            ?.let { bundle ->
                TimelineBundleCard(
                    modifier = Modifier.padding(top = AeroPaddings.padding8),
                    timelineItem = bundle,
                    automationPrefix = "${automationTagPrefix}bundle_",
                    onClick = bundleCallback
                )
            }

        // Only the carousel variation's key selects the carousel, and any other string falls back
        // to the list. Both layouts get the same split and the same expanded flag.
        when (ancillariesVariationKey) {
            OptimizelyVariationType.VARIATION_B_CAROUSEL.key ->
                TripDetailCustomizeJourneyCarousel(
                    index = segmentId,
                    automationTagPrefix = automationTagPrefix,
                    displayedAncillaries = mainAncillaries,
                    hiddenAncillaries = additionalAncillaries,
                    showHiddenAncillaries = isExpanded,
                    ancillaryCallback = ancillaryCallback
                )

            else ->
                TripDetailCustomizeJourneyList(
                    index = segmentId,
                    automationTagPrefix = automationTagPrefix,
                    displayedAncillaries = mainAncillaries,
                    hiddenAncillaries = additionalAncillaries,
                    showHidden = isExpanded,
                    ancillaryCallback = ancillaryCallback
                )
        }

        // The button is absent with three or fewer ancillaries, since there is nothing to expand.
        if (additionalAncillaries.isNotEmpty()) {
            AppButton(
                modifier = Modifier
                    .padding(top = AeroPaddings.padding8)
                    .testTag("${automationTagPrefix}view_all_button"),
                text = stringResource(if (isExpanded) R.string.mytrip_extraoptions_viewless_cta else R.string.mytrip_extraoptions_viewall_cta),
                style = AppButtonStyle.TERTIARY,
                size = AppButtonSize.SMALL
            ) {
                // The flag is flipped first, so viewAllOptionsCallback receives the new state:
                // true right after expanding.
                isExpanded = !isExpanded
                viewAllOptionsCallback(isExpanded)
            }
        }
    }
}
