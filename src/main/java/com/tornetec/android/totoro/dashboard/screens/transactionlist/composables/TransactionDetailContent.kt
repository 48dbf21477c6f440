/*
 * Renders a scrollable detail sheet for one transaction: a header with its label, date and total
 * earned, followed by a vertical timeline with one card per detail entry. TransactionDetailContent
 * hands the whole transaction to TransactionSummary and each Detail to TransactionDetailInfo.
 * While the page loads, it draws a single placeholder entry with a null detail so the shimmer
 * shows. The header and the entries both build their earnings line through buildAccruedText, which
 * combines up to three optional amounts into one localized label, or returns null when none is
 * present. Dates are formatted by an AppDateFormatter obtained through Koin injection.
 */
package com.tornetec.android.totoro.dashboard.screens.transactionlist.composables

import android.content.Context
import android.content.res.Resources
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.flyingblue.entity.Detail
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmerBox
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.accessibilityClickOnly
import com.garneren.mobile.android.ui.base.compose.util.clearSemantics
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.DashboardTransaction
import com.tornetec.android.totoro.dashboard.util.extensions.formatSigned
import org.koin.compose.koinInject
import java.util.Date

/**
 * This composable represents the details of a transaction.
 *
 * @param transaction is the transaction to display.
 * @param isLoading is the state of the page, if it's loading or not.
 */
@Composable
fun TransactionDetailContent(
    transaction: DashboardTransaction,
    isLoading: Boolean
) {
    Column(modifier = Modifier
        .verticalScroll(rememberScrollState())
        .padding(AeroPaddings.padding16)) {
        // The header always gets isLoading = false, so it never shimmers and shows the
        // transaction's own fields even while the detail list is still loading.
        TransactionSummary(
            transaction = transaction,
            textId = R.string.profile_fb_dashboard_transaction_details_maindetail_total,
            isLoading = false,
            automationFlag = "transaction_detail_"
        )
        Column {
            if (isLoading) {
                // The loading placeholder passes index 0 and isLast = true, so its lower connector
                // takes the background colour and the timeline visibly ends at this single entry.
                TransactionDetailInfo(null, 0, true)
            } else {
                // When details is null, no entries are drawn. isLast compares each index with
                // lastIndex, so with three details only index 2 gets the background-coloured lower
                // segment.
                transaction.details?.forEachIndexed { index, detail ->
                    TransactionDetailInfo(detail, index, index == transaction.details.lastIndex)
                }
            }
        }
    }

}

/**
 * The transaction's header in the details sheet: its description and date, then the total it
 * earned under the [textId] title (the title is left out when nothing was earned).
 */
@Composable
private fun TransactionSummary(
    transaction: DashboardTransaction,
    textId: Int,
    isLoading: Boolean,
    automationFlag: String
) {
    val context: Context = LocalContext.current
    val appDateFormatter = koinInject<AppDateFormatter>()
    // Keyed on the transaction, so the label is rebuilt only when a different transaction arrives.
    // A null result means miles, XP and UXP are all absent, and the whole total block below is
    // then skipped.
    val accrued = remember(transaction) {
        buildAccruedText(
            context.resources,
            transaction.milesAmount,
            transaction.xpTierAmount,
            transaction.xpUltimateAmount
        )
    }
    Column(modifier = Modifier.padding(bottom = AeroPaddings.padding16)) {
        AppText(
            modifier = Modifier
                .shimmerBox(isLoading, cornerRadius = AeroRadius.radius4)
                .automationTag("${automationFlag}description"),
            textType = AeroTextType.Headline.XS,
            text = transaction.label.orEmpty()
        )
        // The transaction's date value is passed to java.util.Date, which reads it as milliseconds
        // since the epoch, before the injected formatter turns it into display text.
        AppText(
            modifier = Modifier
                .shimmerBox(isLoading, cornerRadius = AeroRadius.radius4)
                .automationTag("${automationFlag}date"),
            textType = AeroTextType.Body.SM.Regular,
            text = appDateFormatter.formatDate(Date(transaction.date)),
            color = TrinityTheme.aeroColors.text.secondary
        )
        // Unlike the detail cards, the header draws no placeholder for the total: it appears only
        // when at least one amount exists.
        if (accrued != null) {
            Spacer(modifier = Modifier.height(AeroPaddings.padding16))
            AppText(
                modifier = Modifier.automationTag("${automationFlag}total_title"),
                textType = AeroTextType.Body.MD.Bold,
                text = stringResource(textId)
            )
            AppText(
                modifier = Modifier.automationTag("${automationFlag}total_values"),
                textType = AeroTextType.Body.SM.Regular,
                text = accrued,
                color = TrinityTheme.aeroColors.text.secondary
            )
        }
    }
}

