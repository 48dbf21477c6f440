/*
 * Renders the bag-purchase screen for one flight connection as a lazy list. The list holds an
 * allowance summary, a title, notification cards, an optional benefit card, one row per passenger
 * offer and an optional special-bag card. The entry composable collects two flows from the view
 * model for the given connectionIndex and reads two more values from it directly. Plus and minus
 * taps on a passenger row go back to the view model as addBag and removeBag calls. The private
 * composables below build the allowance cards, the cabin and checked-in rows and the special-bag
 * card, and the two preview values reuse them with fixed data.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.BagPurchaseViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.AmexBagBenefit
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.BagAllowance
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.BagNotification
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.PaxOffer
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import kotlinx.collections.immutable.toImmutableList
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box

/**
 * Entry point for one connection. The caller supplies the scroll state through getScrollState, so
 * the list position lives in whatever LazyListState the caller holds, and the lambda is invoked
 * again on each recomposition. The benefit and rules callbacks are handed upward unchanged. Bag
 * changes and special-bag taps go straight to the view model.
 */
@Composable
fun BagPurchaseConnectionDetail(
    viewModel: BagPurchaseViewModel,
    connectionIndex: Int,
    allowance: BagAllowance?,
    automationPrefix: String,
    getScrollState: () -> LazyListState,
    onActivateAmexBagBenefitClicked: (code: String) -> Unit,
    onBaggageRulesClicked: () -> Unit
) {
    // Starts as an empty immutable list, so no passenger rows appear until the flow for this
    // connection emits. Collection pauses while the lifecycle is below STARTED.
    val paxList: List<PaxOffer> by viewModel
        .getPaxListForConnection(connectionIndex)
        .collectAsStateWithLifecycle(initialValue = listOf<PaxOffer>().toImmutableList())

    // Null until the flow emits. A null value and an empty list both give no notification cards,
    // because the list below falls back to emptyList().
    val notifications: List<BagNotification>? by viewModel
        .getBagNotificationForConnection(connectionIndex)
        .collectAsStateWithLifecycle(initialValue = null)

    // The order of the item calls in this block is the visual order. Fixed string keys keep item
    // state and scroll position tied to content rather than to position when earlier items appear
    // or disappear, for example when the notifications flow first emits.
    LazyColumn(
        modifier = Modifier.Companion
            .fillMaxSize(),
        state = getScrollState(),
        contentPadding = PaddingValues(AeroPaddings.padding16)
    ) {
        // This item is always added, even when the allowance is null or has a total of zero. In
        // that case it holds only the top spacer.
        item(
            key = "BAG_ALLOWANCE",
            contentType = null,
        ) {
            Spacer(modifier = Modifier.Companion.height(AeroPaddings.padding16))
            // The whole allowance block, including the rules button, is shown only when
            // the passenger's total allowance is above zero.
            allowance?.takeIf { it.paxAllowance.totalBaggageAllowance > 0 }?.let {
                // Receives the non-null allowance captured by let. The rules callback is passed in
                // as its action.
                BaggageAllowance(
                    automationPrefix = automationPrefix,
                    allowance = it,
                    action = onBaggageRulesClicked
                )
            }
        }

        item(
            key = "TITLE",
            contentType = null
        ) {
            // Section heading placed after the allowance block. Its top padding separates it from
            // whatever the allowance item rendered, including only the spacer.
            AppText(
                modifier = Modifier.Companion
                    .padding(
                        top = AeroPaddings.padding32,
                        bottom = AeroPaddings.padding16
                    )
                    .automationTag(tag = "${automationPrefix}TITLE"
                    ),
                type = AeroTextType.Headline.MD,
                text = stringResource(com.garneren.mobile.android.ancillaries.R.string.L0)
            )
        }

        // Keys come from the position: two notifications get NOTIFICATION_0 and NOTIFICATION_1. If
        // the list is reordered, each card keeps the key of its slot, not of its notification. The
        // same index builds the automation tag, for example prefix plus FB_NOTIFICATION_1.
        itemsIndexed(
            items = notifications ?: emptyList(),
            key = { index: Int, _: BagNotification -> "NOTIFICATION_$index" },
            contentType = { _, _ -> null }

        ) { index, notification: BagNotification ->
            NotificationCard(
                severity = Severity.Information,
                modifier = Modifier.Companion
                    .padding(bottom = AeroPaddings.padding16)
                    .automationTag(tag = "${automationPrefix}FB_NOTIFICATION_${index}"
                    ),
                text = notification.description,
                iconRes = notification.iconId,
            )
        }

        // This item is added only while a benefit is present. It has no explicit key, so its
        // identity depends on its position. Tapping the action passes benefit.url to the caller,
        // and a null benefit.cta falls back to a string resource.
        viewModel.amexBagBenefit.value?.let { benefit: AmexBagBenefit ->
            item {
                // Uses drawable z, the same icon the checked-in row shows, and always uses
                // information severity.
                NotificationCard(
                    severity = Severity.Information,
                    modifier = Modifier.Companion
                        .padding(bottom = AeroPaddings.padding16)
                        .automationTag(tag = "${automationPrefix}AMEX_BENEFIT_NOTIFICATION",
                        ),
                    text = benefit.description,
                    iconRes = R.drawable.z,
                    actionText = benefit.cta ?: stringResource(R.string.a),
                    onActionClick = { onActivateAmexBagBenefitClicked(benefit.url) }
                )
            }
        }

        // One item per passenger offer, keyed by id. Lazy list keys must be unique, so two offers
        // with the same id on one connection make the list throw. The key prefix PAX_OFFERS_ keeps
        // these keys apart from the notification and fixed keys.
        items(
            items = paxList,
            key = { "PAX_OFFERS_${it.id}" }
        ) {
            // The callbacks receive (bagCode, connectionId, paxId) in that order and pass them on
            // by name.
            BagPaxDetail(
                data = it,
                onMinusClick = { bagCode: String, connectionId: String, paxId: String ->
                    viewModel.removeBag(
                        paxId = paxId,
                        connectionId = connectionId,
                        bagCode = bagCode
                    )
                },
                onPlusClick = { bagCode: String, connectionId: String, paxId: String ->
                    viewModel.addBag(
                        paxId = paxId,
                        connectionId = connectionId,
                        bagCode = bagCode
                    )
                }
            )
            // Part of the same item as the passenger row, so the gap scrolls and is keyed with it
            // and follows every passenger, including the last.
            Spacer(Modifier.Companion.height(AeroPaddings.padding16))
        }

        // Checked while the list content is built. The SPECIAL_BAG item exists only while display
        // is true, and tapping it calls onSpecialBagClicked on the view model.
        if (viewModel.specialBagDisplay.value.display) {
            item(
                key = "SPECIAL_BAG"
            ) {
                SpecialBagDisplay(
                    modifier = Modifier.Companion.padding(top = AeroPaddings.padding16),
                    prefix = automationPrefix,
                    onClick = { viewModel.onSpecialBagClicked() }
                )
            }
        }
    }
}

