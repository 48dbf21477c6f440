/*
 * Renders five TierLevelProgress cards stacked in one Column with spacing16 between them. Each
 * card gets a MembershipItem.TierLevelProgress built from fixed sample values to show one state:
 * upgrade, just after upgrade, keep, just after keep, and hidden. Tier names and XP-to-keep
 * thresholds are declared once as locals, so cards for the same tier share them.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.travelapi.flyingblue.entity.TierLevel
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.MembershipItem
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Composable lambda showing the tier level progress in its different states with sample data.
 */
object ComposableSingletonsDashboardTierLevelProgress {
    private val tierLevelProgress: @Composable () -> Unit = {
        tierLevelProgress()
    }

    @Composable
    private fun tierLevelProgress() {
        val goldTierLevel = "Gold"
        val silverTierLevel = "Silver"
        // The XP-to-keep values go in as the sixth positional argument of every non-hidden item.
        val silverXpToKeep = 150
        val platinumXpToKeep = 300
        // The keep cards also pass this as a seventh positional argument, which the upgrade cards
        // do not supply.
        val platinumTierLevel = "Platinum"

        // Most arguments below are positional, so their meaning depends on the parameter order of
        // MembershipItem.TierLevelProgress. If that order changes, these values could shift to
        // other parameters. Worked values: the Silver cards target Gold at 200 XP with 100 and
        // then 180 XP earned. The Platinum cards pass null for the upgrade target and tier, with
        // 30 and then 300 of the 300 XP needed to keep the tier.
        Column(
            modifier = Modifier.then(DTFunctionNameModifier("lambda__886104063\$lambda\$0")),
            verticalArrangement =
            Arrangement.spacedBy(AeroSpacings.spacing16)
        )
        {
            // Upgrade state,
            TierLevelProgress(
                tierLevelProgressItem = MembershipItem.TierLevelProgress(
                    100,
                    TierLevel(type = "", code = silverTierLevel),
                    false,
                    200,
                    goldTierLevel,
                    silverXpToKeep,
                    keepTitle = "Maintain Silver, 150 XP",
                    upgradeTitle = "Upgrade to Gold, 200XP\nReach before 2025-12-31",
                )
            )
            // Just after Upgraded state
            TierLevelProgress(
                tierLevelProgressItem = MembershipItem.TierLevelProgress(
                    180,
                    TierLevel(type = "", code = silverTierLevel),
                    false,
                    200,
                    goldTierLevel,
                    silverXpToKeep,
                    keepTitle = "Maintain Silver, 150 XP",
                    upgradeTitle = "Upgrade to Gold, 200XP\nReach before 2025-12-31",
                )
            )
            // Keep state
            TierLevelProgress(
                tierLevelProgressItem = MembershipItem.TierLevelProgress(
                    30,
                    TierLevel(type = "", code = platinumTierLevel),
                    false,
                    null,
                    null,
                    platinumXpToKeep,
                    platinumTierLevel,
                    "Maintain Platinum, 300XP",
                    "Reach before 2025-12-31",
                )
            )
            // Just after Keep state
            TierLevelProgress(
                tierLevelProgressItem = MembershipItem.TierLevelProgress(
                    300,
                    TierLevel(type = "", code = platinumTierLevel),
                    false,
                    null,
                    null,
                    platinumXpToKeep,
                    platinumTierLevel,
                    upgradeTitle = "Congratulations, Platinum kept because 300 XP reached",
                )
            )
            // Hidden
            TierLevelProgress(
                tierLevelProgressItem = MembershipItem.TierLevelProgress(
                    isHidden = true,
                )
            )
        }
    }
}