/**
 * Private transaction detail information method.
 *
 * Compose and display a detail of the transaction as an entry of the timeline with its card.
 *
 * @param detail object to show in the composable, null while loading in order to activate the shimmer effect.
 * @param index index is to know which item we are dealing with
 * @param isLast to know if we are composing the last item, used to change the color of its lower divider.
 */
@Composable
private fun TransactionDetailInfo(
    detail: Detail?,
    index: Int,
    isLast: Boolean,
) {
    val context: Context = LocalContext.current
    val appDateFormatter = koinInject<AppDateFormatter>()
    // A null detail is what marks an entry as a loading placeholder, and every shimmerBox in the
    // card reads this flag.
    val isLoading by remember(detail) {
        derivedStateOf { detail == null }
    }
    // The detail's amount field is the value formatted as the date here. When it is absent, the
    // text becomes an empty string, which is what the shimmer covers while loading.
    val date by remember(detail?.amount) {
        derivedStateOf {
            detail?.amount?.let { appDateFormatter.formatDate(Date(it)) }.orEmpty()
        }
    }
    // Keyed on the three inputs, so the label is rebuilt whenever any of them changes. For a
    // loading entry all three are null, which makes accrued null.
    val accrued by remember(detail?.count, detail?.priority, detail?.eliteLevel) {
        derivedStateOf {
            buildAccruedText(
                resources = context.resources,
                count = detail?.count,
                priority = detail?.priority,
                eliteLevel = detail?.eliteLevel
            )
        }
    }

    // Description, date and earnings are merged into one spoken description for the whole card.
    // Missing parts become empty strings. The inner texts call clearSemantics so their content is
    // not read a second time.
    val contentDescription = stringResource(
        R.string.a11y_fbdashboard_activity_transaction_details_description,
        detail?.description ?: "", date, accrued ?: "")

    // IntrinsicSize.Max makes the row as tall as its tallest child, the card. This lets the
    // connector column's fillMaxHeight stretch the timeline line to the card's full height.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Max)
            .fillMaxWidth()
    ) {
        // The fixed 16-unit top segment lines up with the card's 16-unit top padding. The two
        // weight(1f) segments then split the remaining height equally above and below the icon.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .width(AeroSpacings.spacing64), horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val transactionEventBackgroundColor = TrinityTheme.aeroColors.border.secondary
            AppDivider(
                modifier = Modifier.height(AeroDimensions.dimension16),
                thickness = AeroDimensions.dimension4,
                color = transactionEventBackgroundColor
            )
            AppDivider(
                modifier = Modifier.weight(1f),
                thickness = AeroDimensions.dimension4,
                color = TrinityTheme.aeroColors.border.secondary
            )
            AppIcon(resId = R.drawable.transaction_event)
            // On the last entry, the segment below the icon is painted in the background colour,
            // so the line appears to stop at the icon instead of running on to the bottom.
            val transactionDividerBackgroundColor =
                if (isLast) TrinityTheme.aeroColors.background.primary else TrinityTheme.aeroColors.border.secondary
            AppDivider(
                modifier = Modifier.weight(1f),
                thickness = AeroDimensions.dimension4,
                color = transactionDividerBackgroundColor
            )
        }
        // The top padding matches the fixed upper connector segment, so the card starts where the
        // icon column's flexible part begins. accessibilityClickOnly together with the merged
        // description exposes the card as one element.
        AppCard(
            modifier = Modifier
                .padding(top = AeroPaddings.padding16)
                .semantics { this.contentDescription = contentDescription }
                .accessibilityClickOnly(),
            elevationDp = AeroElevations.elevation2
        ) {
            Column(modifier = Modifier.padding(AeroPaddings.padding16)) {
                AppText(
                    modifier = Modifier
                        .shimmerBox(isLoading, cornerRadius = AeroRadius.radius4)
                        .automationTag("transaction_detail_description_$index")
                        .clearSemantics(),
                    textType = AeroTextType.Headline.XS,
                    text = detail?.description ?: ""
                )
                AppText(
                    modifier = Modifier
                        .shimmerBox(isLoading, cornerRadius = AeroRadius.radius4)
                        .automationTag("transaction_detail_date_$index")
                        .clearSemantics(),
                    textType = AeroTextType.Body.SM.Regular,
                    text = date,
                    color = TrinityTheme.aeroColors.text.secondary
                )
                Spacer(modifier = Modifier.height(AeroPaddings.padding24))
                // During loading, accrued is null, yet the earn block is still drawn under shimmer
                // so the placeholder card has the same shape as a loaded one. A loaded detail with
                // no amounts omits the block entirely.
                if (accrued != null || isLoading) {
                    AppText(
                        modifier = Modifier
                            .shimmerBox(isLoading, cornerRadius = AeroRadius.radius4)
                            .automationTag("transaction_detail_earn_title_$index")
                            .clearSemantics(),
                        textType = AeroTextType.Body.MD.Bold,
                        text = stringResource(R.string.profile_fb_dashboard_transaction_details_subdetail_total)
                    )
                    AppText(
                        modifier = Modifier
                            .shimmerBox(isLoading, cornerRadius = AeroRadius.radius4)
                            .automationTag("transaction_detail_earn_values_$index")
                            .clearSemantics(),
                        textType = AeroTextType.Body.SM.Regular,
                        text = accrued ?: "",
                        color = TrinityTheme.aeroColors.text.secondary
                    )
                }
            }
        }
    }

}