/**
 * Builds the allowance column in this order: heading, cabin card, optional hand-bag warning,
 * checked-in card, optional infant notice, then the rules button. Each card depends on its own
 * count, so a passenger with only checked bags sees no cabin card. Weights and dimensions that are
 * null are formatted as empty strings rather than skipped, so the rest of each resource's text
 * still shows.
 */
@Composable
private fun BaggageAllowance(
    modifier: Modifier = Modifier,
    automationPrefix: String,
    allowance: BagAllowance,
    action: () -> Unit
) {
    // Common prefix for every automation tag in this block. For example, a prefix of CONN1_ gives
    // CONN1_BAGGAGE_ALLOWANCE_CABIN_CARD for the cabin card.
    val scrollTag = "${automationPrefix}BAGGAGE_ALLOWANCE_"
    Column(
        modifier = modifier
    ) {
        AppText(
            modifier = Modifier.Companion
                .automationTag(tag = "${scrollTag}TITLE"),
            text = stringResource(R.string.V0),
            type = AeroTextType.Headline.MD,
        )

        // The cabin card is gated on the cabin allowance, but the rows inside it show the hand bag
        // and accessory allowances.
        if (allowance.paxAllowance.cabinBaggageAllowance > 0) {
            AppCard(
                modifier = Modifier.Companion.padding(top = AeroPaddings.padding16)
                    .fillMaxWidth()
                    .automationTag(tag = "${scrollTag}CABIN_CARD"),
                elevationDp = AeroElevations.elevation0,
            ) {

                Column(
                    modifier = Modifier.Companion.padding(AeroPaddings.padding16)
                ) {
                    // Both cabin rows use the same helper with different icons, counts and
                    // resources. Only the tag suffix, HAND_BAG_ or ACCESSORY_, tells them apart in
                    // automation tags.
                    CabinBaggageInformation(
                        automationTag = "${scrollTag}HAND_BAG_",
                        iconId = R.drawable.w,
                        countAllowance = allowance.paxAllowance.handBaggageAllowance,
                        countAllowanceText = R.string.R0,
                        dimension = allowance.paxAllowance.handBaggageDimension,
                        dimensionText = R.string.S0,
                    )

                    Spacer(
                        modifier = Modifier.Companion
                            .height(AeroDimensions.dimension12)
                    )

                    CabinBaggageInformation(
                        automationTag = "${scrollTag}ACCESSORY_",
                        iconId = R.drawable.I,
                        countAllowance = allowance.paxAllowance.accessoryBaggageAllowance,
                        countAllowanceText = R.string.T0,
                        dimension = allowance.paxAllowance.accessoryBaggageDimension,
                        dimensionText = R.string.b1,
                    )

                    AppDivider(Modifier.Companion.padding(vertical = AeroPaddings.padding12))

                    // Formats c1 with the weight and then the unit. The preview data passes 12 and
                    // kg; when no total weight exists, both arguments are empty strings.
                    AppText(
                        modifier = Modifier.Companion
                            .automationTag(tag = "${scrollTag}CABIN_WEIGHT"),
                        text = stringResource(
                            id = R.string.c1,
                            allowance.paxAllowance.cabinBaggageTotalWeight?.weight ?: "",
                            allowance.paxAllowance.cabinBaggageTotalWeight?.unit ?: ""
                        ),
                        type = AeroTextType.Body.SM.Regular,
                    )
                }
            }
        }

        // Shown whenever the text is present, independent of both card conditions. It uses warning
        // severity and passes no icon.
        allowance.handBaggageNotification?.let {
            NotificationCard(
                severity = Severity.Warning,
                modifier = Modifier.Companion
                    .padding(top = AeroPaddings.padding16)
                    .automationTag(tag = "${scrollTag}HAND_BAG_NOTIFICATION"),
                text = it,
            )
        }

        // The checked-in card appears only when the check-in allowance is above zero.
        if (allowance.paxAllowance.checkInBaggageAllowance > 0) {
            AppCard(
                modifier = Modifier.Companion.padding(top = AeroPaddings.padding16)
                    .fillMaxWidth()
                    .automationTag(tag = "${scrollTag}CHECKIN_CARD"),
                elevationDp = AeroElevations.elevation0,
            ) {
                Column(
                    modifier = Modifier.Companion.padding(AeroPaddings.padding16)
                ) {
                    // Only the overall dimension and its unit are passed here, not the height,
                    // width and length used by the cabin rows.
                    CheckInBaggageInformation(
                        automationTag = "${scrollTag}CHECKIN_",
                        countAllowance = allowance.paxAllowance.checkInBaggageAllowance,
                        dimensions = allowance.paxAllowance.checkInBaggageDimension,
                    )

                    AppDivider(
                        modifier = Modifier.Companion.padding(vertical = AeroPaddings.padding12)
                    )

                    // Follows the same pattern as the cabin weight, using Q0 and the checked-in
                    // total weight. The preview data gives 23 and kg.
                    AppText(
                        modifier = Modifier.Companion
                            .automationTag(tag = "${scrollTag}CHECKIN_WEIGHT"),
                        text = stringResource(
                            id = R.string.Q0,
                            allowance.paxAllowance.checkInBaggageTotalWeight?.weight ?: "",
                            allowance.paxAllowance.checkInBaggageTotalWeight?.unit ?: ""
                        ),
                        type = AeroTextType.Body.SM.Regular,
                    )
                }
            }
        }

        // Shown only when infant data exists. The body is one string: the W0 line, then two bullet
        // lines, each preceded by a <br> marker. The first bullet formats a1 with the hand-bag
        // count, height, width, length, dimension unit, cabin weight and weight unit, in that
        // order. The second joins Y0 (checked-in count) and Z0 (checked-in weight and unit) with a
        // space. The argument order must match each resource's placeholders, and X0 supplies the
        // title.
        allowance.infantAllowance?.let { infant ->
            NotificationCard(
                severity = Severity.Information,
                modifier = Modifier.Companion
                    .padding(top = AeroPaddings.padding16)
                    .automationTag(tag = "${scrollTag}INFANT_NOTIFICATION"),
                iconRes = R.drawable.v,
                text = stringResource(R.string.W0) + "<br>" +
                        "• ${
                            stringResource(
                                id = R.string.a1,
                                infant.handBaggageAllowance,
                                infant.handBaggageDimension?.height ?: "",
                                infant.handBaggageDimension?.width ?: "",
                                infant.handBaggageDimension?.length ?: "",
                                infant.handBaggageDimension?.unit ?: "",
                                infant.cabinBaggageTotalWeight?.weight ?: "",
                                infant.cabinBaggageTotalWeight?.unit ?: "",
                            )
                        }" +
                        "<br>" +
                        "• ${
                            stringResource(R.string.Y0, infant.checkInBaggageAllowance)
                        } ${
                            stringResource(
                                R.string.Z0,
                                infant.checkInBaggageTotalWeight?.weight ?: "",
                                infant.checkInBaggageTotalWeight?.unit ?: "",
                            )
                        }",
                title = stringResource(R.string.X0)
            )
        }

        // Always shown at the end of the block. It calls the action passed in, which in the list
        // above is onBaggageRulesClicked.
        AppButton(
            modifier = Modifier.Companion
                .padding(top = AeroPaddings.padding16)
                .automationTag(tag = "${scrollTag}BUTTON"),
            text = stringResource(R.string.U0),
            style = AppButtonStyle.TERTIARY,
            onClick = { action() }
        )
    }
}

