/*
 * Defines a sample composable that stacks two NotificationContent rows with a fixed-height spacer
 * between them.
 */
package com.tornetec.android.totoro.settings.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

/**
 * Sample content showing a notification row without and with a switch.
 */
internal object ComposableSingletonsSettingsNotificationsScreenKt {
  val notificationRowsSample: @Composable () -> Unit = {
    val modifier = Modifier
    Column(modifier = modifier) {
      // Passes no onCheckChanged or isChecked, so this row uses the NotificationContent defaults
      // for both.
      NotificationContent(
        title = "Title no switch",
        subtitle = "Subtitle no switch",
      )
      // modifier is the bare Modifier, so adding height here affects only the spacer and not the
      // Column.
      Spacer(
        modifier = modifier.height(AeroSpacings.spacing16),
      )
      NotificationContent(
        title = "Title",
        subtitle = "Subtitle",
        onCheckChanged = {},
        isChecked = true,
      )
    }
  }
}
