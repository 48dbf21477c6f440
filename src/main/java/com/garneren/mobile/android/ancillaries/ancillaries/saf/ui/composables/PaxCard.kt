/*
 * Composables that draw three kinds of per-pax list entries from EnvironmentItem data: a heading
 * with a name and an optional icon, a selectable offer card, and a read-only card for a bought
 * product. Each composable reads only its data argument. The offer card also keeps a local checked
 * state and reports each toggle upward through an optional callback carrying the offer id, paxId
 * and the new checked value. Tagged elements get an automation tag made by appending a fixed
 * suffix to the item's automationPrefix, so two items sharing a prefix produce identical tags. A
 * private preview stacks offer cards in a LazyColumn.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.saf.ui.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.ancillaries.ancillaries.saf.model.EnvironmentItem
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatMiles
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.checkbox.appCheckBox
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppHTMLText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Heading for one pax group. It puts 16 of spacing above the extra-large bold name, then the
 * optional icon, then 8 below, so the gap under the name is 4 plus the icon plus 8 when an icon
 * exists, and only 8 otherwise.
 */
@Composable
fun PaxTitleCard(
    data: EnvironmentItem.PaxTitle
) {
    Column {
        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
        AppText(
            modifier = Modifier.automationTag(data.automationPrefix + "title"),
            text = data.name,
            type = AeroTextType.Body.XL.Bold
        )
        // fbIcon is used as a drawable resource id, and the null contentDescription makes the
        // image decorative for accessibility services.
        data.fbIcon?.let { fbIcon ->
            Spacer(modifier = Modifier.height(AeroDimensions.dimension4))
            Image(
                painter = painterResource(id = fbIcon),
                contentDescription = null,
                modifier = Modifier.automationTag(data.automationPrefix + "fb_icon")
            )
        }
        Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
    }
}

/**
 * Selectable offer card whose opacity follows data.enable and whose border colour follows the
 * local checked state.
 */
@Composable
fun PaxOfferCard(
    data: EnvironmentItem.PaxOffer,
    onSelectOffer: ((id: String?, paxId: String?, isSelected: Boolean) -> Unit)? = null
) {
    // Local selection, reset whenever the offer's own selection changes
    var isChecked: Boolean by remember(data.selected) { mutableStateOf(data.selected) }
    // Opacity moves linearly over 400 ms, so switching enable from true to false fades from 1 to
    // 0.5 at a constant rate instead of jumping.
    val alpha by animateFloatAsState(
        targetValue = if (data.enable) 1f else 0.5f,
        animationSpec = tween(durationMillis = 400, easing = LinearEasing),
        label = "CardAlpha animation"
    )
    // Keyed on the local isChecked rather than data.selected, so the border turns to the success
    // colour as soon as the user taps, before any parent update arrives.
    val borderColor by animateColorAsState(
        targetValue = if (isChecked) {
            TrinityTheme.aeroColors.border.success
        } else {
            TrinityTheme.aeroColors.border.primary
        },
        label = "BorderColor animation"
    )

    Column {
        AppCard(
            modifier = Modifier.graphicsLayer { this.alpha = alpha },
            color = borderColor,
            elevationDp = AeroElevations.elevation0
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f gives this column all the width the checkbox does not take, which
                // keeps the checkbox pinned to the end of the row.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(AeroPaddings.padding12)
                ) {
                    // The title and description each render only when non-null and non-empty, and
                    // each carries its own bottom padding, so a missing one leaves no empty gap.
                    if (data.title.isNotNullOrEmpty()) {
                        AppText(
                            modifier = Modifier
                                .padding(bottom = AeroPaddings.padding8)
                                .automationTag(data.automationPrefix + "title"),
                            text = data.title,
                            type = AeroTextType.Body.SM.Bold
                        )
                    }
                    if (data.description.isNotNullOrEmpty()) {
                        // The description is treated as HTML markup and rendered with a shared
                        // text style.
                        AppHTMLText(
                            modifier = Modifier
                                .padding(bottom = AeroPaddings.padding16)
                                .automationTag(data.automationPrefix + "description"),
                            html = data.description,
                            style = com.garneren.mobile.android.ui.base.compose.R.style.html_description_text
                        )
                    }
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The 12 spacer exists only alongside the badge, so when xp is empty the
                        // prices start at the left edge.
                        if (data.xp.isNotNullOrEmpty()) {
                            Box(
                                modifier = Modifier
                                    .background(
                                        color = TrinityTheme.aeroColors.background.accent,
                                        shape = RoundedCornerShape(AeroRadius.radius4)
                                    )
                                    .padding(AeroPaddings.padding4)
                            ) {
                                AppText(
                                    modifier = Modifier.automationTag(data.automationPrefix + "xp"),
                                    text = data.xp,
                                    color = TrinityTheme.aeroColors.colors.white,
                                    type = AeroTextType.Body.SM.Bold
                                )
                            }
                            Spacer(modifier = Modifier.width(AeroDimensions.dimension12))
                        }
                        // A nested Row is needed for alignByBaseline, which lines up the bold
                        // monetary price and the smaller miles label even though they use
                        // different text styles.
                        Row {
                            // Both prices can appear side by side. If formatPrice returns null,
                            // orEmpty renders an empty text rather than skipping it, so the 4
                            // spacer still follows.
                            if (data.monetaryPrice != null) {
                                AppText(
                                    modifier = Modifier
                                        .alignByBaseline()
                                        .automationTag(data.automationPrefix + "monetary_price"),
                                    text = data.monetaryPrice.formatPrice().orEmpty(),
                                    type = AeroTextType.Body.SM.Bold
                                )
                                Spacer(modifier = Modifier.width(AeroDimensions.dimension4))
                            }
                            if (data.milesPrice != null) {
                                AppText(
                                    modifier = Modifier
                                        .alignByBaseline()
                                        .automationTag(data.automationPrefix + "miles_price"),
                                    text = stringResource(id = R.string.offer_miles_price, data.milesPrice.formatMiles().orEmpty()),
                                    type = AeroTextType.Label.MD.Regular
                                )
                            }
                        }
                    }
                }
                // The handler ignores the value the checkbox supplies and flips the local state
                // itself. Because isChecked is read after the assignment, the callback gets the
                // new value: a tap on an unchecked box calls onSelectOffer(id, paxId, true). If
                // the parent keeps data.selected unchanged, the remember key does not change, so
                // the local state stays flipped.
                appCheckBox(
                    modifier = Modifier
                        .padding(AeroPaddings.padding12)
                        .automationTag(data.automationPrefix + "checkbox"),
                    checked = isChecked,
                    onCheckedChange = {
                        isChecked = !isChecked
                        onSelectOffer?.invoke(data.id, data.paxId, isChecked)
                    }
                )
            }
        }
        Spacer(modifier = Modifier.height(AeroDimensions.dimension4))
    }
}

