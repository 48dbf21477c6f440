/*
 * Renders one passenger's baggage card in Compose: a header with the passenger name and an
 * optional icon, then each bag category, with dividers between them. BagPaxDetail walks
 * data.bagCategories and hands each one to BagCategory. BagCategory sends each product to either
 * BagOffer (purchasable, with a quantity picker) or IncludedBag (display only), then adds the
 * category's notification cards. Click events travel upward: the picker's no-argument lambdas
 * become (bagCode, connectionId) in BagOffer, and BagPaxDetail adds the passenger id before
 * calling the caller's handlers. Automation tags are built by joining prefixes at each level, so
 * every tagged element gets a unique tag based on the passenger id and list indices.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model.PaxCard
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Unified card showing passenger info, included bags, and purchasable baggage offers.
 * Merges passenger header, included bags, offer items with quantity picker,
 * and category-level notifications.
 */
@Composable
fun BagPaxDetail(
    data: PaxCard,
    onMinusClick: (bagCode: String, connectionId: String, paxId: String) -> Unit,
    onPlusClick: (bagCode: String, connectionId: String, paxId: String) -> Unit,
    onAmexBagClick: (bagCode: String) -> Unit
) {
    // Root prefix for every automation tag in this card. For a passenger id "7", the name text is
    // tagged "PAX_7_name". Category prefixes add another underscore, so the first category becomes
    // "PAX_7__category_0_".
    val carouselTag = "PAX_${data.id}_"
    AppCard(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .padding(AeroPaddings.padding16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(
                    modifier = Modifier.automationTag("${carouselTag}name"),
                    textType = AeroTextType.Headline.SM,
                    text = data.name
                )
                // The icon and the spacer above it appear only when fbIcon is non-null, so a
                // passenger without one leaves no gap. The image has a null contentDescription, so
                // accessibility services treat it as decorative.
                data.fbIcon?.let { fbIcon ->
                    Spacer(modifier = Modifier.height(AeroSpacings.spacing2))
                    Image(
                        painter = painterResource(fbIcon),
                        contentDescription = null,
                        modifier = Modifier.automationTag("${carouselTag}fb_icon")
                    )
                }
            }

            // Separates the passenger header from the first category. It is drawn even when
            // bagCategories is empty, in which case nothing follows it.
            AppDivider(
                modifier = Modifier
                    .fillMaxWidth()
            )

            // The category index is passed into the tag prefix, so tags stay unique when two
            // categories hold similar products.
            data.bagCategories.forEachIndexed { index, category ->
                val catTag = "${carouselTag}_category_${index}_"
                // BagCategory only knows the bag code and connection id. These wrappers capture
                // data.id, so the caller's handlers always receive the passenger id as well.
                BagCategory(
                    category = category,
                    carouselTag = catTag,
                    onMinusClick = { bagCode, connectionId ->
                        onMinusClick(bagCode, connectionId, data.id)
                    },
                    onPlusClick = { bagCode, connectionId ->
                        onPlusClick(bagCode, connectionId, data.id)
                    },
                    onAmexBagClick = onAmexBagClick
                )
                // Dividers go only between categories, never after the last one. With three
                // categories, dividers follow indices 0 and 1 only.
                if (index != data.bagCategories.size - 1) {
                    AppDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                    )
                }
            }
        }
    }
}

/**
 * Row for a bag that is already included.
 */
