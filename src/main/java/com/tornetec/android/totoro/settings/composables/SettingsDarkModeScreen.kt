/*
 * Shows the dark mode options from the view model as a selectable list and records analytics when
 * the screen is entered. On a choice, it hands the choice to the view model and navigates back.
 */
package com.tornetec.android.totoro.settings.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.selectors.AppChoiceItemSelectionComposable
import com.tornetec.android.totoro.settings.viewmodels.SettingsViewModel

/**
 * Dark mode selection screen.
 */
@Composable
fun SettingsDarkModeScreen(
  viewModel: SettingsViewModel,
  onBack: () -> Unit,
) {
  ComposeAnalytics.userLandsOnScreen(
    landOnScreenCallback = { viewModel.trackButtonClick() },
  )

  AppChoiceItemSelectionComposable(
    modifier = Modifier
      .safeDrawingPadding()
      .fillMaxWidth(),
    automationTagPrefix = "DARK_MODE_",
    itemsList = viewModel.getDarkModeChoices(),
  ) { chooseItem ->
    chooseItem?.let {
      // A null choice is ignored, so nothing is saved and no navigation happens. Otherwise the
      // selection reaches the view model before onBack runs.
      viewModel.onDarkModeSelected(it)
      onBack()
    }
  }
}
