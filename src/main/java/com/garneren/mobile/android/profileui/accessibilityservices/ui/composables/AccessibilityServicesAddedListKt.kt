/*
 * Renders a pull-to-refresh screen with a subtitle, a withdraw-consent link, an add button and,
 * when categories are given, a lazy list of category cards. AccessibilityServicesAddedListContent
 * hands the categories to populateCategoryList, which builds one HandicapCategoryCard per
 * category. Each card shows its SSRs through HandicapSSRCardSection. That section summarizes an
 * SSR's data sections with the repository's StringProvider and picks an expandable card when there
 * are question rows, or a plain name card otherwise. Every element gets an automation tag built by
 * joining the caller's prefix with codes, names or indexes. Every callback defaults to a no-op.
 */
package com.garneren.mobile.android.profileui.accessibilityservices.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.zIndex

import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapCategory
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapSSR
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.profileui.accessibilityservices.helpers.summarizeQuestionSections
import com.garneren.mobile.android.profileui.accessibilityservices.repositories.AccessibilityServicesRepository
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppPullRefreshIndicator
import com.garneren.mobile.android.ui.base.compose.components.widget.ExpandableCardComponent
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Draws the expanded body of an SSR card: a leading divider, then one label/value block per pair,
 * with a divider between blocks but none after the last. For three pairs that is one leading
 * divider plus dividers after index 0 and 1, three in all. Tags follow prefix + code +
 * "_question_" + index, so prefix "p_", code "A" and index 0 give "p_A_question_0_label".
 */
@Composable
private fun ColumnScope.renderSsrQuestionRows(
    list: List<Pair<String, String>>,
    automationPrefix: String,
    ssr: HandicapSSR,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AppDivider()
        list.forEachIndexed { index, pair ->
            val label = pair.first
            val value = pair.second
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                AppText(
                    text = label,
                    type = AeroTextType.Body.SM.Bold,
                    modifier =
                    Modifier
                        .automationTag(automationPrefix + ssr.code + "_question_" + index + "_label")
                        .padding(vertical = AeroPaddings.padding8)
                        .padding(horizontal = AeroPaddings.padding16),
                )
                AppText(
                    text = value,
                    modifier =
                    Modifier
                        .automationTag(automationPrefix + ssr.code + "_question_" + index + "_value")
                        .padding(bottom = AeroPaddings.padding8)
                        .padding(horizontal = AeroPaddings.padding16),
                )
                // lastIndex is size - 1, so only the final block skips its trailing divider.
                if (index != list.lastIndex) {
                    AppDivider()
                }
            }
        }
    }
}

/**
 * Body of the non-expandable SSR card. A null name shows as empty text, but the tag concatenates
 * ssr.name directly, so a null name yields "ssr_name_null" in the tag.
 */
@Composable
private fun ColumnScope.renderSsrNameCard(
    automationPrefix: String,
    ssr: HandicapSSR,
) {
    AppText(
        text = ssr.name ?: "",
        type = AeroTextType.Body.MD.Medium,
        modifier =
        Modifier
            .automationTag(automationPrefix + "ssr_name_" + ssr.name)
            .padding(AeroPaddings.padding16),
    )
}

/**
 * Default callbacks for AccessibilityServicesAddedListContent, so callers pass only the actions
 * they handle.
 */
private fun onPullRefreshNoOp() { }

private fun onAddAccessibilityNoOp() { }

private fun ignoreCategorySelection(category: HandicapCategory) { }

private fun onWithdrawConsentNoOp() { }

/**
 * Screen body for the list of added categories. The pull-refresh state wraps the whole Box, so a
 * pull anywhere in the content triggers onPullRefresh. isRefreshing comes from the caller and
 * drives both the gesture state and the indicator.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AccessibilityServicesAddedListContent(
    accessibilityServicesRepository: AccessibilityServicesRepository,
    automationPrefix: String,
    categories: List<HandicapCategory>?,
    landOnScreenCallback: () -> Unit,
    isRefreshing: Boolean = false,
    onPullRefresh: () -> Unit = ::onPullRefreshNoOp,
    onAddAccessibility: () -> Unit = ::onAddAccessibilityNoOp,
    onRemoveCategory: (HandicapCategory) -> Unit = ::ignoreCategorySelection,
    onWithdrawConsent: () -> Unit = ::onWithdrawConsentNoOp,
) {
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = landOnScreenCallback)
    // The same state object goes to the pullRefresh modifier and the indicator below, which keeps
    // the gesture and the spinner in step.
    val pullRefreshState = rememberPullRefreshState(isRefreshing, onPullRefresh)
    Box(
        modifier =
        Modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState),
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
            horizontalAlignment = Alignment.Start,
            modifier =
            Modifier
                .padding(AeroPaddings.padding16),
        ) {
            AppText(
                text = stringResource(R.string.V1),
                modifier = Modifier.automationTag(automationPrefix + "subtitle"),
            )
            // The whole row is the tap target for withdrawing consent, using a debounced click
            // with no visual indication.
            Row(
                modifier =
                Modifier
                    .automationTag(automationPrefix + "withdraw_consent_link")
                    .clickableDebounce(showIndication = false, onClick = { onWithdrawConsent() })
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f, fill = false) lets the text take at most the space left after the
                // arrow icon, so a long label wraps instead of pushing the icon out of the row.
                AppText(
                    text = stringResource(R.string.b2),
                    type = AeroTextType.Body.MD.Medium,
                    color = TrinityTheme.aeroColors.content.link,
                    modifier =
                    Modifier
                        .weight(1f, fill = false)
                        .automationTag(automationPrefix + "_text_link"),
                )
                AppIconSquare(
                    resId = R.drawable.u1,
                    color = TrinityTheme.aeroColors.content.link,
                    modifier =
                    Modifier
                        .automationTag(automationPrefix + "_text_link_arrow")
                        .padding(start = AeroSpacings.spacing8),
                )
            }
            AppButton(
                modifier = Modifier.automationTag(automationPrefix + "add_accessibility_button"),
                text = stringResource(R.string.N1),
                onClick = onAddAccessibility,
            )
            // A null list renders no list at all, while an empty list renders an empty LazyColumn,
            // so the header, link and button still show.
            if (categories != null) {
                LazyColumn(
                    verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
                ) {
                    populateCategoryList(categories, accessibilityServicesRepository, automationPrefix, onRemoveCategory)
                }
            }
        }
        // Declared after the Column and raised with zIndex, so the spinner draws on top of the
        // content at the top centre of the Box.
        AppPullRefreshIndicator(
            modifier =
            Modifier
                .align(Alignment.TopCenter)
                .zIndex(2f),
            refreshing = isRefreshing,
            state = { pullRefreshState },
        )
    }
}

/**
 * Adds one lazy item per category. The removal lambda captures its own category, so
 * onRemoveCategory receives the exact HandicapCategory whose button was pressed. Items are not
 * keyed.
 */
