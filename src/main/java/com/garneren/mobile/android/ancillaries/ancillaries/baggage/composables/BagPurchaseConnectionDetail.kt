/*
 * Renders the baggage-purchase content for one flight connection as a lazy list, plus the
 * allowance summary and special-bag card it can show. BagPurchaseConnectionDetail collects two
 * per-connection flows from BagPurchaseViewModel (passenger offers and an optional notification)
 * and routes add and remove clicks back to the view model. Its list is built in a fixed order:
 * allowance, title, optional notification, one row per passenger offer, then an optional
 * special-bag entry. BaggageAllowance stacks a cabin card, a hand-baggage warning, a checked card,
 * an infant notice and a rules button, and delegates each baggage row to a private helper. The
 * preview functions wrap preview content in AppTheme.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.foundation.layout.PaddingValues

import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.BagPurchaseViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.BagAllowance
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.PaxOffer
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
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

import kotlinx.collections.immutable.toImmutableList

/**
 * Composable function that displays the details of a bag purchase for a specific connection.
 *
 * @param viewModel The [BagPurchaseViewModel] instance that manages the baggage purchase state.
 * @param connectionIndex The index of the flight connection for which details are being displayed.
 * @param allowance The [BagAllowance] object containing information about baggage allowances.
 * @param automationPrefix A prefix used for automation tags for UI testing purposes.
 * @param getScrollState Provides the scroll state of the list.
 * @param onBaggageRulesClicked Callback invoked when the baggage rules link is clicked.
 */
@Composable
fun BagPurchaseConnectionDetail(
    viewModel: BagPurchaseViewModel,
    connectionIndex: Int,
    allowance: BagAllowance?,
    automationPrefix: String,
    getScrollState: () -> LazyListState,
    onBaggageRulesClicked: () -> Unit
) {
    // bag list of the connection
    val paxOffers = viewModel.getPaxListForConnection(connectionIndex).collectAsStateWithLifecycle(initialValue = emptyList<PaxOffer>().toImmutableList())

    // bag notification for the connection
    val bagNotification = viewModel.getBagNotificationForConnection(connectionIndex).collectAsStateWithLifecycle(
        initialValue = null
    )

    // click listeners
    val onBagRemove: (String, String, String) -> Unit = remember {
        { bagCode: String, connectionId: String, paxId: String ->
            viewModel.removeBag(paxId, connectionId, bagCode)
        }
    }
    // Both click lambdas are remembered without keys, so the same instances are handed to
    // PaxOfferItem on every recomposition. They take (bagCode, connectionId, paxId) but call the
    // view model with the order reversed to (paxId, connectionId, bagCode), so callers must pass
    // the bag code first.
    val onBagAdd: (String, String, String) -> Unit = remember {
        { bagCode: String, connectionId: String, paxId: String ->
            viewModel.addBag(paxId, connectionId, bagCode)
        }
    }

    // The remember keys for the content lambda are the State holders and the callbacks, not the
    // collected values. The holders stay the same while their values change, so the lambda is
    // reused and reads the current values each time the list builds its items.
    LazyColumn(modifier = Modifier.fillMaxSize(),
        state = getScrollState(),
        contentPadding = PaddingValues(AeroSpacings.aero_space_md),
        content = remember<LazyListScope.() -> Unit>(bagNotification, paxOffers, viewModel, allowance, automationPrefix, onBaggageRulesClicked) {
            {
                // Each fixed entry gets a constant string key so the lazy list keeps its identity
                // and scroll position when optional entries before or after it appear or
                // disappear.
                item(key = "BAG_ALLOWANCE") {
                    // When allowance is null the BAG_ALLOWANCE item is still added but emits no
                    // content.
                    allowance?.let {
                        BagAllowanceItem(
                            automationTagPrefix = automationPrefix,
                            allowance = it,
                            onBaggageRulesClicked = onBaggageRulesClicked
                        )
                    }
                }

                // The title entry is always present, whatever the allowance, notification or
                // offers are.
                item(key = "TITLE") {
                    TitleItem(
                        automationTagPrefix = automationPrefix
                    )
                }

                // Copying into a local lets Kotlin smart-cast it to non-null inside the item
                // lambda, which a State.value property read cannot do.
                val notification = bagNotification.value
                // The notification entry is only added while the flow holds a value; the initial
                // value is null, so it is absent until the flow emits one.
                if (notification != null) {
                    item(
                        key ="ONLINE_NOTIFICATION"
                    ) {
                        // Receives the non-null notification captured when the list was built.
                        OnlineNotificationItem(
                            bagNotification = notification
                        )
                    }
                }

                // Each offer is keyed as "PAX_OFFERS_" plus its id, so an offer with id "3"
                // becomes "PAX_OFFERS_3". Ids must be unique within the connection, because a lazy
                // list rejects duplicate keys. Before the flow emits, this is the empty initial
                // list and no passenger rows appear.
                val offers = paxOffers.value
                items(
                    items = offers,
                    key = { offer -> "PAX_OFFERS_${offer.id}" }
                ) { offer ->
                    PaxOfferItem(
                        offer = offer,
                        onBagRemove = onBagRemove,
                        onBagAdd = onBagAdd
                    )
                }

                // The display flag on specialBagState decides whether the special-bag entry is
                // appended after all passenger rows.
                if (viewModel.specialBagState.value.display) {
                    item(
                        key = "SPECIAL_BAG"
                    ) {
                        // The special-bag item gets the whole view model rather than a callback.
                        SpecialBagItem(
                            automationPrefix = automationPrefix,
                            viewModel = viewModel
                        )
                    }
                }
            }
        }
    )
}