@Composable
private fun IncludedBag(bag: PaxCard.BagItem.IncludedBag, carouselTag: String) {
    // A colored card with zero elevation and no click handler, so included bags read as flat,
    // passive rows. BagOffer uses the same styling for its card.
    AppCard(
        modifier = Modifier.fillMaxWidth(),
        type = AppCardType.COLORED,
        elevationDp = AeroElevations.elevation0,
        backgroundColor = TrinityTheme.aeroColors.surface.secondary,
        onClick = null
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AeroPaddings.padding24),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The icon and its trailing spacer are drawn together, so without an icon the text
            // starts flush at the card's padding.
            bag.iconId?.let { icon ->
                AppIconSquare(
                    resId = icon,
                    modifier = Modifier.automationTag("${carouselTag}_icon"),
                    size = AeroDimensions.dimension20
                )
                Spacer(modifier = Modifier.width(AeroSpacings.spacing8))
            }
            // weight(1f) lets the name and description column take all the width left over, which
            // pushes the included message to the row's end.
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(
                    modifier = Modifier.automationTag("${carouselTag}_name"),
                    textType = AeroTextType.Body.MD.Bold,
                    text = bag.name
                )
                // The description line is omitted entirely when desc is null, rather than drawn as
                // empty text.
                bag.desc?.let {
                    AppText(
                        modifier = Modifier.automationTag("${carouselTag}_desc"),
                        text = it,
                        color = TrinityTheme.aeroColors.content.secondary
                    )
                }
            }
            // Keeps a minimum gap between the text column and the included message when the name
            // is long.
            Spacer(modifier = Modifier.width(AeroSpacings.spacing8))
            // The included message is supplied ready-made in the model and shown as given, not
            // built here.
            AppText(
                modifier = Modifier.automationTag("${carouselTag}_included"),
                text = bag.includedMessage
            )
        }
    }
}

/**
 * Displays a category label, description and a list of bag items, plus notifications.
 */
@Composable
private fun BagCategory(
    category: PaxCard.BagCategory,
    carouselTag: String,
    onMinusClick: (bagCode: String, connectionId: String) -> Unit,
    onPlusClick: (bagCode: String, connectionId: String) -> Unit,
    onAmexBagClick: (bagCode: String) -> Unit
) {
    // The incoming carouselTag already ends in "_", so tags built here append directly, for
    // example "PAX_7__category_0_category_name".
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        category.name?.let {
            AppText(
                modifier = Modifier.automationTag("${carouselTag}category_name"),
                textType = AeroTextType.Headline.XS,
                text = it
            )
        }

        category.desc?.let {
            AppText(
                modifier = Modifier.automationTag("${carouselTag}category_desc"),
                text = it,
                color = TrinityTheme.aeroColors.content.secondary
            )
        }
        // The 12-unit spacer is added only when at least one header line was drawn. This avoids a
        // blank band above the products when a category has neither name nor description.
        if (category.name != null || category.desc != null) {
            Spacer(modifier = Modifier.height(AeroSpacings.spacing12))
        }

        // spacedBy puts an 8-unit gap between every child, so offers, included bags and
        // notifications are all evenly separated.
        Column(
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
            horizontalAlignment = Alignment.Start
        ) {
            // The index is the item's position in the mixed products list, not within its own
            // kind. In a list of [included, offer], the offer is tagged "bag_offer_1_" even though
            // it is the first offer.
            category.products.forEachIndexed { index, bagItem ->
                when (bagItem) {
                    is PaxCard.BagItem.BagOffer -> {
                        // Minus and plus handlers are passed through unchanged. The passenger id
                        // is added higher up, in BagPaxDetail.
                        BagOffer(
                            offer = bagItem,
                            carouselTag = "${carouselTag}bag_offer_${index}_",
                            onMinusClick = onMinusClick,
                            onPlusClick = onPlusClick
                        )
                    }

                    is PaxCard.BagItem.IncludedBag -> {
                        IncludedBag(
                            bag = bagItem,
                            carouselTag = "${carouselTag}included_bag_${index}_"
                        )
                    }
                }
            }
            // Notifications are rendered after all products. Each action click forwards the
            // notification's url to onAmexBagClick, and a null url is forwarded as an empty
            // string.
            category.notifications.forEach { notification ->
                notificationCard(
                    severity = notification.severity,
                    modifier = Modifier.fillMaxWidth(),
                    text = notification.text,
                    actionText = notification.cta,
                    onActionClick = { onAmexBagClick(notification.url ?: "") }
                )
            }
        }
    }
}