private fun LazyListScope.populateCategoryList(
    categories: List<HandicapCategory>,
    repository: AccessibilityServicesRepository,
    automationPrefix: String,
    onRemoveCategory: (HandicapCategory) -> Unit,
) {
    // The prefix passed to each card already includes "category_" plus the code, and the card
    // appends the code again for its own tags. For prefix "p_" and code "X", the card tag is
    // "p_category_XX".
    items(categories) { category ->
        HandicapCategoryCard(
            repository.stringProvider,
            automationPrefix + "category_" + category.code,
            category,
            { onRemoveCategory(category) },
        )
    }
}

/**
 * One category card: a title, a section per SSR, and a remove button that calls onRemove. The
 * StringProvider is passed through only for summarizing SSR question data.
 */
@Composable
fun HandicapCategoryCard(
    stringProvider: StringProvider,
    automationPrefix: String,
    category: HandicapCategory,
    onRemove: () -> Unit,
) {
    AppCard(
        modifier =
        Modifier
            .automationTag(automationPrefix + category.code),
        elevationDp = AeroElevations.elevation0,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
            horizontalAlignment = Alignment.Start,
            modifier =
            Modifier
                .padding(AeroPaddings.padding16),
        ) {
            AppText(
                text = category.name ?: "",
                type = AeroTextType.Headline.SM,
                modifier = Modifier.automationTag(automationPrefix + category.code + "_title"),
            )
            // A null ssrs list skips every SSR section, leaving just the title and the remove
            // button.
            category.ssrs?.forEach { ssr ->
                HandicapSSRCardSection(stringProvider, automationPrefix + category.code + "_ssr_", ssr)
            }
            AppButton(
                modifier = Modifier.automationTag(automationPrefix + category.code + "_remove_button"),
                text = stringResource(R.string.L1),
                style = AppButtonStyle.ALTERNATIVE,
                onClick = onRemove,
            )
        }
    }
}

/**
 * Chooses how to show one SSR, based on whether its data sections produce any question summary
 * rows.
 */
@Composable
private fun HandicapSSRCardSection(
    stringProvider: StringProvider,
    automationPrefix: String,
    ssr: HandicapSSR,
) {
    // The same colour is used for the card in both branches, so expandable and plain SSR cards
    // look alike.
    val colorValue = TrinityTheme.aeroColors.background.card
    // The safe call makes summaryList null when the SSR has no dataSections.
    val summaryList = ssr.dataSections?.summarizeQuestionSections(stringProvider)
    // The expandable branch dereferences summaryList with !!, so it relies on this check being
    // false for a null summary. Otherwise that lambda would throw when the card is expanded.
    if (summaryList.isNotEmptyCollection()) {
        ExpandableCardComponent(
            title = ssr.name ?: "",
            titleType = AeroTextType.Body.MD.Medium,
            modifier = Modifier.automationTag(automationPrefix + ssr.code),
            automationTagPrefix = automationPrefix + ssr.code,
            cardColor = colorValue,
            expandedContent = { renderSsrQuestionRows(summaryList!!, automationPrefix, ssr) },
        )
    } else {
        // Fallback when there are no question rows: a flat coloured card holding only the SSR
        // name, with no expand affordance.
        AppCard(
            modifier = Modifier.automationTag(automationPrefix + ssr.code),
            type = AppCardType.COLORED,
            elevationDp = AeroElevations.elevation0,
            backgroundColor = colorValue,
            color = colorValue,
        ) {
            renderSsrNameCard(automationPrefix, ssr)
        }
    }
}