/**
 * Composable that displays a detailed overview of the baggage allowances for a passenger.
 *
 * This component shows various types of baggage information including cabin baggage,
 * hand baggage, checked baggage and infant allowances, along with any relevant notifications.
 *
 * @param automationTagPrefix A string used for UI testing automation tags.
 * @param bagAllowance The [BagAllowance] object containing all the allowance details to display.
 * @param onBaggageRulesClicked A callback function invoked when the "View baggage rules" button is clicked.
 */
@Composable
internal fun BaggageAllowance(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    bagAllowance: BagAllowance,
    onBaggageRulesClicked: () -> Unit
) {
    // Every tag in this section extends the caller's prefix. For example, a prefix of "LEG0_"
    // yields tags such as "LEG0_BAGGAGE_ALLOWANCE_TITLE".
    val automationTagPrefixDetails = "${automationTagPrefix}BAGGAGE_ALLOWANCE_"
    Column(
        modifier = modifier
    ) {
        // The section header is always shown, even when neither card below qualifies.
        AppText(
            modifier = Modifier.automationTag("${automationTagPrefixDetails}TITLE"),
            textType = TextType.Header.Title3Bold,
            text = stringResource(R.string.newbag_included_title)
        )
        // The whole cabin card, including both the hand-bag and personal-item rows, depends only
        // on cabinBaggageAllowance. A value of zero or less hides both rows even if their own
        // counts are non-zero.
        if (bagAllowance.paxAllowance.cabinBaggageAllowance > 0) {
            AppCard(
                modifier = Modifier
                    .padding(top = AeroSpacings.aero_space_md)
                    .fillMaxWidth()
                    .automationTag("${automationTagPrefixDetails}CABIN_CARD"),
                elevation = Dimens.cardNoElevation
            ) {
                // Inside the card, the hand-bag row, a spacer, the personal-item row, a divider
                // and the total-weight line are stacked.
                Column(
                    modifier = Modifier
                        .padding(AeroSpacings.aero_space_md)
                ) {
                    // CABIN
                    CabinBaggageInformation(
                        automationPrefix = "${automationTagPrefixDetails}HAND_BAG_",
                        icon = R.drawable.icon_cabin_baggage,
                        allowance = bagAllowance.paxAllowance.handBaggageAllowance,
                        titleRes = R.string.newbag_allowance_hand_baggage,
                        dimension = bagAllowance.paxAllowance.handBaggageDimension,
                        dimensionRes = R.string.newbag_allowance_hand_baggage_max_weight
                    )

                    // PERSONAL
                    Spacer(
                        modifier = Modifier.height(AeroDimensions.aero_asset_size_2xs)
                    )
                    // Same layout as the hand-bag row, but it uses the accessory count, dimension,
                    // icon and strings.
                    CabinBaggageInformation(
                        automationPrefix = "${automationTagPrefixDetails}ACCESSORY_",
                        icon = R.drawable.icon_small_bag,
                        allowance = bagAllowance.paxAllowance.accessoryBaggageAllowance,
                        titleRes = R.string.newbag_allowance_personal_item,
                        dimension = bagAllowance.paxAllowance.accessoryBaggageDimension,
                        dimensionRes = R.string.newbag_rules_personal_item_dimensions_value
                    )

                    // WEIGHT
                    AppDivider(modifier = Modifier.padding(vertical = AeroSpacings.aero_space_sm))
                    // A missing cabinBaggageTotalWeight becomes two empty strings, so the format
                    // still resolves but shows no number or unit.
                    AppText(
                        modifier = Modifier.automationTag("${automationTagPrefixDetails}CABIN_WEIGHT"),
                        textType = TextType.Body.Body2,
                        text = stringResource(
                            R.string.newbag_total_weight_allowance,
                            bagAllowance.paxAllowance.cabinBaggageTotalWeight?.weight ?: "",
                            bagAllowance.paxAllowance.cabinBaggageTotalWeight?.unit ?: ""
                        )
                    )
                }
            }
        }

        // HAND BAGGAGE NOTIFICATION
        bagAllowance.handBaggageNotification?.let {
            // Shown with warning severity whenever a hand-baggage message exists, independent of
            // whether the cabin card above is visible.
            NotificationCard(
                modifier = Modifier
                    .padding(top = AeroSpacings.aero_space_md)
                    .automationTag("${automationTagPrefixDetails}HAND_BAG_NOTIFICATION"),
                severity = Severity.Warning,
                message = bagAllowance.handBaggageNotification
            )
        }

        // CHECKED
        if (bagAllowance.paxAllowance.checkInBaggageAllowance > 0) {
            // The checked card appears only when checkInBaggageAllowance is greater than zero.
            AppCard(
                modifier = Modifier
                    .padding(top = AeroSpacings.aero_space_md)
                    .fillMaxWidth()
                    .automationTag("${automationTagPrefixDetails}CHECKIN_CARD"),
                elevation = Dimens.cardNoElevation
            ) {
                // Holds the checked-bag row, then a divider, then the total-weight line.
                Column(
                    modifier = Modifier
                        .padding(AeroSpacings.aero_space_md)
                ) {
                    // CHECKED
                    CheckInBaggageInformation(
                        automationPrefix = "${automationTagPrefixDetails}CHECKIN_",
                        count = bagAllowance.paxAllowance.checkInBaggageAllowance,
                        dimension = bagAllowance.paxAllowance.checkInBaggageDimension
                    )

                    // WEIGHT
                    AppDivider(modifier = Modifier.padding(vertical = AeroSpacings.aero_space_sm))
                    // As with cabin weight, a null checkInBaggageTotalWeight fills both
                    // placeholders with empty strings.
                    AppText(
                        modifier = Modifier.automationTag("${automationTagPrefixDetails}CHECKIN_WEIGHT"),
                        textType = TextType.Body.Body2,
                        text = stringResource(
                            R.string.newbag_allowance_checked_baggage_max_weight,
                            bagAllowance.paxAllowance.checkInBaggageTotalWeight?.weight ?: "",
                            bagAllowance.paxAllowance.checkInBaggageTotalWeight?.unit ?: ""
                        )
                    )
                }
            }
        }

        // INFANT ALLOWANCE
        bagAllowance.infantAllowance?.let {
            // Passes seven format arguments in the order count, length, height, width, dimension
            // unit, weight and weight unit. This order must match the placeholders in the string
            // resource, and each missing dimension or weight part becomes an empty string.
            val handBaggageText = stringResource(
                R.string.newbag_infant_hand_baggage_label,
                it.handBaggageAllowance,
                it.handBaggageDimension?.length ?: "",
                it.handBaggageDimension?.height ?: "",
                it.handBaggageDimension?.width ?: "",
                it.handBaggageDimension?.unit ?: "",
                it.cabinBaggageTotalWeight?.weight ?: "",
                it.cabinBaggageTotalWeight?.unit ?: ""
            )
            // Joins the checked-bag count text and the weight text with a single space. An infant
            // allowance of 1 with a null weight yields the count sentence followed by the weight
            // sentence with blank values.
            val checkedBaggageText = "${stringResource(R.string.newbag_infant_checked_baggage_label, it.checkInBaggageAllowance)} ${
                stringResource(
                    R.string.newbag_infant_checked_baggage_weight,
                    it.checkInBaggageTotalWeight?.weight ?: "",
                    it.checkInBaggageTotalWeight?.unit ?: ""
                )
            }"
            // The message is the disclaimer followed by two bullet lines separated by "<br>"
            // markers, and it is shown with information severity, a baby icon and its own title.
            NotificationCard(
                modifier = Modifier
                    .padding(top = AeroSpacings.aero_space_md)
                    .automationTag("${automationTagPrefixDetails}INFANT_NOTIFICATION"),
                severity = Severity.Information,
                message = "${stringResource(R.string.newbag_infant_allowance_disclaimer)}<br>• $handBaggageText<br>• $checkedBaggageText",
                customIcon = R.drawable.icon_baby,
                title = stringResource(R.string.newbag_infant_allowance_title)
            )
        }

        // BUTTON
        AppButton(
            modifier = Modifier
                .padding(top = AeroSpacings.aero_space_md)
                .automationTag("${automationTagPrefixDetails}BUTTON"),
            text = stringResource(R.string.newbag_cta_view_baggage_rules),
            style = AppButtonStyle.TERTIARY,
            onClick = { onBaggageRulesClicked() }
        )
    }
}