/**
 * A card representing a purchasable bag offer.
 * Shows icon, name, description and a quantity picker, and once a price is set,
 * the price and miles.
 */
@Composable
private fun BagOffer(
    offer: PaxCard.BagItem.BagOffer,
    carouselTag: String,
    onMinusClick: (bagCode: String, connectionId: String) -> Unit,
    onPlusClick: (bagCode: String, connectionId: String) -> Unit
) {
    // The price section below can appear and disappear without changing the card's styling.
    AppCard(
        modifier = Modifier.fillMaxWidth(),
        type = AppCardType.COLORED,
        elevationDp = AeroElevations.elevation0,
        backgroundColor = TrinityTheme.aeroColors.surface.secondary,
        onClick = null
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AeroPaddings.padding24),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The first row holds the icon, the text column and the quantity picker. The weighted
            // text column keeps the picker pinned to the right edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                offer.iconId?.let { icon ->
                    AppIconSquare(
                        resId = icon,
                        modifier = Modifier.automationTag("${carouselTag}_icon"),
                        size = AeroDimensions.dimension20
                    )
                    Spacer(modifier = Modifier.width(AeroSpacings.spacing8))
                }
                Column(
                    modifier = Modifier
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    AppText(
                        modifier = Modifier.automationTag("${carouselTag}_name"),
                        textType = AeroTextType.Body.MD.Bold,
                        text = offer.name
                    )
                    offer.desc?.let {
                        AppText(
                            modifier = Modifier.automationTag("${carouselTag}_desc"),
                            text = it,
                            color = TrinityTheme.aeroColors.content.secondary
                        )
                    }
                }
                // The picker's no-argument callbacks are bound to this offer's code and
                // connectionBtuId. Every offer card therefore reports exactly which bag and which
                // connection changed.
                OfferQuantityPicker(
                    quantity = offer.currentAmount,
                    min = offer.minAmount,
                    max = offer.maxAmount,
                    tagPrefix = "${carouselTag}_quantity_picker",
                    onMinusClick = { onMinusClick(offer.code, offer.connectionBtuId) },
                    onPlusClick = { onPlusClick(offer.code, offer.connectionBtuId) }
                )
            }
            // The divider, price and miles slide in when monetaryPrice becomes non-null and slide
            // out when it returns to null. They are not shown or hidden abruptly.
            AnimatedVisibility(
                visible = offer.monetaryPrice != null
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    AppDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = AeroPaddings.padding8)
                    )
                    // AnimatedVisibility keeps its content composed while the exit animation runs,
                    // so monetaryPrice can already be null here. The fallback renders empty text
                    // during that time.
                    AppText(
                        modifier = Modifier.automationTag("${carouselTag}_price"),
                        textType = AeroTextType.Headline.XS,
                        text = offer.monetaryPrice ?: ""
                    )
                    // Miles are shown only when milesPrice is present. The value is inserted into
                    // the shared miles_amount string resource.
                    offer.milesPrice?.let { miles ->
                        AppText(
                            modifier = Modifier.automationTag("${carouselTag}_miles"),
                            text = stringResource(
                                id = com.garneren.mobile.android.ui.base.R.string.miles_amount,
                                miles
                            )
                        )
                    }
                }
            }
        }
    }
}

/**
 * Quantity picker with minus/plus buttons for a baggage offer.
 */
