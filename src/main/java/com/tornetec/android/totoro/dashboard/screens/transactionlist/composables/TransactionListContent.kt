/*
 * Renders the transaction list screen: a gradient header with balances that count up, a fixed
 * information notice, and a list of transaction cards, plus a bottom sheet that shows one
 * transaction's details. TransactionListContent collects the view model's flow. Once a value
 * arrives, it chooses between an error view, a refresh banner, three placeholder cards and the
 * real cards. MilesBalanceCard, DisclaimerCard and TransactionCard are the list's items, and
 * TransactionCard draws its tile through TransactionCardIcon. Tapping a card's details link first
 * stores that transaction in local state and then opens the sheet, which reads that state to fill
 * itself. Pull-to-refresh and the error view's retry both call the view model's refreshData.
 */
package com.tornetec.android.totoro.dashboard.screens.transactionlist.composables

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.flyingblue.entity.TierLevel
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppPullRefreshIndicator
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clearSemantics
import com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards.RefreshNotification
import com.tornetec.android.totoro.dashboard.screens.transactionlist.TransactionListViewModel
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.DashboardTransaction
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.isMilesOnly
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.showDetailCta
import com.tornetec.android.totoro.dashboard.util.helpers.getGradientColor
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import java.text.DecimalFormat
import java.util.Date
import kotlin.math.roundToInt

/**
 * Shows a non-dismissible information notice built only from resources; it takes no data, so it
 * looks the same in every list state, including while loading.
 */
@Composable
private fun DisclaimerCard(
    modifier: Modifier = Modifier
) {
    NotificationCard(
        severity = Severity.Information,
        modifier = modifier,
        text = stringResource(id = R.string.profile_fb_dashboard_transactions_info_description),
        iconRes = R.drawable.icon_deals,
        isDismissible = false
    )
}

/**
 * Draws the gradient header with the miles, XP and UXP balances. Each of the three blocks appears
 * only when its value is non-null, and each figure counts up from zero on its own timer. The miles
 * block also lists the validity strings under the amount.
 */
