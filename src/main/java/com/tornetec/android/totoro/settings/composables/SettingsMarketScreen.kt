package com.tornetec.android.totoro.settings.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.selectors.GroupedAppListSelector
import com.tornetec.android.totoro.settings.viewmodels.SettingsViewModel

/**
 * Market selection screen implemented with the Compose selector component.
 */
@Composable
fun SettingsMarketScreen(
  viewModel: SettingsViewModel,
  backAction: () -> Unit,
) {
  // Captured during composition because the selection callback runs outside it, where LocalContext
  // cannot be read.
  val context = LocalContext.current

  ComposeAnalytics.userLandsOnScreen(
    onEnteredScreen = { viewModel.onMarketSelectionCleared() },
  )

  GroupedAppListSelector(
    testTagPrefix = "settings_market_selector",
    groups = viewModel.marketSelectors,
    isLoggedIn = true,
    headerContent = ComposableSingletonsSettingsMarketScreenKt.overseasInformationBanner,
  ) { chooseCountry ->
    viewModel.applyCountrySelection(context, chooseCountry.id)
    // The country is applied first, then recorded as the selection. Only after both does the
    // screen close.
    viewModel.onMarketSelected(chooseCountry.id)

    backAction()
  }
}
