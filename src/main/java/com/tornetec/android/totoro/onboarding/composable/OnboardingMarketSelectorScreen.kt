/*
 * Shows the market list selector filled from the view model's selector data. Picking an entry
 * applies that entry's id as the country selection, then runs the caller's back action. The
 * callback given to ComposeAnalytics.userLandsOnScreen calls finishMarketSelection on the same
 * view model.
 */
package com.tornetec.android.totoro.onboarding.composable

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.selectors.AppListSelectorData
import com.garneren.mobile.android.ui.base.compose.components.selectors.AppListSelector
import com.tornetec.android.totoro.onboarding.viewmodel.OnboardingMarketViewModel

@Composable
internal fun OnboardingMarketSelectorScreen(
    viewModel: OnboardingMarketViewModel,
    backAction: () -> Unit
) {
    val context = LocalContext.current

    ComposeAnalytics.userLandsOnScreen {
        dismissSelector(viewModel)
    }

    AppListSelector(
        automationTagPrefix = "onboarding_market_selector",
        dataMap = viewModel.getMarketSelectorData().mapKeys { it.key },
    ) { selected ->
        onMarketItemSelected(viewModel, context, backAction, selected)
    }
}

private fun dismissSelector(
    viewModel: OnboardingMarketViewModel,
) {
    viewModel.finishMarketSelection()
}

private fun onMarketItemSelected(
    viewModel: OnboardingMarketViewModel,
    context: Context,
    backAction: () -> Unit,
    selected: AppListSelectorData,
) {
    // The context is read from LocalContext in the composable and passed down because
    // applyCountrySelection needs it. The selection is applied before backAction runs.
    viewModel.applyCountrySelection(context, selected.id)
    backAction()
}
