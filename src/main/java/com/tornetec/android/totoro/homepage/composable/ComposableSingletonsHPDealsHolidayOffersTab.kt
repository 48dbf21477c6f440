/*
 * Renders HPDealsHolidayOffersTab with the first tab selected, two fixed titles, no callback and
 * empty boxes as both tab contents. The private lambdas wrap the placeholder functions so
 * tabRowPreview can pass them as tab content.
 */
package com.tornetec.android.totoro.homepage.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

/**
 * Composable Singletons - HPDealsHolidayOffersTab
 *
 * Static composable lambdas that render HPDealsHolidayOffersTab
 * with empty placeholder boxes as tab content.
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsHPDealsHolidayOffersTab {
    private val firstTabPlaceholderLambda: @Composable () -> Unit = {
        firstTabPlaceholder()
    }

    private val secondTabPlaceholderLambda: @Composable () -> Unit = {
        secondTabPlaceholder()
    }

    private val tabRowPreviewLambda: @Composable () -> Unit = {
        tabRowPreview()
    }

    @Composable
    fun firstTabPlaceholder() {
        // Both placeholders are identical empty boxes sized AeroDimensions.dimension80.
        Box(
            modifier =
                Modifier.size(
                    AeroDimensions.dimension80,
                ),
        )
    }

    @Composable
    fun secondTabPlaceholder() {
        Box(
            modifier =
                Modifier.size(
                    AeroDimensions.dimension80,
                ),
        )
    }

    @Composable
    fun tabRowPreview() {
        // With selectedTab 0, only the first placeholder is drawn. Tapping the second chip does
        // nothing, because callback is null and onTabSelected keeps its null default.
        HPDealsHolidayOffersTab(
            firstTabTitle = "Tab 1",
            secondTabTitle = "Tab 2",
            selectedTab = 0,
            callback = null,
            firstTabContent = firstTabPlaceholderLambda,
            secondTabContent = secondTabPlaceholderLambda,
        )
    }
}
