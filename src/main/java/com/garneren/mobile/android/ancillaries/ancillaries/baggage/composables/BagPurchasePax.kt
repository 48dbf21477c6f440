/*
 * Draws one passenger's baggage card: the name, an optional loyalty icon, an optional
 * notification, the bags already bought, and then one row per bag offer with a quantity stepper.
 * Data flows down from a PaxOffer model, and clicks flow up. Each stepper's minus or plus click
 * reaches the caller's callbacks with the offer code, connection id and passenger id. The number
 * the stepper shows is always the currentAmount the caller passes in. A local counter in the
 * picker only drives the button states and text style between clicks.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.PaxOffer
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillaryPriceDisplay
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.R as UiBaseR
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

@Composable
fun BagPaxDetail(
    data: PaxOffer,
    onMinusClick: (code: String, connectionId: String, passengerId: String) -> Unit,
    onPlusClick: (code: String, connectionId: String, passengerId: String) -> Unit
) {
    // Prefix for all automation tags on this card. For id "1" it is "PAX_1_", so the name gets
    // "PAX_1_name" and every offer row gets "PAX_1__offer", with two underscores because the offer
    // suffix starts with one.
    val tagPrefix = "PAX_${data.id}_"
    // The divider is only shown when neither a notification nor purchased bags are displayed
    val displayDivider by remember(data) { derivedStateOf { data.fbNotification.isNullOrEmpty() && data.bagPurchased.isEmpty() } }
    // Outer card padding is applied once here, so the header block and the offer rows share the
    // same inset.
    AppCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(AeroSpacings.aero_space_md),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
            ) {
                AppText(
                    text = data.name,
                    type = TextType.Body.Body1Bold,
                    modifier = Modifier.automationTag("${tagPrefix}name")
                )
                // fbIcon is a drawable resource id. Its spacer is placed inside the let block, so
                // no gap is left when there is no icon.
                data.fbIcon?.let {
                    Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_4xs))
                    Image(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier.automationTag("${tagPrefix}fb_icon")
                    )
                }
                Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
                // The notification uses success severity with the deals icon. Its bottom padding
                // keeps it off the purchased-bag card or the first offer row below it.
                if (data.fbNotification.isNotNullOrEmpty()) {
                    NotificationCard(
                        modifier = Modifier.padding(bottom = AeroSpacings.aero_space_md),
                        message = data.fbNotification,
                        severity = Severity.Success,
                        iconId = R.drawable.icon_deals
                    )
                }

                // The purchased list gets its own tag prefix. With id "1", the first bag is tagged
                // "PAX_1_purchased__bag_0".
                if (data.bagPurchased.isNotNullOrEmpty()) {
                    PaxPurchasedBag(data.bagPurchased, "${tagPrefix}purchased_")
                }

                // This is the same condition computed in displayDivider, so the divider and the
                // notification or purchased card never appear together.
                if (displayDivider) {
                    AppDivider(modifier = Modifier.fillMaxWidth())
                }
            }
            // Each row's lambdas capture that offer's code and connectionId plus the passenger id.
            // The offer row and the picker only see no-argument callbacks and never need to know
            // who the passenger is. All rows of one passenger get the same automation tag.
            data.offers.forEach { offer ->
                PaxOffer(
                    modifier = Modifier.padding(top = AeroSpacings.aero_space_sm),
                    offer = offer,
                    onMinusClick = { onMinusClick(offer.code, offer.connectionId, data.id) },
                    onPlusClick = { onPlusClick(offer.code, offer.connectionId, data.id) },
                    automationTag = "${tagPrefix}_offer"
                )
            }
        }
    }
}

/**
 * Preview with three sample passengers, all with id "1". They cover icon plus one purchased bag
 * with two offers, notification only with an unpriced offer, and two purchased bags with no
 * offers. The callbacks do nothing, so clicking only changes each picker's local counter, while
 * the shown number stays at currentAmount 0.
 */