/**
 * One cabin row: an icon, the count text, then the dimension text. The four dimension arguments
 * are passed as height, width, length, unit, and that order must match the placeholders of
 * dimensionText.
 */
@Composable
private fun CabinBaggageInformation(
    automationTag: String,
    @DrawableRes iconId: Int,
    countAllowance: Int,
    countAllowanceText: Int,
    dimension: BagAllowance.Dimension?,
    dimensionText: Int
) {
    // The count text takes the remaining width through weight(1f), which pushes the dimension text
    // to the end of the row.
    Row(
        verticalAlignment = Alignment.Companion.CenterVertically
    ) {
        AppIconSquare(
            modifier = Modifier.Companion
                .automationTag(tag = "${automationTag}ICON",
                ),
            resId = iconId,
            color = TrinityTheme.aeroColors.icon.primary,
        )
        // Formats the Int count into countAllowanceText. For example, the preview's hand-bag count
        // of 1 is formatted into R0.
        AppText(
            modifier = Modifier.Companion
                .padding(start = AeroPaddings.padding8)
                .weight(1f)
                .automationTag(tag = "${automationTag}ALLOWANCE"),
            text = stringResource(id = countAllowanceText, countAllowance),
            type = AeroTextType.Body.SM.Bold,
        )
        // Each of the four format arguments falls back to an empty string, so a missing dimension
        // leaves those fields blank instead of printing null.
        AppText(
            modifier = Modifier.Companion
                .automationTag(tag = "${automationTag}DIMENSION"),
            text = stringResource(
                id = dimensionText,
                dimension?.height ?: "",
                dimension?.width ?: "",
                dimension?.length ?: "",
                dimension?.unit ?: ""
            ),
            type = AeroTextType.Label.MD.Regular
        )
    }
}

