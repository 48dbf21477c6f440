/*
 * Draws a tappable row with bold small link-coloured text followed by a square icon of the same
 * colour, spaced by spacing4, centred vertically, and sends taps to onClick.
 */
package com.tornetec.android.totoro.ai_assistant.ui.composable

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
internal fun AiAssistantShowMoreButton(
    modifier: Modifier,
    buttonText: String,
    @DrawableRes icon: Int,
    automationTag: String,
    enabled: Boolean = false,
    onClick: () -> Unit = {},
) {
    // The enabled flag only reaches automationTag, so onClick runs on every tap whatever enabled
    // is.
    Row(
        modifier =
            modifier
                .clickable { onClick() }
                .automationTag(automationTag, enabled),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4),
    ) {
        // Weight with fill = false gives the text at most the width left after the icon is
        // measured, so a long label cannot push the icon out.
        AppText(
            modifier = Modifier.weight(1f, fill = false),
            text = buttonText,
            type = AeroTextType.Body.SM.Bold,
            color = TrinityTheme.aeroColors.content.link,
        )
        AppIconSquare(
            resId = icon,
            modifier = Modifier,
            color = TrinityTheme.aeroColors.content.link,
        )
    }
}