/**
 * Builds the accrued label from the miles, XP and UXP values that are present, or null when none is.
 */
fun buildAccruedText(
    resources: Resources,
    count: Int?,
    priority: Int?,
    eliteLevel: Int?
): String? {
    // listOfNotNull drops absent amounts, so the order is always miles, then XP, then UXP. For
    // example, count = 100, priority = null and eliteLevel = 5 yield two elements: the miles text
    // and the UXP text.
    val elements = listOfNotNull(
        count?.let {
            resources.getString(R.string.profile_fb_dashboard_transactions_miles, it.formatSigned())
        },
        priority?.let {
            resources.getString(R.string.profile_fb_dashboard_transactions_xp, it.formatSigned())
        },
        eliteLevel?.let {
            resources.getString(R.string.profile_fb_dashboard_transactions_uxp, it.formatSigned())
        }
    )

    // The list size picks the template with that many placeholders, and the spread passes the
    // elements as its format arguments. In the example above, size 2 selects the two-element
    // label. An empty list falls through to null.
    return when (elements.size) {
        1 -> resources.getString(
            R.string.profile_fb_dashboard_transaction_accrued_1element_label,
            *elements.toTypedArray()
        )
        2 -> resources.getString(
            R.string.profile_fb_dashboard_transaction_accrued_2element_label,
            *elements.toTypedArray()
        )
        3 -> resources.getString(
            R.string.profile_fb_dashboard_transaction_accrued_3element_label,
            *elements.toTypedArray()
        )
        else -> null
    }
}
