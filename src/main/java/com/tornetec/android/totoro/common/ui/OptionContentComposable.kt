/*
 * Draws one tappable menu row (icon, label, optional subtitle, optional chevron and divider) for
 * option items and for settings entries. Both public composables read the icon and title resource
 * ids from their model and hand them to one private layout. They also wrap the caller's typed
 * callback into a no-argument lambda that passes back the same model instance. A null callback
 * stays null all the way down, which hides the chevron and makes a tap do nothing. Automation tags
 * are built by appending fixed suffixes to the caller's prefix.
 */
package com.tornetec.android.totoro.common.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.dashboard.screens.options.model.OptionItemType
import com.tornetec.android.totoro.settings.model.SettingMenu

@Composable
fun OptionContentComposable(
    optionItemType: OptionItemType,
    automationPrefix: String,
    showDivider: Boolean = true,
    onClick: ((OptionItemType) -> Unit)? = null,
) {
    // No subtitle is passed here, so option rows never show one; only the settings variant can.
    OptionLayoutComposable(
        icon = optionItemType.iconId,
        title = optionItemType.titleId,
        automationPrefix = automationPrefix,
        showDivider = showDivider,
        onClick = onClick?.let { { it(optionItemType) } }
    )
}
/**
 * Shared layout for both row kinds; the clickable area is the whole column including its
 * horizontal padding and the divider.
 */
@Composable
private fun OptionLayoutComposable(
    @DrawableRes icon: Int,
    @StringRes title: Int,
    automationPrefix: String,
    showDivider: Boolean = true,
    subtitle: String? = null,
    onClick: (() -> Unit)?
) {
    val configurationFontScale = LocalConfiguration.current.fontScale
    // Recomputed only when the configuration's font scale changes; it feeds the subtitle indent
    // below.
    val fontScale = remember(configurationFontScale) { configurationFontScale }

    // The debounced click is attached even when onClick is null; the safe call then makes a tap a
    // no-op while the row still reports the button role.
    Column(modifier = Modifier
        .semantics { role = Role.Button }
        .clickableDebounce(onClick = { onClick?.invoke() })
        .automationTag(automationPrefix + "option")
        .padding(horizontal = AeroPaddings.padding16)
    ) {
        Row(
            modifier = Modifier
                .padding(vertical = AeroPaddings.padding16)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A weight with fill = false lets the text column shrink to its content but never push
            // the chevron out. SpaceBetween then pins the chevron to the end of the row.
            Column(modifier = Modifier.weight(1f, fill = false)) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AppIconSquare(
                        modifier = Modifier.automationTag(automationPrefix + "icon"),
                        resId = icon,
                        color = TrinityTheme.aeroColors.icon.secondary
                    )
                    AppText(modifier = Modifier
                        .padding(horizontal = AeroPaddings.padding12)
                        .automationTag(automationPrefix + "label"),
                        type = AeroTextType.Body.MD.Medium,
                        text = stringResource(id = title))
                }
                // Both null and "" skip the subtitle, so no empty top padding is added.
                if (subtitle.isNotNullOrEmpty()) {
                    // The indent is padding12 plus dimension24 times the scale. At a font scale of
                    // 1.5 the second term is 1.5 × dimension24, so the subtitle lines up under the
                    // label rather than under the icon.
                    AppText(
                        modifier = Modifier
                            .padding(top = AeroPaddings.padding8)
                            // Offset past the icon, scaled with the font size
                            .padding(
                                start = AeroPaddings.padding12 + AeroDimensions.dimension24 * fontScale
                            ),
                        text = subtitle
                    )
                }
            }
            // The chevron is tied only to whether a callback exists, signalling that the row
            // navigates.
            if (onClick != null) {
                AppIconSquare(
                    modifier = Modifier.automationTag(automationPrefix + "chevron"),
                    resId = R.drawable.icon_chevron_right,
                    color = TrinityTheme.aeroColors.icon.secondary
                )
            }
        }
        // Callers pass false for the last row of a group so no divider trails it.
        if (showDivider) {
            AppDivider()
        }
    }
}

@Composable
fun SettingContentComposable(
    settingMenu: SettingMenu,
    automationPrefix: String,
    subtitle: String? = null,
    showDivider: Boolean = true,
    onClick: ((SettingMenu) -> Unit)? = null,
) {
    // Same as OptionContentComposable, but forwards an optional subtitle and returns the
    // SettingMenu to the callback.
    OptionLayoutComposable(
        icon = settingMenu.iconId,
        title = settingMenu.titleId,
        automationPrefix = automationPrefix,
        subtitle = subtitle,
        showDivider = showDivider,
        onClick = onClick?.let { { it(settingMenu) } }
    )
}