/**
 * Preview only; it renders BaggageAllowancePreviewContent inside the app theme.
 */
@Composable
@AppPreview
private fun BaggageAllowancePreview() {
    // The theme supplies the TrinityTheme colors and spacings that the previewed composables read.
    AppTheme {
        BaggageAllowancePreviewContent()
    }
}

/**
 * Displays information about cabin baggage, such as hand baggage or a personal item.
 *
 * @param automationPrefix The prefix for UI automation tags.
 * @param icon The resource ID of the baggage icon.
 * @param allowance The number of items allowed.
 * @param titleRes The string resource for the baggage type.
 * @param dimension The dimensions of the baggage item.
 * @param dimensionRes The string resource for displaying dimensions.
 */
@Composable
private fun CabinBaggageInformation(
    automationPrefix: String,
    @DrawableRes icon: Int,
    allowance: Int,
    titleRes: Int,
    dimension: BagAllowance.Dimension?,
    dimensionRes: Int
) {
    // The icon sits at the start, the weighted allowance text takes the remaining width, and the
    // dimension text is pushed to the end of the row.
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The third positional argument tints the icon with the primary text color.
        AppIcon(
            resId = icon,
            modifier = Modifier.automationTag("${automationPrefix}ICON"),
            TrinityTheme.colors.primaryText
        )
        // The allowance count is passed as the only format argument to titleRes. For example, an
        // allowance of 1 fills the count placeholder of the hand-baggage title.
        AppText(
            modifier = Modifier
                .padding(start = AeroSpacings.aero_space_xs)
                .weight(1f)
                .automationTag("${automationPrefix}ALLOWANCE"),
            textType = TextType.Body.Body2Bold,
            text = stringResource(titleRes, allowance)
        )
        // Dimension parts are passed in the order length, height, width, unit. A null dimension
        // leaves all four placeholders empty instead of hiding the text.
        AppText(
            modifier = Modifier.automationTag("${automationPrefix}DIMENSION"),
            textType = TextType.Body.Body3,
            text = stringResource(
                dimensionRes,
                dimension?.length ?: "",
                dimension?.height ?: "",
                dimension?.width ?: "",
                dimension?.unit ?: ""
            )
        )
    }
}