/**
 * Read-only card that shows a description taken from a string resource id, with an optional price
 * at the end.
 */
@Composable
fun PaxBoughtProductCard(
    data: EnvironmentItem.PaxBoughtProduct
) {
    // The monetary price wins. If it is absent, or if formatPrice returns null, the formatted
    // miles are inserted into the bought_product_miles_price string. With both prices null, price
    // is null and no price is shown.
    val price = data.monetaryPrice?.formatPrice()
        ?: data.milesPrice?.formatMiles()?.let { stringResource(R.string.bought_product_miles_price, it) }
    Column {
        AppCard(
            elevationDp = AeroElevations.elevation0
        ) {
            Row(
                modifier = Modifier.padding(AeroPaddings.padding12),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f lets a long description wrap while the price keeps its natural width
                // at the end of the row.
                AppText(
                    modifier = Modifier
                        .weight(1f)
                        .automationTag(data.automationPrefix + "description"),
                    text = stringResource(id = data.description),
                    type = AeroTextType.Body.SM.Regular
                )
                // The 8 spacer and the price appear only together, so no stray gap is left when
                // there is no price.
                if (price.isNotNullOrEmpty()) {
                    Spacer(modifier = Modifier.width(AeroDimensions.dimension8))
                    AppText(
                        modifier = Modifier.automationTag(data.automationPrefix + "price"),
                        text = price,
                        type = AeroTextType.Body.SM.Bold
                    )
                }
            }
        }
        // A trailing 4 of spacing separates this card from the next list entry.
        Spacer(modifier = Modifier.height(AeroDimensions.dimension4))
    }
}

/**
 * The cards get no callback here, so taps only toggle their local state.
 */
@Composable
private fun ReforestationPaxComposablePreview(offers: List<EnvironmentItem.PaxOffer>) {
    LazyColumn {
        items(offers) { offer ->
            PaxOfferCard(data = offer)
            // Each PaxOfferCard already ends with its own 4 spacer, so adding this one leaves 8
            // between consecutive preview cards.
            Spacer(modifier = Modifier.height(AeroDimensions.dimension4))
        }
    }
}
