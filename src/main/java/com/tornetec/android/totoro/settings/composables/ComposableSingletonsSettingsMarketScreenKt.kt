/*
 * Holds a header composable for the market selection list that renders an information card with
 * the overseas-country text, which the user cannot dismiss.
 */
package com.tornetec.android.totoro.settings.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Informational banner shown as header of the market selection list.
 */
internal object ComposableSingletonsSettingsMarketScreenKt {
  /**
   * Stored as a lambda value so the same instance can be passed as a header parameter. The padding
   * sets only start, end and bottom, which leaves the top flush with whatever sits above it, and
   * the automation tag lets UI tests find the card.
   */
  val overseasInformationBanner: @Composable () -> Unit = {
    val modifier =
      Modifier.padding(
        start = AeroPaddings.padding16,
        end = AeroPaddings.padding16,
        bottom = AeroPaddings.padding12,
      )
    notificationCard(
      severity = Severity.Information,
      modifier = modifier.automationTag("settings_market_selector_notification"),
      text = stringResource(R.string.settings_international_country_overseas_information),
      isDismissible = false,
    )
  }
}
