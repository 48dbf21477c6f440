/*
 * Renders one passenger's baggage section: the name, an optional icon, success notifications, a
 * card of bags already bought, and then one row per bag offer with its price and a minus/plus
 * quantity picker. BagPaxDetail is the public entry point. It builds automation tags from the
 * passenger id and passes each offer to PaxOffer, which places the name and price beside
 * OfferQuantityPicker. The picker keeps its own copy of the count to drive button and text
 * styling. Its clicks go up to the caller with the offer code, the connection id and the passenger
 * id, so the caller can update the model and recompose with new amounts.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.PaxOffer
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillaryPriceDisplay
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Minus and plus buttons around a count. Each button is enabled until the local count reaches its
 * bound, and the count text is emphasised once it is above zero.
 */
@Composable
private fun OfferQuantityPicker(
    currentAmount: Int,
    minAmount: Int,
    maxAmount: Int,
    tagPrefix: String,
    onMinusClick: () -> Unit,
    onPlusClick: () -> Unit
) {
    // The local count is keyed on currentAmount, so it resets whenever the caller passes a new
    // amount. Between those updates, clicks change it at once, which updates the enabled and
    // styling states below without waiting for the caller.
    val currentAmountState = remember(currentAmount) { mutableIntStateOf(currentAmount) }
    // Picks the Medium text style for any count above zero and Regular at zero, so a chosen
    // quantity stands out.
    val selectedStyle = remember(currentAmountState.intValue) {
        derivedStateOf<AeroTextType.Body.MD> {
            if (currentAmountState.intValue > 0) {
                AeroTextType.Body.MD.Medium
            } else {
                AeroTextType.Body.MD.Regular
            }
        }
    }
    // The theme colours are read here during composition and captured by the derived state below,
    // which picks between them by the same above-zero rule.
    val selectedColor = TrinityTheme.aeroColors.text.default
    val unSelectedColor = TrinityTheme.aeroColors.text.alternative
    val textColor = remember(currentAmountState.intValue) {
        derivedStateOf {
            if (currentAmountState.intValue > 0) {
                selectedColor
            } else {
                unSelectedColor
            }
        }
    }
    // Minus is enabled unless the local count equals minAmount. With minAmount 0, a count of 0
    // disables it and a count of 1 enables it.
    val isMinusEnabled = remember(currentAmountState.intValue, minAmount) {
        derivedStateOf { currentAmountState.intValue != minAmount }
    }
    // Plus is enabled unless the count equals maxAmount. With maxAmount 3, as in the preview,
    // counts 0 to 2 allow plus and 3 disables it.
    val isPlusEnabled = remember(maxAmount, currentAmountState.intValue) {
        derivedStateOf { currentAmountState.intValue != maxAmount }
    }

    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The click lowers the local count before calling the caller, so the enabled state is
        // already recomputed from the new count when the caller reacts.
        IconButton(
            modifier = Modifier.automationTag("${tagPrefix}_quantity_minus"),
            onClick = {
                currentAmountState.intValue--
                onMinusClick.invoke()
            },
            enabled = isMinusEnabled.value,
            colors = IconButtonColors(
                containerColor = Color.Transparent,
                contentColor = TrinityTheme.aeroColors.icon.primary,
                disabledContainerColor = Color.Transparent,
                disabledContentColor = TrinityTheme.aeroColors.text.disabled
            )
        ) {
            // The icon tint follows the same enabled flag as the button, switching to the disabled
            // text colour at the bound.
            AppIconSquare(
                resId = R.drawable.ic_minus,
                contentDescription = null,
                color = if (isMinusEnabled.value) {
                    TrinityTheme.aeroColors.icon.primary
                } else {
                    TrinityTheme.aeroColors.text.disabled
                }
            )
        }
        // The number shown comes from the currentAmount parameter, not the local state, so the
        // text changes only when the caller recomposes with a new amount.
        AppText(
            modifier = Modifier
                .padding(horizontal = AeroPaddings.padding12)
                .automationTag("${tagPrefix}_quantity"),
            type = selectedStyle.value,
            text = currentAmount.toString(),
            color = textColor.value
        )
        // Mirrors the minus button: it raises the local count first and then notifies the caller.
        IconButton(
            modifier = Modifier.automationTag("${tagPrefix}_quantity_plus"),
            onClick = {
                currentAmountState.intValue++
                onPlusClick.invoke()
            },
            enabled = isPlusEnabled.value,
            colors = IconButtonColors(
                containerColor = Color.Transparent,
                contentColor = TrinityTheme.aeroColors.icon.primary,
                disabledContainerColor = Color.Transparent,
                disabledContentColor = TrinityTheme.aeroColors.text.disabled
            )
        ) {
            AppIconSquare(
                resId = R.drawable.ic_plus,
                contentDescription = null,
                color = if (isPlusEnabled.value) {
                    TrinityTheme.aeroColors.icon.primary
                } else {
                    TrinityTheme.aeroColors.text.disabled
                }
            )
        }
    }
}

/**
 * A flat card with zero elevation that lists the name of each purchased bag, followed by one fixed
 * description string.
 */
