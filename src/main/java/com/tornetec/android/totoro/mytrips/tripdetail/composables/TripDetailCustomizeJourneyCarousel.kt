/*
 * Lays out ancillary product cards for a trip detail entry in a wrapping grid of up to three per
 * row. The public carousel builds one shared row modifier and hands each Ancillary to the private
 * card composable. That card maps the ancillary's type to a nullable ProductClass for both icon
 * and title. Hidden ancillaries are appended after the displayed ones only when
 * showHiddenAncillaries is true. Every card click reports the carousel's own index together with
 * the tapped ancillary's type through the single callback passed down.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign

import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.Ancillary
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAncillary
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.mytrips.tripdetail.composables.extension.getAncillaryTitle
import com.tornetec.android.totoro.util.helpers.getProductClassIcon
import com.tornetec.android.totoro.util.helpers.toProductClass

/**
 * Renders one tappable card; the index is never displayed, only passed back on click, so the
 * caller identifies the entry by index and the product by type.
 */
@Composable
private fun AncillaryCarouselCard(
    modifier: Modifier = Modifier,
    index: Int,
    ancillary: Ancillary,
    automationTagPrefix: String,
    ancillaryCallback: (Int, TimelineAncillary) -> Unit,
) {
    // The click lambda captures index and ancillary.type from the latest composition, so a tap
    // calls ancillaryCallback(index, ancillary.type) with those values.
    AppCard(
        modifier = modifier.automationTag("${automationTagPrefix}_card_wrapper"),
        type = AppCardType.COLORED,
        elevationDp = AeroElevations.elevation0,
        backgroundColor = TrinityTheme.aeroColors.background.card,
        onClick = {
            ancillaryCallback(index, ancillary.type)
        },
        content = {
            val productClass: ProductClass? = ancillary.type.toProductClass()
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(AeroPaddings.padding8)
                    .automationTag("${automationTagPrefix}_icon_wrapper"),
                contentAlignment = Alignment.Center,
            ) {
                // The icon sits above the label, both centred horizontally, with a fixed gap
                // between them.
                Column(verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4), horizontalAlignment = Alignment.CenterHorizontally) {
                    // The icon resource is chosen from the nullable product class, so
                    // getProductClassIcon alone decides what shows for a type that maps to null;
                    // no content description is set, leaving the label below as the card's only
                    // text.
                    Image(
                        painter = painterResource(id = getProductClassIcon(pc = productClass)),
                        contentDescription = null,
                        modifier = Modifier
                            .size(AeroDimensions.dimension80)
                            .automationTag("${automationTagPrefix}_image"),
                    )
                    // The title comes from the same product class as the icon, so the label and
                    // picture are always derived from one value per card.
                    AppText(
                        modifier = Modifier.automationTag("${automationTagPrefix}_label"),
                        text = getAncillaryTitle(productClass),
                        textType = AeroTextType.Body.SM.Medium,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        },
    )
}

/**
 * Displayed cards always come first and hidden ones after them; with both lists empty, or with
 * only hidden items while showHiddenAncillaries is false, only the top padding remains.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TripDetailCustomizeJourneyCarousel(
    modifier: Modifier = Modifier,
    index: Int,
    automationTagPrefix: String,
    displayedAncillaries: List<Ancillary>,
    hiddenAncillaries: List<Ancillary>,
    showHiddenAncillaries: Boolean,
    ancillaryCallback: (Int, TimelineAncillary) -> Unit,
) {
    // maxItemsInEachRow caps each row at three, so five cards wrap into a row of three followed by
    // a row of two.
    FlowRow(
        modifier = modifier.padding(top = AeroPaddings.padding8),
        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
        maxItemsInEachRow = 3,
    ) {
        // This shadows the modifier parameter, which is applied to the FlowRow only; each card
        // gets weight 1 without being forced to fill, and fillMaxRowHeight makes cards in one row
        // match the tallest card's height.
        val modifier = Modifier
            .weight(1f, false)
            .fillMaxRowHeight()

        // Each card's tag prefix appends the type name, e.g. prefix "p" and type name "T" give
        // tags such as "pT_card_wrapper", so two ancillaries of the same type receive identical
        // tags.
        displayedAncillaries.forEach { ancillary ->
            AncillaryCarouselCard(
                modifier = modifier,
                index = index,
                ancillary = ancillary,
                automationTagPrefix = "$automationTagPrefix${ancillary.type.name}",
                ancillaryCallback = ancillaryCallback,
            )
        }
        // Hidden ancillaries are appended only when they are requested to be shown
        if (showHiddenAncillaries) {
            // Hidden cards reuse the same row modifier and index, so they wrap into the same grid
            // right after the displayed ones.
            hiddenAncillaries.forEach { ancillary ->
                AncillaryCarouselCard(
                    modifier = modifier,
                    index = index,
                    ancillary = ancillary,
                    automationTagPrefix = "$automationTagPrefix${ancillary.type.name}",
                    ancillaryCallback = ancillaryCallback,
                )
            }
        }
    }
}