@AppPreview
@Composable
private fun BagPaxDetailPreview() {
    val paxOffers = listOf(
        PaxOffer(
            id = "1",
            name = "Yves Van Saint Luront",
            fbIcon = UiBaseR.drawable.fb_horizontal_club_2000_skipper_ultimate,
            offers = listOf(
                PaxOffer.BagOffer(
                    code = "1",
                    connectionId = "PaidHandBaggage",
                    name = "Apple Vision Pro",
                    minAmount = 0,
                    currentAmount = 0,
                    maxAmount = 3,
                    monetaryPrice = "EUR 4500",
                    originalMonetaryPrice = "way to much"
                ),
                PaxOffer.BagOffer(
                    code = "1",
                    connectionId = "wwPiece",
                    name = "Cat",
                    minAmount = 1,
                    currentAmount = 0,
                    maxAmount = 1,
                    monetaryPrice = "EUR 40",
                    originalMonetaryPrice = "2.000"
                )
            ).toImmutableList(),
            fbNotification = null,
            bagPurchased = persistentListOf(
                PaxOffer.BagPurchased("1x Apple Vision Pro", "1")
            )
        ),
        PaxOffer(
            id = "1",
            name = "Christian Loubouton",
            fbIcon = null,
            offers = listOf(
                PaxOffer.BagOffer(
                    code = "1",
                    connectionId = "wwPiece",
                    name = "Checked bagage",
                    minAmount = 0,
                    currentAmount = 0,
                    maxAmount = 3,
                    monetaryPrice = null,
                    originalMonetaryPrice = null
                )
            ).toImmutableList(),
            fbNotification = "This is Flying Blue notification. As you are Ultimate Skipper, you can take your dog on the plane.",
            bagPurchased = persistentListOf()
        ),
        PaxOffer(
            id = "1",
            name = "Caca Channoul",
            fbIcon = null,
            offers = persistentListOf(),
            fbNotification = null,
            bagPurchased = persistentListOf(
                PaxOffer.BagPurchased("2x Pink purse", "1"),
                PaxOffer.BagPurchased("1x Chiyouayoua", "1")
            )
        )
    )
    AppTheme {
        Column(
            modifier = Modifier
                .background(TrinityTheme.colors.backgroundTinted)
                .padding(AeroSpacings.aero_space_md),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            paxOffers.forEach { paxOffer ->
                BagPaxDetail(
                    data = paxOffer,
                    onMinusClick = { _, _, _ -> },
                    onPlusClick = { _, _, _ -> }
                )
                // A medium spacer follows every card, the last one included.
                Spacer(modifier = Modifier.height(AeroSpacings.aero_space_md))
            }
        }
    }

}

/**
 * Minus/number/plus stepper for one offer. The local quantity is seeded from currentAmount and is
 * reset whenever the caller passes a different currentAmount, because that value is the remember
 * key. Each click changes the local counter first, so the enabled states react at once even before
 * the caller updates its data.
 */
@Composable
private fun OfferQuantityPicker(
    currentAmount: Int,
    minAmount: Int,
    maxAmount: Int,
    automationTag: String,
    onMinusClick: () -> Unit,
    onPlusClick: () -> Unit
) {
    val quantity = remember(currentAmount) { mutableIntStateOf(currentAmount) }
    // The text is medium weight once the local quantity is above zero, and regular at zero.
    val textStyle by remember(quantity.intValue) {
        derivedStateOf { if (quantity.intValue > 0) TextType.Body.Body1Medium else TextType.Body.Body1 }
    }
    val disabledTextColor = TrinityTheme.colors.tertiaryText
    val enabledTextColor = TrinityTheme.colors.primaryText
    // The primary text colour is used once the local quantity is above zero, and the tertiary
    // colour at zero.
    val textTint by remember(quantity.intValue) {
        derivedStateOf { if (quantity.intValue > 0) enabledTextColor else disabledTextColor }
    }
    // The button is disabled at or below the minimum. With min 0, the minus button is disabled at 0 and
    // enabled again after one plus click.
    val minusEnabled by remember(minAmount, quantity.intValue) {
        derivedStateOf { quantity.intValue > minAmount }
    }
    // Plus is enabled only while the local quantity is below the maximum. With min 0, max 3 and
    // currentAmount 0, three plus clicks take the counter to 3 and disable plus, even if the
    // caller never changes currentAmount.
    val plusEnabled by remember(maxAmount, quantity.intValue) {
        derivedStateOf { quantity.intValue < maxAmount }
    }
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Decrement locally, then notify. The disabled state at the minimum stops the counter from
        // going below minAmount through this button.
        IconButton(
            onClick = {
                quantity.intValue--
                onMinusClick()
            },
            modifier = Modifier.automationTag("${automationTag}_quantity_minus"),
            enabled = minusEnabled,
            colors = IconButtonColors(
                containerColor = Color.Transparent,
                contentColor = TrinityTheme.colors.buttonColors.primaryButtonBackground,
                disabledContainerColor = Color.Transparent,
                disabledContentColor = TrinityTheme.colors.disabledText
            )
        ) {
            Icon(
                painter = painterResource(id = R.drawable.icon_minus),
                contentDescription = stringResource(id = R.string.remove)
            )
        }
        // The text shows currentAmount rather than the local counter, so the digit changes only
        // when the caller passes a new value. Style and tint follow the local counter.
        AppText(
            text = currentAmount.toString(),
            type = textStyle,
            textTint = textTint,
            modifier = Modifier
                .padding(horizontal = AeroSpacings.aero_space_sm)
                .automationTag("${automationTag}_quantity")
        )
        // Increment locally, then notify. The disabled state at maxAmount stops further increments
        // from this button.
        IconButton(
            onClick = {
                quantity.intValue++
                onPlusClick()
            },
            modifier = Modifier.automationTag("${automationTag}_quantity_plus"),
            enabled = plusEnabled,
            colors = IconButtonColors(
                containerColor = Color.Transparent,
                contentColor = TrinityTheme.colors.buttonColors.primaryButtonBackground,
                disabledContainerColor = Color.Transparent,
                disabledContentColor = TrinityTheme.colors.disabledText
            )
        ) {
            Icon(
                painter = painterResource(id = R.drawable.icon_plus),
                contentDescription = stringResource(id = R.string.add)
            )
        }
    }
}

