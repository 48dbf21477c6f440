/*
 * Renders the dashboard's transactions section. It shows a title row, then a card holding either
 * the latest transaction or an empty-state illustration, with a claim button below. Every tap goes
 * to IDashboardListener: the "see all" link calls onViewTransactions(true), a tap on the card
 * calls onViewTransactions(false), and the button calls onMilesClaimClick. TransactionCard is
 * public and takes flags for ultimate XP, the chevron and a total label, with defaults matching
 * the use here. TransactionShimmerCard is a fixed-height loading placeholder. Every automation tag
 * is the caller's prefix plus a fixed suffix, so tests can find each element per section.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.dashboard.screens.dashboard.IDashboardListener
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardItem
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.DashboardTransaction
import com.tornetec.android.totoro.dashboard.util.extensions.formatDashboardPoints

import java.util.Date

import org.koin.compose.koinInject

/**
 * Dashboard section showing the last transaction, or an empty state, with a miles claim button.
 */
@Composable
fun DashboardTransactions(data: DashboardItem.Transactions, dashboardListener: IDashboardListener) {
    // Only horizontal padding is applied here, so vertical spacing between this section and its
    // neighbours is left to the parent list.
    Column(
        modifier = Modifier
            .padding(horizontal = AeroSpacings.aero_space_md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the title take all width the link does not need, and the single-line
            // ellipsis stops a long translation from pushing the link off screen.
            AppText(
                modifier = Modifier
                    .weight(1f)
                    .automationTag(data.automationPrefix + "section_title"),
                textType = TextType.Header.Title3Bold,
                text = stringResource(id = R.string.profile_fb_dashboard_transactions_title),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The "see all" link exists only when there is a transaction, so the empty state
            // offers no route to the list.
            if (data.lastTransaction != null) {
                Row(
                    modifier = Modifier
                        .clickable {
                            // The boolean separates this entry point (true) from the card tap
                            // (false); what each value changes is decided by the listener.
                            dashboardListener.onViewTransactions(true)
                        }
                        .padding(start = AeroSpacings.aero_space_sm)
                        .padding(vertical = AeroSpacings.aero_space_xs)
                        .automationTag(data.automationPrefix + "view_all"),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    AppText(
                        textType = TextType.Body.Body1Medium,
                        color = TrinityTheme.colors.brandPrimary,
                        text = stringResource(id = R.string.profile_fb_dashboard_transactions_see_all)
                    )
                    AppIcon(
                        modifier = Modifier
                            .padding(start = AeroSpacings.aero_space_xs),
                        drawableRes = R.drawable.icon_chevron_right,
                        tint = TrinityTheme.colors.brandPrimary
                    )
                }
            }
        }
        // Vertical gap between the header and the card; an asset-size dimension is used as the
        // spacing value.
        Spacer(Modifier.height(AeroDimensions.aero_asset_size_xs))
        // The card is clickable only when a transaction exists. The shimmer modifier is still
        // chained while isLoading is true, so the click handler is not removed during loading.
        AppCard(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (data.lastTransaction != null) {
                        Modifier.clickable {
                            dashboardListener.onViewTransactions(false)
                        }
                    } else {
                        // A bare Modifier is the identity for then(), so the empty card gets no
                        // click handling or ripple.
                        Modifier
                    }
                )
                .shimmer(data.isLoading, RoundedCornerShape(2.dp))
                .automationTag(data.automationPrefix + "card_content")
        ) {
            Column(
                modifier = Modifier
                    .padding(AeroSpacings.aero_space_md),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // lastTransaction is smart-cast to non-null for TransactionCard below, which only
                // compiles while that property stays a stable val.
                if (data.lastTransaction != null) {
                    TransactionCard(
                        modifier = Modifier
                            .padding(bottom = AeroSpacings.aero_space_md),
                        transaction = data.lastTransaction,
                        automationPrefix = data.automationPrefix
                    )
                } else {
                    EmptyTransactions(data.automationPrefix)
                }
                // The claim button appears in both the filled and the empty state, always under
                // the content above it.
                AppButton(
                    modifier = Modifier.automationTag(data.automationPrefix + "claim_button"),
                    title = stringResource(id = R.string.profile_fb_dashboard_transactions_claim_button),
                    onClick = {
                        dashboardListener.onMilesClaimClick()
                    },
                    appButtonStyle = AppButtonStyle.TERTIARY
                )
            }
        }
    }
}

/**
 * Emits three children straight into the caller's layout with no wrapping Column. It relies on
 * being called inside the centred Column of the card, and the centre alignment of its texts comes
 * from that parent.
 */
@Composable
private fun EmptyTransactions(automationPrefix: String) {
    // contentDescription is null, so accessibility services treat the illustration as decorative.
    Image(
        modifier = Modifier
            .padding(bottom = AeroSpacings.aero_space_md)
            .automationTag(automationPrefix + "empty_transaction_image"),
        painter = painterResource(R.drawable.dashboard_miles),
        contentDescription = null
    )
    AppText(
        modifier = Modifier
            .padding(bottom = AeroSpacings.aero_space_xs)
            .automationTag(automationPrefix + "empty_transaction_title"),
        textType = TextType.Body.Body1Medium,
        text = stringResource(id = R.string.profile_fb_dashboard_transactions_empty_title),
        textAlign = TextAlign.Center
    )
    AppText(
        modifier = Modifier
            .padding(bottom = AeroSpacings.aero_space_md)
            .automationTag(automationPrefix + "empty_transaction_text"),
        text = stringResource(id = R.string.profile_fb_dashboard_transactions_empty_description),
        textAlign = TextAlign.Center
    )
}

