/*
 * Lists markets from the view model with the overseas information banner as header. Picking one
 * applies the country, reports the market selection and then goes back.
 */
package com.tornetec.android.totoro.settings.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.selectors.AppListSelector
import com.tornetec.android.totoro.settings.viewmodels.SettingsViewModel

/**
 * Market selection screen implemented with the Compose selector component.
 */
@Composable
fun SettingsMarketScreen(
  viewModel: SettingsViewModel,
  backAction: () -> Unit,
) {
  // Read during composition because CompositionLocals cannot be read inside the plain selection
  // callback.
  val context = LocalContext.current

  ComposeAnalytics.userLandsOnScreen(
    landOnScreenCallback = { viewModel.trackSettingsScreen() },
  )

  AppListSelector(
    automationTagPrefix = "settings_market_selector",
    dataMap = viewModel.getMarketSelectors().mapKeys { it.key },
    header = ComposableSingletonsSettingsMarketScreenKt.overseasInformationBanner,
  ) { chooseCountry ->
    viewModel.applyCountrySelection(context, chooseCountry.id)
    // Both calls take the same id. The country is applied before the market selection is reported,
    // and backAction is called only after both.
    viewModel.onMarketSelected(chooseCountry.id)

    backAction()
  }
}