/**
 * One offer row. The name and price column takes all width left over after the stepper because of
 * weight(1f), and its end padding keeps the text clear of the buttons. This function shares its
 * name with the model class; the call in BagPaxDetail passes named arguments (modifier, offer,
 * callbacks, automationTag) that match this function's parameters.
 */
@Composable
private fun PaxOffer(
    offer: PaxOffer.BagOffer,
    automationTag: String,
    modifier: Modifier = Modifier,
    onMinusClick: () -> Unit,
    onPlusClick: () -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = AeroSpacings.aero_space_md),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null offer name is shown as empty text, so the row keeps its layout.
            AppText(
                text = offer.name ?: "",
                type = TextType.Body.Body2Bold,
                modifier = Modifier
                    .automationTag("${automationTag}_name")
            )
            // Only the current monetary price is passed; the third argument is always null here,
            // so originalMonetaryPrice is never given to the price display.
            AncillaryPriceDisplay(Modifier.padding(top = AeroSpacings.aero_space_sm), offer.monetaryPrice, null)
        }
        // The picker tag extends the row tag. With id "1", the minus button ends up as
        // "PAX_1__offer_quantity_picker_quantity_minus".
        OfferQuantityPicker(
            currentAmount = offer.currentAmount,
            minAmount = offer.minAmount,
            maxAmount = offer.maxAmount,
            onMinusClick = onMinusClick,
            onPlusClick = onPlusClick,
            automationTag = "${automationTag}_quantity_picker"
        )
    }
}

/**
 * Flat card, with no elevation, listing each purchased bag name in bold, followed by one fixed
 * explanatory message. It is only called with a non-empty list, but an empty list would still show
 * the message.
 */
@Composable
private fun PaxPurchasedBag(bagPurchased: List<PaxOffer.BagPurchased>, automationPrefix: String) {
    AppCard(
        elevation = Dimens.cardNoElevation
    ) {
        Column(
            modifier = Modifier.padding(AeroSpacings.aero_space_sm),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Tags are numbered by list position. Two bags with prefix "PAX_1_purchased_" give
            // "PAX_1_purchased__bag_0" and "PAX_1_purchased__bag_1".
            bagPurchased.forEachIndexed { index, purchased ->
                AppText(
                    modifier = Modifier.automationTag("${automationPrefix}_bag_$index"),
                    type = TextType.Body.Body2Bold,
                    text = purchased.name
                )
            }
            // The message comes from the shared UI string resources and is shown once after all
            // bag names, whatever their count.
            AppText(
                modifier = Modifier.automationTag("${automationPrefix}_desc"),
                text = stringResource(UiBaseR.string.newbag_prepurchased_added_message),
                type = TextType.Body.Body2
            )
        }
    }
}
