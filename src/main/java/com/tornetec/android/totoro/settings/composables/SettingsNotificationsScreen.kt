/*
 * Shows the notification settings screen: an app bar with a back action, a commercial
 * notifications entry with a switch, a divider and an operational notifications entry that is text
 * only. The view model comes from Koin. It supplies the current commercial state and receives each
 * toggle together with the Android context. A screen view is reported to analytics when the user
 * lands on the screen. Both entries are drawn by one private helper, which adds a switch only when
 * it is given a change listener.
 */
package com.tornetec.android.totoro.settings.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.AppSwitch
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.settings.viewmodels.SettingsNotificationViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun SettingsNotificationsScreen(
    onBackClick: () -> Unit
) {
    // koinViewModel resolves the view model for the current ViewModelStoreOwner, so the same
    // instance is kept across recompositions instead of being created again on each one.
    val viewModel: SettingsNotificationViewModel = koinViewModel()
    val context = LocalContext.current
    // The State object is remembered from the first composition. Its value is read further down
    // while composing, so when that state changes, the screen recomposes and the switch shows the
    // new value.
    val notificationsEnabled: State<Boolean> = remember { viewModel.notificationsEnabled }

    // Screen view tracking
    ComposeAnalytics.UserLandsOnScreen {
        viewModel.trackNotificationSettings()
    }

    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(R.string.setting_section_notifications),
                onNavigationClick = onBackClick,
            )
        },
    ) {
        Column(
            modifier = Modifier
                .padding(AeroPaddings.padding12),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Commercial notifications section
            NotificationContent(
                title = stringResource(R.string.setting_notification_commercial),
                subtitle = stringResource(R.string.setting_notification_commercial_desc),
                onCheckedChange = { checked ->
                    viewModel.updateCommercialNotifications(context, checked)
                },
                isChecked = notificationsEnabled.value
            )

            // The divider gets its own horizontal and vertical padding, on top of the column
            // padding, so it sits inset between the two entries.
            AppDivider(
                modifier = Modifier
                    .padding(
                        horizontal = AeroPaddings.padding12,
                        vertical = AeroPaddings.padding8
                    ),
                color = TrinityTheme.aeroColors.lines.divider
            )

            // Operational notifications section
            NotificationContent(
                title = stringResource(R.string.setting_notification_operational),
                subtitle = stringResource(R.string.setting_notification_operational_desc)
            )
        }
    }
}

/**
 * Renders one settings entry as a bold title row with an optional switch at the end, a fixed gap,
 * and a subtitle below. With the defaults (no listener), only text is shown and isChecked has no
 * effect.
 */
@Composable
private fun NotificationContent(
    title: String,
    subtitle: String,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    isChecked: Boolean = false,
) {
    Column(
        modifier = Modifier
            .padding(AeroPaddings.padding12),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the width the switch does not use. This keeps the
            // switch against the end of the row, and a long title wraps instead of pushing the
            // switch out.
            AppText(
                modifier = Modifier
                    .weight(1f)
                    .automationTag("settings_notification_tag_title"),
                text = title,
                type = AeroTextType.Body.MD.Bold
            )

            // The switch is composed only when a listener is passed. The operational entry passes
            // none, so it has no switch.
            onCheckedChange?.let { listener ->
                AppSwitch(
                    modifier = Modifier
                        .automationTag("settings_notification_tag_switch")
                        .size(
                            width = AeroDimensions.dimension48,
                            height = AeroDimensions.dimension32
                        ),
                    checked = isChecked,
                    onCheckedChange = listener
                )
            }
        }

        Spacer(modifier = Modifier.height(AeroDimensions.dimension8))

        // No type is passed, so the subtitle uses the default AppText style, not the bold body
        // style of the title.
        AppText(
            modifier = Modifier
                .automationTag("settings_notification_tag_sub_title"),
            text = subtitle
        )
    }
}