/**
 * One checked-in row, laid out like the cabin row. P0 is formatted with two arguments, the overall
 * dimension and then its unit, and nulls become empty strings.
 */
@Composable
private fun CheckInBaggageInformation(
    automationTag: String,
    countAllowance: Int,
    dimensions: BagAllowance.OverallDimension?
) {
    // Always uses drawable z and string O0, so unlike the cabin helper it takes no icon or
    // resource parameters.
    Row(
        verticalAlignment = Alignment.Companion.CenterVertically
    ) {
        AppIconSquare(
            modifier = Modifier.Companion
                .automationTag(tag = "${automationTag}ICON",
                ),
            resId = R.drawable.z,
            color = TrinityTheme.aeroColors.icon.primary,
        )
        AppText(
            modifier = Modifier.Companion
                .padding(start = AeroPaddings.padding8)
                .weight(1f)
                .automationTag(tag = "${automationTag}ALLOWANCE"),
            text = stringResource(id = R.string.O0, countAllowance),
            type = AeroTextType.Body.SM.Bold,
        )

        AppText(
            modifier = Modifier.Companion
                .automationTag(tag = "${automationTag}DIMENSION"),
            text = stringResource(
                id = R.string.P0,
                dimensions?.dimension ?: "",
                dimensions?.unit ?: ""
            ),
            type = AeroTextType.Label.MD.Regular,
        )
    }
}

