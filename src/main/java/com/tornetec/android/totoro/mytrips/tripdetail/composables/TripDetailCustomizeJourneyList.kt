/*
 * Renders a trip's add-on products as a vertical list of tappable rows, split into an
 * always-visible displayed list and a hidden list that animates in below a divider when requested.
 * The public composable feeds each list through the same section renderer, which lays out one row
 * per ancillary with dividers between them. A row responds to taps only when its ancillary has an
 * offer, and a tap reports the caller's index together with the ancillary's type through the
 * shared callback.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.Ancillary
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAncillary
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.mytrips.tripdetail.composables.extension.getAncillaryTitle
import com.tornetec.android.totoro.util.helpers.getProductClassIcon
import com.tornetec.android.totoro.util.helpers.toProductClass

/**
 * The same index is handed to every row in both lists, so the callback identifies the enclosing
 * list, not the tapped row's position.
 */
@Composable
internal fun TripDetailCustomizeJourneyList(
    modifier: Modifier = Modifier,
    index: Int,
    automationTagPrefix: String,
    displayedAncillaries: List<Ancillary>,
    hiddenAncillaries: List<Ancillary>,
    showHidden: Boolean,
    ancillaryCallback: (Int, TimelineAncillary) -> Unit
) {
    Column(
        modifier = modifier
            .padding(top = AeroPaddings.padding8),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AncillaryListSection(index, automationTagPrefix, displayedAncillaries, ancillaryCallback)
        // The hidden block is shown only when both conditions hold; an empty hidden list stays
        // collapsed even with showHidden true.
        AnimatedVisibility(showHidden && hiddenAncillaries.isNotEmpty()) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Separates the hidden rows from the last displayed row, since the section itself
                // puts dividers only between its own rows.
                AppDivider()
                AncillaryListSection(index, automationTagPrefix, hiddenAncillaries, ancillaryCallback)
            }
        }
    }
}

@Composable
private fun AncillaryListSection(
    index: Int,
    automationTagPrefix: String,
    ancillaries: List<Ancillary>,
    ancillaryCallback: (Int, TimelineAncillary) -> Unit
) {
    // Each row's tag prefix gets the type's name appended, so prefix P with type name T yields
    // tags PT_image, PT_label and PT_chevron.
    ancillaries.forEachIndexed { ancillaryIndex, ancillary ->
        AncillaryListCard(
            index = index,
            ancillary = ancillary,
            automationTagPrefix = automationTagPrefix + ancillary.type.name,
            ancillaryCallback = ancillaryCallback
        )
        // Dividers go only between rows: three ancillaries give two dividers, one gives none, and
        // an empty list draws nothing.
        if (ancillaryIndex != ancillaries.lastIndex) {
            AppDivider()
        }
    }
}

@Composable
private fun AncillaryListCard(
    modifier: Modifier = Modifier,
    index: Int,
    ancillary: Ancillary,
    automationTagPrefix: String,
    ancillaryCallback: (Int, TimelineAncillary) -> Unit,
) {
    // Tapping and the chevron both depend on hasOffer, so a row without an offer is neither
    // clickable nor marked as navigable.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickableDebounce(enabled = ancillary.hasOffer) {
                notifyAncillaryClicked(ancillaryCallback, index, ancillary)
            }
            .padding(vertical = AeroPaddings.padding12),
        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The product class is derived once and drives both the icon and the title.
        val productClass = ancillary.type.toProductClass()
        Image(
            painter = painterResource(id = getProductClassIcon(productClass)),
            contentDescription = null,
            modifier = Modifier
                .size(AeroDimensions.dimension64)
                .automationTag(automationTagPrefix + "_image")
        )
        // Weight 1f lets the label take the remaining width, pushing the chevron to the row's end.
        AppText(
            modifier = Modifier
                .weight(1f)
                .automationTag(automationTagPrefix + "_label"),
            type = AeroTextType.Body.MD.Bold,
            text = getAncillaryTitle(productClass)
        )
        AnimatedVisibility(
            visible = ancillary.hasOffer,
            modifier = Modifier.align(Alignment.CenterVertically)
        ) {
            renderChevron(automationTagPrefix)
        }
    }
}

/**
 * Declared on AnimatedVisibilityScope, so it is callable only from inside AnimatedVisibility
 * content such as the row's chevron slot.
 */
@Composable
private fun AnimatedVisibilityScope.renderChevron(automationTagPrefix: String) {
    AppIconSquare(
        resId = R.drawable.icon_chevron_right,
        modifier = Modifier.automationTag(automationTagPrefix + "_chevron"),
        color = TrinityTheme.aeroColors.content.iconColor,
    )
}

/**
 * Forwards the ancillary's type rather than the whole ancillary, matching the callback's
 * TimelineAncillary parameter.
 */
private fun notifyAncillaryClicked(
    ancillaryCallback: (Int, TimelineAncillary) -> Unit,
    index: Int,
    ancillary: Ancillary
) {
    ancillaryCallback.invoke(index, ancillary.type)
}