@Composable
private fun MilesBalanceCard(
    tierLevel: TierLevel?,
    isHippocampe: Boolean,
    milesAmount: Int?,
    milesValidityList: List<String>,
    xpBalance: Int?,
    uxpBalance: Int?
) {
    // The gradient depends on the tier level and on whether the member is Hippocampe.
    val (startColor, endColor) = getGradientColor(tierLevel, isHippocampe)
    // When all three balances are null, nothing is emitted at all, not even the gradient column.
    // The list still keeps this as its first item, but the item has no content.
    if (milesAmount != null || xpBalance != null || uxpBalance != null) {
        // One spoken summary is built for the whole header, and the branch depends on which values
        // are present. For miles 12000, xp 80 and uxp null, the first branch fails on uxp and the
        // second matches, so the miles-and-XP string gets 12000 and 80. Every branch needs
        // milesAmount, so with miles null and xp 80 the else branch gives an empty description.
        val a11ySemantics = when {
            milesAmount != null && xpBalance != null && uxpBalance != null -> stringResource(
                id = R.string.a11y_fbdashboard_activity_miles_xp_uxp_counter,
                milesAmount, xpBalance, uxpBalance
            )
            milesAmount != null && xpBalance != null -> stringResource(
                id = R.string.a11y_fbdashboard_activity_miles_xp_counter,
                milesAmount, xpBalance
            )
            milesAmount != null && uxpBalance != null -> stringResource(
                id = R.string.a11y_fbdashboard_activity_miles_uxp_counter,
                milesAmount, uxpBalance
            )
            milesAmount != null -> stringResource(
                id = R.string.a11y_fbdashboard_miles_amount,
                milesAmount
            )
            else -> ""
        }
        // mergeDescendants makes the column a single accessibility node whose description is the
        // summary above. The inner number and label texts are marked with clearSemantics.
        Column(
            modifier = Modifier
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            startColor,
                            endColor
                        )
                    )
                )
                .padding(AeroPaddings.padding24)
                .semantics(mergeDescendants = true) {
                    contentDescription = a11ySemantics
                }
        ) {
            // The miles block has a label, then the amount with its unit on one row, then one line
            // per validity entry.
            if (milesAmount != null) {
                // The done flag is saveable, so it survives configuration changes and state
                // restoration, while the Animatable is only remembered and starts again at zero.
                // After a rotation, the full amount is therefore shown at once instead of counting
                // up a second time.
                var milesAnimationDone by rememberSaveable { mutableStateOf(false) }
                val animatedMiles = remember { Animatable(0f) }
                // The effect is keyed on the amount and the flag. The first run animates and then
                // sets the flag. That change restarts the effect, which now skips the animation
                // and writes true again, so it settles. A later change of milesAmount also
                // restarts it, but because the flag is already true, the new amount appears
                // without counting.
                LaunchedEffect(key1 = milesAmount, key2 = milesAnimationDone) {
                    // Count up only once; afterwards the final amount is shown directly
                    if (!milesAnimationDone) {
                        // The value is reset to zero so every run counts from nothing. If a key
                        // change or leaving composition cancels the run midway, animateTo throws,
                        // the flag stays false, and the next run starts from zero again.
                        animatedMiles.snapTo(0f)
                        // The visible count takes 1200 ms: a 200 ms delay, then 1000 ms of eased
                        // motion from 0 to the target, for example from 0 to 12000 miles.
                        animatedMiles.animateTo(
                            targetValue = milesAmount.toFloat(),
                            animationSpec = tween(
                                durationMillis = 1000,
                                delayMillis = 200,
                                easing = FastOutSlowInEasing
                            )
                        )
                    }
                    // This is reached only after the animation completes or was skipped; a
                    // cancelled animateTo ends the coroutine before this line.
                    milesAnimationDone = true
                }

                // While counting, the float is rounded for display, so 5999.6 shows as 6000. Once
                // done, the exact Int is shown, so the last frame never depends on rounding.
                val milesAnimatedValue = if (milesAnimationDone) {
                    milesAmount
                } else {
                    animatedMiles.value.roundToInt()
                }

                AppText(
                    modifier = Modifier
                        .automationTag("transactions_list_miles_balance")
                        .clearSemantics(),
                    text = stringResource(R.string.profile_fb_dashboard_transactions_header_label_miles),
                    textType = AeroTextType.Label.MD.Regular
                )
                Row {
                    // The amount and its unit share the first baseline, so the headline-size and
                    // body-size texts line up. DecimalFormat() uses the default locale's grouping,
                    // so 12000 prints as 12,000 in an English locale.
                    AppText(
                        modifier = Modifier
                            .alignBy(FirstBaseline)
                            .automationTag("transactions_list_miles_amount")
                            .clearSemantics(),
                        text = DecimalFormat().format(milesAnimatedValue),
                        textType = AeroTextType.Headline.LG
                    )
                    AppText(
                        modifier = Modifier
                            .alignBy(FirstBaseline)
                            .padding(start = AeroPaddings.paddingAlt24)
                            .automationTag("transactions_list_miles_label")
                            .clearSemantics(),
                        text = stringResource(R.string.profile_fb_dashboard_miles_label),
                        textType = AeroTextType.Body.MD.Bold
                    )
                }
                // Each validity string is shown as given, in the inverse text colour; an empty
                // list adds no lines.
                milesValidityList.forEach { validityLabel ->
                    AppText(
                        modifier = Modifier.automationTag("transactions_list_validity"),
                        text = validityLabel,
                        color = TrinityTheme.aeroColors.text.inverse,
                        textType = AeroTextType.Label.MD.Regular
                    )
                }
                // The gap is added only when an XP or UXP block follows, so a miles-only header
                // ends right after the validity lines.
                if (xpBalance != null || uxpBalance != null) {
                    Spacer(Modifier.height(AeroSpacings.spacing24))
                }
            }
            // FlowRow wraps the XP and UXP columns onto separate lines when they do not fit side
            // by side. With weight(1f) on each, they split the row width when they do fit. Without
            // miles, XP or UXP, this row is emitted empty.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The XP block repeats the miles counting logic with its own saveable flag and
                // Animatable, so each figure starts and finishes independently of the others.
                if (xpBalance != null) {
                    var xpAnimationDone by rememberSaveable { mutableStateOf(false) }
                    val animatedXPBalance = remember {
                        Animatable(0f)
                    }
                    LaunchedEffect(key1 = xpBalance, key2 = xpAnimationDone) {
                        if (!xpAnimationDone) {
                            animatedXPBalance.snapTo(0f)
                            animatedXPBalance.animateTo(
                                targetValue = xpBalance.toFloat(),
                                animationSpec = tween(
                                    durationMillis = 1000,
                                    delayMillis = 200,
                                    easing = FastOutSlowInEasing
                                )
                            )
                        }
                        xpAnimationDone = true
                    }

                    val xPAnimatedValue = if (xpAnimationDone) {
                        xpBalance
                    } else {
                        animatedXPBalance.value.roundToInt()
                    }
                    Column(
                        modifier = Modifier
                            .weight(1f)
                    ) {
                        AppText(
                            modifier = Modifier
                                .automationTag("transactions_list_xp_balance")
                                .clearSemantics(),
                            text = stringResource(R.string.profile_fb_dashboard_transactions_header_label_xp),
                            textType = AeroTextType.Label.MD.Regular
                        )
                        Row {
                            // Unlike the miles amount, the XP figure is printed with toString, so
                            // 1500 appears without grouping separators.
                            AppText(
                                modifier = Modifier
                                    .alignBy(FirstBaseline)
                                    .automationTag("transactions_list_xp_amount")
                                    .clearSemantics(),
                                text = xPAnimatedValue.toString(),
                                textType = AeroTextType.Headline.LG
                            )
                            AppText(
                                modifier = Modifier
                                    .alignBy(FirstBaseline)
                                    .padding(start = AeroPaddings.paddingAlt16)
                                    .automationTag("transactions_list_xp_label")
                                    .clearSemantics(),
                                text = stringResource(R.string.profile_fb_dashboard_xp_label),
                                textType = AeroTextType.Body.MD.Bold
                            )
                        }
                    }
                }
                // The UXP block mirrors the XP one. Its extra start padding keeps it apart from
                // the XP column when both share one row.
                if (uxpBalance != null) {
                    var uxpAnimationDone by rememberSaveable { mutableStateOf(false) }
                    val animatedUXPBalance = remember {
                        Animatable(0f)
                    }
                    LaunchedEffect(key1 = uxpBalance, key2 = uxpAnimationDone) {
                        if (!uxpAnimationDone) {
                            animatedUXPBalance.snapTo(0f)
                            animatedUXPBalance.animateTo(
                                targetValue = uxpBalance.toFloat(),
                                animationSpec = tween(
                                    durationMillis = 1000,
                                    delayMillis = 200,
                                    easing = FastOutSlowInEasing
                                )
                            )
                        }
                        uxpAnimationDone = true
                    }

                    val uxPAnimatedValue = if (uxpAnimationDone) {
                        uxpBalance
                    } else {
                        animatedUXPBalance.value.roundToInt()
                    }
                    Column(
                        modifier = Modifier
                            .padding(start = AeroPaddings.paddingAlt24)
                            .weight(1f)
                    ) {
                        AppText(
                            modifier = Modifier
                                .automationTag("transactions_list_uxp_balance")
                                .clearSemantics(),
                            text = stringResource(R.string.profile_fb_dashboard_transactions_header_label_uxp),
                            textType = AeroTextType.Label.MD.Regular
                        )
                        Row {
                            AppText(
                                modifier = Modifier
                                    .alignBy(FirstBaseline)
                                    .automationTag("transactions_list_uxp_amount")
                                    .clearSemantics(),
                                text = uxPAnimatedValue.toString(),
                                textType = AeroTextType.Headline.LG
                            )
                            AppText(
                                modifier = Modifier
                                    .alignBy(FirstBaseline)
                                    .padding(start = AeroPaddings.paddingAlt16)
                                    .automationTag("transactions_list_uxp_label")
                                    .clearSemantics(),
                                text = stringResource(R.string.profile_fb_dashboard_uxp_label),
                                textType = AeroTextType.Body.MD.Bold
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one transaction card, or a shimmering placeholder when transaction is null and isLoggedIn
 * is true, as the list passes while loading. Here isLoggedIn acts as the placeholder switch: it
 * turns on every shimmer, replaces the icon with an empty box and hides the details link.
 * detailsLabelIdRes chooses the heading above the earnings line, and automationPrefix is prepended
 * to every automation tag in the card.
 */
@Composable
fun TransactionCard(
    modifier: Modifier = Modifier,
    transaction: DashboardTransaction?,
    detailsLabelIdRes: Int,
    isLoggedIn: Boolean,
    showDetailsButton: Boolean,
    automationPrefix: String,
    onClickTransactionDetails: ((DashboardTransaction) -> Unit)? = null
) {
    val context = LocalContext.current
    // The formatter is injected through Koin. Date(it.date) reads date as epoch milliseconds. With
    // a null transaction no date is formatted and an empty string is used instead.
    val dateFormatter = koinInject<AppDateFormatter>()
    val formattedDate = transaction?.let {
        dateFormatter.formatDate(Date(it.date))
    } ?: ""
    // remember is keyed on the three amounts, so the earnings text is rebuilt only when one of
    // them changes, and derivedStateOf wraps the result in a State read through .value. A null
    // result means there is no earnings text; it becomes an empty string wherever text is
    // required.
    val detailsLabel = remember(
        transaction?.milesAmount,
        transaction?.xpTierAmount,
        transaction?.xpUltimateAmount
    ) {
        derivedStateOf {
            buildAccruedText(
                context.resources,
                transaction?.milesAmount,
                transaction?.xpTierAmount,
                transaction?.xpUltimateAmount
            )
        }
    }
    val transactionDescription = transaction?.label ?: ""
    val accruedContentDescription = detailsLabel.value ?: ""
    // One description covers the whole card, with the label, date and earnings passed as format
    // arguments. Missing values go in as empty strings, so a placeholder card's description is the
    // resource text with three empty parts.
    val cardDescription = stringResource(
        R.string.a11y_fbdashboard_activity_card_description,
        transactionDescription,
        formattedDate,
        accruedContentDescription
    )
    AppCard(
        modifier = modifier
            .fillMaxWidth()
            .automationTag("${automationPrefix}card_content"),
        elevationDp = AeroElevations.elevation0
    ) {
        // mergeDescendants turns the card body into one accessibility node that reads
        // cardDescription instead of its separate texts.
        Column(
            modifier = Modifier
                .semantics(mergeDescendants = true) {
                    contentDescription = cardDescription
                }
        ) {
            Row(
                modifier = Modifier.padding(AeroPaddings.padding16),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon tile comes first in a vertically centred row, followed by the label and
                // date column.
                TransactionCardIcon(
                    transaction = transaction,
                    isLoggedIn = isLoggedIn,
                    automationPrefix = automationPrefix
                )
                Column(
                    modifier = Modifier
                        .padding(start = AeroPaddings.paddingAlt24)
                ) {
                    // The label and date always receive their values. On a placeholder card those
                    // values are empty strings, and shimmer with width dimension400 is turned on
                    // only in that case.
                    AppText(
                        modifier = Modifier
                            .shimmer(
                                visible = isLoggedIn,
                                width = AeroDimensions.dimension400
                            )
                            .automationTag("${automationPrefix}transaction_description")
                            .clearSemantics(),
                        text = transaction?.label ?: "",
                        textType = AeroTextType.Headline.XS
                    )
                    AppText(
                        modifier = Modifier
                            .shimmer(
                                visible = isLoggedIn,
                                width = AeroDimensions.dimension400
                            )
                            .automationTag("${automationPrefix}transaction_date")
                            .clearSemantics(),
                        text = formattedDate,
                        color = TrinityTheme.aeroColors.text.secondary,
                        textType = AeroTextType.Body.SM.Regular
                    )
                }
            }
            // The earnings section appears when there is earnings text or the card is a
            // placeholder. A real card whose earnings text is null ends after the header row, with
            // no divider.
            if (detailsLabel.value != null || isLoggedIn) {
                AppDivider()
                FlowRow(
                    modifier = Modifier.padding(AeroPaddings.padding16),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                    ) {
                        // The heading resource comes from the caller. The list passes the
                        // miles-only label for transactions where isMilesOnly is true, and the
                        // general earnings label otherwise, including for placeholders.
                        val detailsLabelText = stringResource(id = detailsLabelIdRes)
                        AppText(
                            modifier = Modifier
                                .shimmer(
                                    visible = isLoggedIn,
                                    width = AeroDimensions.dimension400
                                )
                                .automationTag("${automationPrefix}transaction_earnings_title")
                                .clearSemantics(),
                            text = detailsLabelText,
                            textType = AeroTextType.Body.MD.Bold
                        )
                        AppText(
                            modifier = Modifier
                                .shimmer(
                                    visible = isLoggedIn,
                                    width = AeroDimensions.dimension400
                                )
                                .automationTag("${automationPrefix}transaction_earnings_value")
                                .clearSemantics(),
                            text = detailsLabel.value ?: "",
                            color = TrinityTheme.aeroColors.text.secondary,
                            textType = AeroTextType.Body.SM.Regular
                        )
                    }
                    // The details link appears only on real cards whose caller asks for it; the
                    // list derives showDetailsButton from showDetailCta.
                    if (!isLoggedIn && showDetailsButton) {
                        val detailsHint = stringResource(R.string.a11y_fbdashboard_activity_card_details_cta_hint)
                        AppText(
                            modifier = Modifier
                                .clickable {
                                    if (transaction != null) {
                                        onClickTransactionDetails?.invoke(transaction)
                                    }
                                }
                                .padding(start = AeroPaddings.padding48)
                                .padding(vertical = AeroPaddings.paddingAlt24)
                                .automationTag("${automationPrefix}transaction_details")
                                .semantics {
                                    // The spoken text is the hint resource, not the visible link
                                    // label.
                                    contentDescription = detailsHint
                                },
                            text = stringResource(R.string.profile_fb_dashboard_transactions_details_button),
                            underline = true,
                            color = TrinityTheme.aeroColors.text.link
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws the rounded icon tile. On a placeholder, the tile holds an empty box of dimension24 so it
 * keeps its size under the shimmer. Otherwise, Coil's AsyncImage loads iconURL, and the tint
 * recolours the loaded image with the primary icon colour. On a real card with a null transaction
 * the tile is drawn empty. The image has no content description; the card's merged description
 * names the transaction.
 */
@Composable
private fun TransactionCardIcon(
    modifier: Modifier = Modifier,
    transaction: DashboardTransaction?,
    isLoggedIn: Boolean,
    automationPrefix: String
) {
    Surface(
        modifier = modifier
            .shimmer(visible = isLoggedIn),
        shape = RoundedCornerShape(AeroRadius.radius8),
        color = TrinityTheme.aeroColors.surface.secondary
    ) {
        Box(
            modifier = Modifier
                .padding(AeroPaddings.padding48)
        ) {
            if (isLoggedIn) {
                Box(modifier = Modifier.size(AeroDimensions.dimension24))
            } else {
                transaction?.let { transaction ->
                    AsyncImage(
                        model = transaction.iconURL,
                        contentDescription = null,
                        modifier = modifier
                            .automationTag("${automationPrefix}transaction_icon"),
                        colorFilter = ColorFilter.tint(
                            color = TrinityTheme.aeroColors.icon.primary
                        )
                    )
                }
            }
        }
    }
}

/**
 * Screen entry point. It connects the view model's transaction flow, refresh state and analytics
 * calls to the layout, and it owns the bottom sheet and the selected transaction. The app bar's
 * navigation click is forwarded to the supplied OnBackPressedDispatcher.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TransactionListContent(
    viewModel: TransactionListViewModel,
    onBackPressedDispatcher: OnBackPressedDispatcher
) {
    // The value starts as null and the flow is collected only while the lifecycle is at least
    // STARTED. Until the first value arrives, the scaffold body stays empty.
    val tierListState = viewModel.transactionsFlow.collectAsStateWithLifecycle(initialValue = null)

    // Holds the transaction shown in the sheet. It is plainly remembered, so it is lost on
    // configuration change. It is set before the sheet opens and never cleared, so the sheet keeps
    // its last content while it hides.
    var selectedTransaction by remember { mutableStateOf<DashboardTransaction?>(null) }
    // skipHalfExpanded makes show() go straight from Hidden to Expanded, the value the analytics
    // effect below waits for.
    val modalSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    val composableScope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    // refreshing is read from the view model on every recomposition, and a completed pull calls
    // refreshData.
    val pullRefreshState =
        rememberPullRefreshState(viewModel.refreshing, { viewModel.refreshData() })

    // Screen tracking is handed to ComposeAnalytics, with trackScreenEvents as the callback it
    // runs.
    ComposeAnalytics.userLandsOnScreen {
        viewModel.trackScreenEvents()
    }

    // The effect restarts whenever the sheet's settled value changes. Both tracking calls run each
    // time it becomes Expanded, so each opening is tracked once and hiding tracks nothing.
    LaunchedEffect(key1 = modalSheetState.currentValue) {
        if (modalSheetState.currentValue == ModalBottomSheetValue.Expanded) {
            viewModel.trackTransactionsEvent()
            viewModel.trackGtmEvent()
        }
    }

    AppTheme {
        AppScaffold(
            topBar = {
                TrinityAppBar(
                    title = stringResource(id = R.string.profile_fb_dashboard_transactions_title),
                    titleContentDescription = stringResource(id = R.string.a11y_fbdashboard_acitivity_header_title),
                    lazyListState = listState,
                    onNavigationClick = { onBackPressedDispatcher.onBackPressed() }
                )
            }
        ) {
            // Nothing is drawn below the app bar until the flow emits a non-null value.
            tierListState.value?.let { tierList ->
                Column(
                    modifier = Modifier
                ) {
                    // With an error and cached transactions, a refresh banner sits above the list.
                    // With an error and no transactions, the error view takes the list's place,
                    // and its retry calls refreshData.
                    if (viewModel.hasError) {
                        if (tierList.transactions.isNotEmpty()) {
                            RefreshNotification("transactions_list_")
                        } else {
                            TransactionListErrorContent(viewModel) {
                                viewModel.refreshData()
                            }
                        }
                    }
                    // The list shows when there is no error, or when there is data to show despite
                    // one. For example, hasError true with 5 transactions gives the banner plus
                    // the list, while hasError true with 0 transactions leaves only the error
                    // view.
                    if (viewModel.hasError.not() || tierList.transactions.isNotEmpty()) {
                        Box(
                            modifier = Modifier
                        ) {
                            // pullRefresh is attached to the list, so pulling at its top drives
                            // pullRefreshState. listState is shared with the app bar above.
                            LazyColumn(
                                modifier = Modifier
                                    .pullRefresh(pullRefreshState)
                                    .background(
                                        color = TrinityTheme.aeroColors.background.primary
                                    ),
                                state = listState,
                                contentPadding = PaddingValues(bottom = AeroPaddings.padding16),
                                verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16)
                            ) {
                                // The header and the notice are always the first two items, also
                                // while the transactions are loading.
                                item {
                                    MilesBalanceCard(
                                        tierLevel = tierList.tierLevel,
                                        isHippocampe = tierList.isHippocampe,
                                        milesAmount = tierList.milesAmount,
                                        milesValidityList = tierList.milesValidities,
                                        xpBalance = tierList.xpAmount,
                                        uxpBalance = tierList.uxpAmount
                                    )
                                }
                                item {
                                    DisclaimerCard()
                                }
                                // While loading, three placeholder cards stand in for the
                                // transactions. Their empty callback and hidden link mean they can
                                // never open the sheet.
                                if (tierList.isLoading) {
                                    items(3) {
                                        TransactionCard(
                                            transaction = null,
                                            detailsLabelIdRes = R.string.profile_fb_dashboard_transactions_earnings_em_label,
                                            isLoggedIn = true,
                                            showDetailsButton = false,
                                            onClickTransactionDetails = { },
                                            automationPrefix = "transactions_list_shimmer_"
                                        )
                                    }
                                } else {
                                    // The safe calls with == true treat a null element as neither
                                    // miles only nor offering a details link. Such an element
                                    // renders as a real card with empty texts.
                                    itemsIndexed(items = tierList.transactions) { _, transaction ->
                                        TransactionCard(
                                            transaction = transaction,
                                            detailsLabelIdRes = if (transaction?.isMilesOnly() == true) {
                                                R.string.profile_fb_dashboard_transactions_earnings_miles_label
                                            } else {
                                                R.string.profile_fb_dashboard_transactions_earnings_em_label
                                            },
                                            isLoggedIn = false,
                                            showDetailsButton = transaction?.showDetailCta() == true,
                                            onClickTransactionDetails = {
                                                selectedTransaction = transaction
                                                composableScope.launch {
                                                    modalSheetState.show()
                                                }
                                            },
                                            automationPrefix = "transactions_list_card_"
                                        )
                                    }
                                }
                            }

                            // The sheet sits in the same Box as the list, and its body stays empty
                            // until a transaction is selected. isLoading is fixed to false; the
                            // detail view receives the transaction object that is already held.
                            AppBottomSheet(
                                sheetState = modalSheetState,
                                title = stringResource(id = R.string.profile_fb_dashboard_transaction_title)
                            ) {
                                selectedTransaction?.let { transaction ->
                                    TransactionDetailContent(
                                        transaction = transaction,
                                        isLoading = false
                                    )
                                }
                            }
                            // The indicator is emitted last in the Box, so it draws over the list
                            // at the top centre. It takes the state as a lambda and reads the same
                            // pullRefreshState the list drives.
                            AppPullRefreshIndicator(
                                modifier = Modifier.align(Alignment.TopCenter),
                                refreshing = viewModel.refreshing,
                                state = { pullRefreshState }
                            )
                        }
                    }
                }
            }
        }
    }
}