/**
 * Optional card for special baggage. onClick defaults to null and is handed to AppCard as is, and
 * the special-bag preview relies on that default.
 */
@Composable
private fun SpecialBagDisplay(
    modifier: Modifier = Modifier,
    prefix: String,
    onClick: (() -> Unit)? = null
) {
    // Tags for the card, image, title and description all start with this prefix plus
    // SPECIAL_BAG_.
    val scrollTag = "${prefix}SPECIAL_BAG_"

    AppCard(
        modifier = modifier
            .fillMaxWidth()
            .automationTag("${scrollTag}CARD"),
        onClick = onClick,
    ) {
        Row(
            modifier = Modifier.Companion
                .padding(AeroPaddings.padding16)
        ) {
            // The image has a null contentDescription, so accessibility services treat it as
            // decorative and the two texts beside it carry the meaning.
            Image(
                modifier = Modifier.Companion
                    .automationTag("${scrollTag}IMAGE"),
                painter = painterResource(
                    id = R.drawable.N0
                ),
                contentDescription = null
            )

            // Fixed horizontal gap between the image and the text column.
            Spacer(modifier = Modifier.Companion.width(AeroDimensions.dimension12))

            // Title above description, separated by a small fixed vertical gap.
            Column {
                AppText(
                    modifier = Modifier.Companion
                        .automationTag("${scrollTag}TITLE"),
                    text = stringResource(id = R.string.N0),
                    type = AeroTextType.Headline.XS,
                )

                Spacer(modifier = Modifier.Companion.height(AeroDimensions.dimension4))

                AppText(
                    modifier = Modifier.Companion
                        .automationTag("${scrollTag}DESC"),
                    text = stringResource(id = R.string.M0),
                    type = AeroTextType.Body.SM.Regular,
                )
            }
        }
    }
}

/**
 * Sample content showing a baggage allowance card with fixed allowance data.
 */
internal val baggageAllowancePreviewContent: @Composable () -> Unit = {
    val allowance = BagAllowance(
        connectionId = "1",
        paxAllowance = BagAllowance.AllowanceData(
            handBaggageAllowance = 1,
            handBaggageDimension = BagAllowance.Dimension("55", "35", "25", "cm"),
            accessoryBaggageAllowance = 1,
            accessoryBaggageDimension = BagAllowance.Dimension("40", "30", "15", "cm"),
            cabinBaggageAllowance = 2,
            cabinBaggageTotalWeight = BagAllowance.Weight("12", "kg"),
            checkInBaggageAllowance = 1,
            checkInBaggageDimension = BagAllowance.OverallDimension("158", "cm"),
            checkInBaggageTotalWeight = BagAllowance.Weight("23", "kg"),
            totalBaggageAllowance = 3
        ),
        handBaggageNotification = "You currently have no carry-on bag included in your allowance"
    )

    Column(
        modifier = Modifier.background(TrinityTheme.aeroColors.background.neutral).padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The prefix is left empty and the trailing lambda does nothing, so the card shows only the
        // fixed allowance data above and no action reacts in this sample.
        BaggageAllowance(
            automationPrefix = "",
            allowance = allowance
        ) {}
    }
}

/**
 * Sample content showing the special bag display on a white background.
 */

internal val specialBagPreviewContent: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .background(TrinityTheme.aeroColors.neutral.white)
            .padding(AeroPaddings.padding16),
        contentAlignment = Alignment.Center
    ) {
        // An empty prefix keeps this sample to the special bag layout alone; its white backdrop
        // differs from the neutral one behind the allowance card.
        SpecialBagDisplay(
            prefix = ""
        )
    }
}