/**
 * Displays information about checked baggage.
 *
 * @param automationPrefix The prefix for UI automation tags.
 * @param count The number of checked bags allowed.
 * @param dimension The maximum overall dimensions of a checked bag.
 */
@Composable
private fun CheckInBaggageInformation(
    automationPrefix: String,
    count: Int,
    dimension: BagAllowance.OverallDimension?
) {
    // Uses the same row layout as the cabin rows, but with a fixed checked-baggage icon and
    // strings.
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon resource is fixed here, unlike the cabin rows, which receive theirs as a
        // parameter.
        AppIcon(
            resId = R.drawable.icon_checked_baggage,
            modifier = Modifier.automationTag("${automationPrefix}ICON"),
            TrinityTheme.colors.primaryText
        )
        // The count fills the placeholder of the checked-baggage string.
        AppText(
            modifier = Modifier
                .padding(start = AeroSpacings.aero_space_xs)
                .weight(1f)
                .automationTag("${automationPrefix}ALLOWANCE"),
            textType = TextType.Body.Body2Bold,
            text = stringResource(R.string.newbag_allowance_checked_baggage, count)
        )
        // OverallDimension carries a single dimension value and a unit, so only two arguments are
        // passed. Both become empty strings when the dimension is null.
        AppText(
            modifier = Modifier.automationTag("${automationPrefix}DIMENSION"),
            textType = TextType.Body.Body3,
            text = stringResource(
                R.string.newbag_allowance_checked_baggage_max_dimensions,
                dimension?.dimension ?: "",
                dimension?.unit ?: ""
            )
        )
    }
}