/**
 * Lays out one transaction as an icon, a middle column that takes the remaining width (label,
 * date, optional total label, miles and XP, optional ultimate XP) and an optional trailing
 * chevron. Missing miles show as zero, while missing XP or ultimate XP hide their line.
 */
@Composable
fun TransactionCard(
    modifier: Modifier = Modifier,
    transaction: DashboardTransaction,
    automationPrefix: String,
    showXpUltimate: Boolean = false,
    showChevron: Boolean = true,
    showTotalLabel: Boolean = false
) {
    // The date formatter is resolved from Koin inside the composable, so a Koin context must be
    // available wherever this card is composed.
    val dateFormatter = koinInject<AppDateFormatter>()
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_3xs),
        verticalAlignment = Alignment.Top
    ) {
        // The icon has no size modifier, so its width comes from the loaded image and squeezes the
        // weighted middle column.
        TransactionCardIcon(transaction = transaction, automationPrefix = automationPrefix)
        Column(
            modifier = Modifier
                .padding(horizontal = AeroSpacings.aero_space_md)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null label becomes an empty string, which keeps the row height stable instead of
            // dropping the line.
            AppText(
                modifier = Modifier.automationTag(automationPrefix + "transaction_description"),
                textType = TextType.Body.Body1Medium,
                text = transaction.label.orEmpty()
            )
            AppText(
                modifier = Modifier.automationTag(automationPrefix + "transaction_date"),
                textType = TextType.Body.Body2,
                text = dateFormatter.formatToAppDateFormat(Date(transaction.date)),
                color = TrinityTheme.colors.tertiaryText
            )
            if (showTotalLabel) {
                AppText(
                    modifier = Modifier.automationTag(automationPrefix + "transaction_total_label"),
                    textType = TextType.Body.Body2,
                    text = stringResource(id = R.string.profile_fb_dashboard_transaction_total),
                    color = TrinityTheme.colors.tertiaryText
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // A null milesAmount is shown as zero, for example null becomes 0 and then
                // whatever formatDashboardPoints produces for 0. The weight pushes the XP text to
                // the row's end.
                AppText(
                    modifier = Modifier
                        .weight(1f)
                        .automationTag(automationPrefix + "transaction_miles_balance"),
                    textType = TextType.Body.Body1Medium,
                    text = stringResource(
                        R.string.profile_fb_dashboard_transactions_miles,
                        (transaction.milesAmount ?: 0).formatDashboardPoints()
                    ),
                    color = TrinityTheme.colors.brandPrimary
                )
                // XP appears only when the amount is non-null; the smart cast lets the value be
                // formatted below without a null check.
                if (transaction.xpTierAmount != null) {
                    AppText(
                        modifier = Modifier.automationTag(automationPrefix + "transaction_xp"),
                        textType = TextType.Body.Body2,
                        text = stringResource(
                            R.string.profile_fb_dashboard_transactions_xp,
                            transaction.xpTierAmount.formatDashboardPoints()
                        ),
                        color = TrinityTheme.colors.brandPrimary
                    )
                }
            }
            // Ultimate XP needs both the caller's flag and a non-null amount. It sits end-aligned
            // on its own line under the miles row.
            if (showXpUltimate && transaction.xpUltimateAmount != null) {
                AppText(
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(top = AeroSpacings.aero_space_xs)
                        .automationTag(automationPrefix + "transaction_uxp"),
                    textType = TextType.Body.Body2,
                    text = stringResource(
                        R.string.profile_fb_dashboard_transactions_uxp,
                        transaction.xpUltimateAmount.formatDashboardPoints()
                    ),
                    color = TrinityTheme.colors.brandPrimary
                )
            }
        }
        // The chevron is centred vertically against the whole row, while the other children stay
        // top-aligned.
        if (showChevron) {
            AppIcon(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .automationTag(automationPrefix + "transaction_chevron"),
                drawableRes = R.drawable.icon_chevron_right,
                tint = TrinityTheme.colors.tertiaryText
            )
        }
    }
}

/**
 * Loads the icon asynchronously from iconURL with Coil and tints every pixel with the primary text
 * colour. The source image is drawn as a single-colour shape whatever its own colours are.
 */
@Composable
private fun TransactionCardIcon(
    modifier: Modifier = Modifier,
    transaction: DashboardTransaction,
    automationPrefix: String
) {
    AsyncImage(
        modifier = modifier
            .automationTag(automationPrefix + "transaction_icon"),
        model = transaction.iconURL,
        colorFilter = ColorFilter.tint(TrinityTheme.colors.primaryText),
        contentDescription = null
    )
}

/**
 * A fixed 180dp card with shimmer always on and no content, used as a placeholder while
 * transactions load.
 */
@Composable
fun TransactionShimmerCard(automationPrefix: String) {
    AppCard(
        modifier = Modifier
            .fillMaxWidth()
            .height(180.dp)
            .automationTag(automationPrefix + "shimmering")
            .shimmer(true, RoundedCornerShape(2.dp))
    ) {}
}