@Composable
private fun OfferQuantityPicker(
    quantity: Int,
    min: Int,
    max: Int,
    tagPrefix: String,
    onMinusClick: () -> Unit,
    onPlusClick: () -> Unit
) {
    // Local copy of the quantity, keyed on the parameter, so it resets whenever the caller passes
    // a new value. Clicks change it immediately, so styling and button enablement update before
    // the caller responds. The number shown at the centre comes from the quantity parameter, not
    // from this copy.
    var quantityState by remember(quantity) { mutableIntStateOf(quantity) }
    // The text weight depends on whether any bags are selected. A quantity of 0 gives Regular; a
    // quantity of 2 gives Medium.
    val textStyle by remember(quantityState) {
        derivedStateOf {
            if (quantityState > 0) {
                AeroTextType.Body.MD.Medium
            } else {
                AeroTextType.Body.MD.Regular
            }
        }
    }
    // Theme colors are read here because the derived state lambda is not composable
    val selectedColor = TrinityTheme.aeroColors.content.secondary
    // Both colors are captured once per composition and then chosen between by the derived state
    // below.
    val unselectedColor = TrinityTheme.aeroColors.content.tertiary
    // Despite its name, this value is used as the text color of the quantity number, not as a
    // border. It uses the selected color for a quantity above 0 and the unselected color at 0.
    val borderColor by remember(quantityState) {
        derivedStateOf {
            if (quantityState > 0) {
                selectedColor
            } else {
                unselectedColor
            }
        }
    }
    // Enablement is based on exact equality with the bounds. With min 0, a local quantity of 0
    // disables minus; 1 enables it.
    val isMinusEnabled by remember(quantityState, min) { derivedStateOf { quantityState != min } }
    // With max 3, a local quantity of 3 disables plus, so the picker stops the user at the upper
    // bound.
    val isPlusEnabled by remember(quantityState, max) { derivedStateOf { quantityState != max } }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The disabled colors come from IconButtonColors, so a button at its bound switches to the
        // disabled background and inactive content color.
        IconButton(
            modifier = Modifier
                .size(AeroDimensions.dimension32)
                .automationTag("${tagPrefix}_quantity_minus"),
            enabled = isMinusEnabled,
            colors = IconButtonColors(
                containerColor = TrinityTheme.aeroColors.background.accent,
                contentColor = TrinityTheme.aeroColors.content.onAccent,
                disabledContainerColor = TrinityTheme.aeroColors.background.disabled,
                disabledContentColor = TrinityTheme.aeroColors.content.inactive
            ),
            onClick = {
                quantityState--
                onMinusClick()
            }
        ) {
            // LocalContentColor is provided by IconButton from its colors, so the icon follows the
            // enabled or disabled content color automatically.
            AppIconSquare(
                resId = com.garneren.mobile.android.ui.base.R.drawable.ic_minus,
                modifier = Modifier
                    .size(AeroDimensions.dimension16),
                color = LocalContentColor.current,
                size = AeroDimensions.dimension16
            )
        }
        // The 24-unit horizontal padding keeps the number clear of both buttons. Its weight and
        // color follow the local state through textStyle and borderColor.
        AppText(
            modifier = Modifier
                .padding(horizontal = AeroPaddings.padding24)
                .automationTag("${tagPrefix}_quantity"),
            textType = textStyle,
            text = quantity.toString(),
            color = borderColor
        )
        // Mirrors the minus button, with the same colors and a 32-unit size. Its enablement is
        // driven by isPlusEnabled and the max bound.
        IconButton(
            modifier = Modifier
                .size(AeroDimensions.dimension32)
                .automationTag("${tagPrefix}_quantity_plus"),
            enabled = isPlusEnabled,
            colors = IconButtonColors(
                containerColor = TrinityTheme.aeroColors.background.accent,
                contentColor = TrinityTheme.aeroColors.content.onAccent,
                disabledContainerColor = TrinityTheme.aeroColors.background.disabled,
                disabledContentColor = TrinityTheme.aeroColors.content.inactive
            ),
            onClick = {
                quantityState++
                onPlusClick()
            }
        ) {
            // Uses the same content-color lookup as the minus icon, so the plus icon dims when the
            // button is disabled.
            AppIconSquare(
                resId = com.garneren.mobile.android.ui.base.R.drawable.ic_plus,
                modifier = Modifier
                    .size(AeroDimensions.dimension16),
                color = LocalContentColor.current
            )
        }
    }
}