/**
 * A card that allows the user to add special baggage.
 * Clicking the card triggers the `onClick` callback.
 *
 * @param automationPrefix The prefix for UI automation tags.
 * @param onClick Callback invoked when the card is clicked.
 */
@Composable
internal fun SpecialBagDisplay(
    modifier: Modifier = Modifier,
    automationPrefix: String,
    onClick: (() -> Unit)? = null
) {
    // Every tag here extends the caller's prefix with "SPECIAL_BAG_", for example
    // "LEG0_SPECIAL_BAG_CARD".
    val automationPrefixSpecial = "${automationPrefix}SPECIAL_BAG_"
    // The optional onClick is passed straight to AppCard; with the default of null, no click
    // handler is supplied.
    AppCard(
        modifier = modifier
            .fillMaxWidth()
            .automationTag("${automationPrefixSpecial}CARD"),
        onClick = onClick
    ) {
        // Top alignment keeps the image level with the title when the description wraps onto
        // several lines.
        Row(
            modifier = Modifier
                .padding(AeroSpacings.aero_space_md),
            verticalAlignment = Alignment.Top
        ) {
            // A null contentDescription marks the image as decorative for accessibility services.
            Image(
                painter = painterResource(id = R.drawable.special_baggage),
                contentDescription = null,
                modifier = Modifier.automationTag("${automationPrefixSpecial}IMAGE")
            )

            // Horizontal gap between the image and the text column.
            Spacer(modifier = Modifier.width(AeroDimensions.aero_asset_size_2xs))

            // Title and description are stacked to the right of the image.
            Column {
                // The title uses a bold header style, and the description below uses body text.
                AppText(
                    modifier = Modifier.automationTag("${automationPrefixSpecial}TITLE"),
                    textType = TextType.Header.Title5Bold,
                    text = stringResource(R.string.newbag_add_special_baggage_title)
                )

                // Small vertical gap between the title and the description.
                Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_4xs))

                // Fixed resource text; nothing from the view model or the caller changes it.
                AppText(
                    modifier = Modifier.automationTag("${automationPrefixSpecial}DESC"),
                    textType = TextType.Body.Body2,
                    text = stringResource(R.string.newbag_add_special_baggage_message)
                )
            }
        }
    }
}

/**
 * Preview only; it renders SpecialBagDisplayPreviewContent inside the app theme.
 */
@Composable
@AppPreview
private fun SpecialBagDisplayPreview() {
    // Needed so the card picks up theme colors and spacings in the preview.
    AppTheme {
        SpecialBagDisplayPreviewContent()
    }
}
