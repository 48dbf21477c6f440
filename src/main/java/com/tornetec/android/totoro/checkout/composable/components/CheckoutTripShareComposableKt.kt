/*
 * Builds a tappable share row for checkout. A Row's modifier chain tags it for automation, paints
 * a rounded primary background, attaches the click handler and then pads the content. An
 * accent-tinted icon and a localized label sit side by side, vertically centred.
 */
package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Composable function that renders the trip share card.
 * Provides a clickable area with share icon and text label.
 *
 * @param modifier Modifier to customize the appearance and behavior of the composable
 * @param automationTagPrefix Prefix for automation testing tags
 * @param onShareClicked Callback triggered when the share card is clicked
 */
@Composable
fun CheckoutTripShareComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    onShareClicked: () -> Unit
) {
    // Modifier order matters here: background and click handling come before padding, so both the
    // rounded background and the tappable area include the 12 horizontal and 4 vertical padding.
    // Moving padding earlier would shrink them to the size of the content.
    Row(
        modifier = modifier
            .automationTag("${automationTagPrefix}_wrapper")
            .background(
                color = TrinityTheme.aeroColors.background.primary,
                shape = RoundedCornerShape(AeroRadius.radius4)
            )
            .clickableDebounce {
                // Runs through clickableDebounce rather than a plain clickable, so any filtering
                // of repeated taps comes from that helper.
                onShareClicked()
            }
            .padding(
                horizontal = AeroPaddings.padding12,
                vertical = AeroPaddings.padding4
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Tags are built from the caller's prefix, so a prefix of "checkout_share" gives
        // "checkout_share_icon", alongside "checkout_share_wrapper" and "checkout_share_label".
        AppIconSquare(
            R.drawable.icon_share,
            Modifier.automationTag("${automationTagPrefix}_icon"),
            TrinityTheme.aeroColors.foreground.accent
        )
        // The label's own horizontal padding puts 12 between icon and text and another 12 after
        // it, on top of the row's 12 end padding.
        AppText(
            text = stringResource(R.string.bf_conf_share_label),
            modifier = Modifier
                .automationTag("${automationTagPrefix}_label")
                .padding(horizontal = AeroPaddings.padding12),
            textType = AeroTextType.Body.MD.Medium,
            color = TrinityTheme.aeroColors.foreground.accent
        )
    }
}
