/*
 * Draws a full-width banner that pairs an exclamation icon with a localized refresh description,
 * both tinted in the theme's informative text color. The composable keeps no state and reads only
 * theme values and resources. The caller's prefix is the only input and only shapes the automation
 * tag.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Takes no click handler or visibility flag, so callers decide whether to show the banner by
 * including or leaving out this call.
 */
@Composable
fun RefreshNotification(tagPrefix: String) {
    // Background comes before padding in the modifier chain, so the notification color also fills
    // the 16 padding area. The tag is the prefix joined directly to "refresh_notification" with no
    // separator, so "dashboard_" gives "dashboard_refresh_notification".
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(TrinityTheme.aeroColors.background.notification)
            .padding(AeroPaddings.padding16)
            .automationTag(
                tag = "${tagPrefix}refresh_notification"
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppIconSquare(
            resId = R.drawable.icon_exclamation,
            color = TrinityTheme.aeroColors.text.informative
        )
        // Keeps an 8 spacing gap between the icon and the text.
        Spacer(modifier = Modifier.width(AeroSpacings.spacing8))
        AppText(
            text = stringResource(R.string.profile_fb_dashboard_notification_refresh_description),
            textType = AeroTextType.Label.MD.Medium,
            color = TrinityTheme.aeroColors.text.informative
        )
    }
}
