/*
 * Builds a scrolling screen with up to two sections: level-progress cards and benefits cards,
 * under an app bar whose up arrow routes to the activity's back dispatcher. Both data arguments
 * are nullable, and each section is drawn only when its data is present. The caller owns the
 * animationDone array and passes it in. Each progress card reads its flag from that array by list
 * index, and the card's end callback writes the flag back. The analytics landing callback is
 * handed to ComposeAnalytics before any UI is built.
 */
package com.tornetec.android.totoro.dashboard.screens.flyingbluestatus.composables

import android.annotation.SuppressLint
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.dashboard.screens.dashboard.composable.BenefitsCard
import com.tornetec.android.totoro.dashboard.screens.dashboard.composable.LevelProgressCard
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardItem

/**
 * The scaffold's content lambda takes no padding argument, so the inner padding is never applied;
 * the lint suppression silences that warning.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun FlyingBlueStatusContent(
    levelProgressData: DashboardItem.GlobalLevelProgress?,
    benefitsData: DashboardItem.Benefits?,
    animationDone: Array<Boolean>,
    onBackPressedDispatcher: OnBackPressedDispatcher,
    landOnScreenCallback: () -> Unit
) {
    // The caller's callback is passed straight through, so any screen-view tracking logic stays
    // with the caller rather than this composable.
    ComposeAnalytics.UserLandsOnScreen(
        landOnScreen = landOnScreenCallback
    )

    AppTheme {
        // Pressing the app bar's up arrow calls onBackPressed on the given dispatcher, so it goes
        // through the same back handling as the system back button.
        AppScaffold(
            topBar = {
                TrinityAppBar(
                    title = stringResource(id = R.string.profile_fb_dashboard_progress_benefits_title),
                    onUpClick = { onBackPressedDispatcher.onBackPressed() }
                )
            },
            content = {
                Column(
                    modifier = Modifier
                        .background(TrinityTheme.colors.backgroundTinted)
                        .verticalScroll(rememberScrollState())
                        .fillMaxSize()
                        .padding(
                            horizontal = AeroSpacings.aero_space_md,
                            vertical = AeroSpacings.aero_space_xl
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each card uses its position in levelProgresses to index animationDone, so
                    // the array must be at least as long as the list or indexing throws. Writes to
                    // this plain array do not trigger recomposition on their own, but they survive
                    // as long as the caller keeps the same array.
                    levelProgressData?.levelProgresses?.forEachIndexed { index, it ->
                        LevelProgressCard(
                            Modifier,
                            false,
                            currentLevelProgress = it,
                            showAnimation = animationDone[index],
                            automationTagPrefix = levelProgressData.automationPrefix,
                            onAnimationEnd = { animationDone[index] = true })
                        // A spacer follows every card, including the last, so the gap before the
                        // benefits header matches the gaps between cards.
                        Spacer(Modifier.height(AeroDimensions.aero_asset_size_md))
                    }

                    // When benefitsData is null, both the header and the benefits cards are left
                    // out entirely.
                    benefitsData?.let {
                        // Automation tags are built by appending a suffix to the item's prefix;
                        // for example, the prefix "fb_" gives "fb_title" here and
                        // "fb_current_level_card_" for the card below.
                        AppText(
                            text = stringResource(id = R.string.profile_fb_dashboard_benefits_title),
                            type = TextType.Header.Title3Bold,
                            modifier = Modifier
                                .padding(bottom = AeroSpacings.aero_space_md)
                                .automationTag(automationTag = it.automationPrefix + "title")
                        )
                        BenefitsCard(
                            benefitsTitle = it.currentBenefitsTitle,
                            benefitsList = it.currentBenefitsList,
                            automationTagPrefix = it.automationPrefix + "current_level_card_"
                        )

                        // The next-level card and its leading spacer appear only when there are
                        // next-level benefits to show. An empty list leaves the current-level card
                        // as the last item.
                        if (it.nextLevelBenefitsList.isNotEmpty()) {
                            Spacer(Modifier.height(AeroDimensions.aero_asset_size_md))

                            // isNextLevel and nextLevelXpNeeded are passed only to this second
                            // card; the current-level card relies on BenefitsCard's defaults for
                            // them.
                            BenefitsCard(
                                benefitsTitle = it.nextLevelTitle,
                                benefitsList = it.nextLevelBenefitsList,
                                automationTagPrefix = it.automationPrefix + "next_level_card_",
                                isNextLevel = true,
                                nextLevelXpNeeded = it.nextLevelXpNeeded
                            )
                        }
                    }
                }
            },
        )
    }
}