@Composable
private fun PaxPurchasedBag(
    list: List<PaxOffer.BagPurchased>,
    tagPrefix: String
) {
    AppCard(
        elevationDp = AeroElevations.elevation0
    ) {
        Column(
            modifier = Modifier.padding(AeroPaddings.padding12)
        ) {
            // Tags are indexed by position. The caller's prefix already ends in an underscore, so
            // a passenger id of 7 gives "PAX_7_purchased__bag_0".
            list.forEachIndexed { index, bagPurchased ->
                AppText(
                    modifier = Modifier.automationTag(
                        tag = "${tagPrefix}_bag_$index"
                    ),
                    type = AeroTextType.Body.SM.Bold,
                    text = bagPurchased.name
                )
            }
            AppText(
                modifier = Modifier.automationTag(
                    tag = "${tagPrefix}_desc"
                ),
                type = AeroTextType.Body.SM.Regular,
                text = stringResource(R.string.purchased_bags_description)
            )
        }
    }
}

/**
 * One offer row: the name and price on the left, and the quantity picker sized to its content on
 * the right.
 */
@Composable
private fun PaxOffer(
    offer: PaxOffer.BagOffer,
    tagPrefix: String,
    modifier: Modifier = Modifier,
    onMinusClick: () -> Unit,
    onPlusClick: () -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this column all the width the picker leaves, which keeps the picker at
        // the row's end.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = AeroPaddings.padding16)
        ) {
            // A null offer name is shown as an empty string, so the row still lays out.
            AppText(
                modifier = Modifier.automationTag("${tagPrefix}_name"),
                type = AeroTextType.Body.SM.Bold,
                text = offer.name ?: ""
            )
            // The monetary price is the main amount, and the miles price is passed as its suffix.
            AncillaryPriceDisplay(
                modifier = Modifier.padding(top = AeroPaddings.padding12),
                amount = offer.monetaryPrice,
                suffix = offer.milesPrice
            )
        }
        // The picker's tags nest under this row's prefix, for example
        // "PAX_3_offer_0_quantity_picker_quantity_minus".
        OfferQuantityPicker(
            currentAmount = offer.currentAmount,
            minAmount = offer.minAmount,
            maxAmount = offer.maxAmount,
            tagPrefix = "${tagPrefix}_quantity_picker",
            onMinusClick = onMinusClick,
            onPlusClick = onPlusClick
        )
    }
}

/**
 * Entry point for one passenger. It stacks the header details and then the offers, and it adds
 * this passenger's id to each offer's code and connection id when reporting clicks.
 */
@Composable
fun BagPaxDetail(
    data: PaxOffer,
    onMinusClick: (code: String, btuId: String, pax: String) -> Unit,
    onPlusClick: (code: String, btuId: String, pax: String) -> Unit
) {
    // The prefix ends with an underscore, so child tags append directly. An id of 3 gives
    // "PAX_3_name" and "PAX_3_offer_0".
    val tagPrefix = "PAX_${data.id}_"
    // The flag is true only when there are neither notifications nor purchased bags. It is
    // recomputed whenever a different data value arrives.
    val hasNoDetails: State<Boolean> = remember(data) {
        derivedStateOf { data.fbNotifications.isEmpty() && data.bagPurchased.isEmpty() }
    }

    AppCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(
            modifier = Modifier.padding(AeroPaddings.padding16)
        ) {
            Column {
                AppText(
                    modifier = Modifier.automationTag("${tagPrefix}name"),
                    type = AeroTextType.Body.MD.Bold,
                    text = data.name
                )
                // fbIcon is a drawable resource id. The non-null assertion below relies on this
                // check.
                if (data.fbIcon != null) {
                    Spacer(modifier = Modifier.height(AeroDimensions.dimension4))
                    Image(
                        modifier = Modifier.automationTag(
                            "${tagPrefix}fb_icon"
                        ),
                        painter = painterResource(id = data.fbIcon!!),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
                // Each notification string becomes its own success card with bottom padding, in
                // list order.
                data.fbNotifications.forEach { notification ->
                    notificationCard(
                        modifier = Modifier.padding(bottom = AeroPaddings.padding16),
                        severity = Severity.Success,
                        title = notification,
                        iconRes = com.garneren.mobile.android.ancillaries.R.drawable.ic_notification_success,
                    )
                }
                // The purchased-bags card appears only when there is at least one purchased bag.
                if (data.bagPurchased.isNotEmptyCollection()) {
                    PaxPurchasedBag(
                        list = data.bagPurchased,
                        tagPrefix = "${tagPrefix}purchased_"
                    )
                }
                // The divider separates the name from the offers only when no notification or
                // purchased card already sits between them.
                if (hasNoDetails.value) {
                    AppDivider(
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }

            // Offers are tagged by position. Each offer's callbacks capture its own code and
            // connection id together with the passenger id, so one shared handler can tell which
            // offer and passenger changed.
            data.offers.forEachIndexed { index, paxOffer ->
                PaxOffer(
                    modifier = Modifier.padding(top = AeroPaddings.padding12),
                    offer = paxOffer,
                    tagPrefix = "${tagPrefix}offer_$index",
                    onMinusClick = {
                        onMinusClick.invoke(
                            paxOffer.code,
                            paxOffer.connectionBtuId,
                            data.id
                        )
                    },
                    onPlusClick = {
                        onPlusClick.invoke(
                            paxOffer.code,
                            paxOffer.connectionBtuId,
                            data.id
                        )
                    }
                )
            }
        }
    }
}

/**
 * Sample content showing the quantity picker with no-op add and remove actions.
 */
internal val quantityPickerPreviewContent: @Composable () -> Unit = {
    OfferQuantityPicker(
        0,
        0,
        3,
        "offer_quantity_picker",
        {},
        {}
    )
}
