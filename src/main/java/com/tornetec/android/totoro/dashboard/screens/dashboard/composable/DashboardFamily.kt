/*
 * Draws the family section of the dashboard: a title, then a card with a heading, two check-marked
 * description lines and a tertiary button. FamilySection builds the layout and passes each line's
 * text and tag prefix to FamilyItem. Every automation tag starts with the item's automationPrefix,
 * so each element gets its own tag on screen. The button click goes only to the optional
 * IDashboardListener. The preview draws the section inside AppTheme with a default item and no
 * listener.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.dashboard.screens.dashboard.IDashboardListener
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardItem

/**
 * Draws one check-icon line. Each tag is the prefix plus a fixed suffix, so prefix "p_desc_a_"
 * gives the tags "p_desc_a_icon" and "p_desc_a_desc". With the default empty prefix the tags are
 * just "icon" and "desc", which would clash if two lines shared a screen.
 */
@Composable
private fun FamilyItem(text: String, prefix: String = "") {
    // Top alignment keeps the icon level with the first line of text when the description wraps to
    // more lines.
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        AppIcon(
            drawableId = R.drawable.icon_check,
            modifier = Modifier.automationTag(prefix + "icon"),
            color = TrinityTheme.colors.brandPrimary
        )
        Spacer(modifier = Modifier.width(AeroDimensions.aero_asset_size_xs))
        AppText(
            modifier = Modifier.automationTag(prefix + "desc"),
            text = text,
        )
    }
}

/**
 * The item supplies only automationPrefix here, and all visible text comes from string resources.
 * A null listener still draws the button, but tapping it does nothing.
 */
@Composable
fun FamilySection(
    item: DashboardItem.FbFamily,
    listener: IDashboardListener? = null
) {
    Column(
        modifier = Modifier.padding(horizontal = AeroSpacings.aero_space_md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            modifier = Modifier.automationTag(item.automationPrefix + "section_title"),
            text = stringResource(R.string.profile_fb_dashboard_fb_family_title),
            style = TextType.Header.Title3Bold
        )
        // The same xs size is used for every vertical gap in this section and for the gap between
        // icon and text in FamilyItem.
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        AppCard(
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(AeroSpacings.aero_space_md),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(
                    modifier = Modifier.automationTag(item.automationPrefix + "card_title"),
                    style = TextType.Body.Body1Medium,
                    text = stringResource(R.string.profile_fb_dashboard_fb_family_card_title)
                )
                Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
                // The "desc_a_" and "desc_b_" suffixes end in an underscore, so FamilyItem's
                // "icon" and "desc" suffixes join on cleanly and the two lines get different tags.
                FamilyItem(
                    stringResource(R.string.profile_fb_dashboard_fb_family_card_description_a),
                    item.automationPrefix + "desc_a_"
                )
                Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
                FamilyItem(
                    stringResource(R.string.profile_fb_dashboard_fb_family_card_description_b),
                    item.automationPrefix + "desc_b_"
                )
                Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
                // remember keyed on listener keeps the same click lambda across recompositions and
                // builds a new one only when the listener instance changes. The safe call on
                // listener makes the click do nothing when no listener was given.
                AppButton(
                    modifier = Modifier.automationTag(item.automationPrefix + "button"),
                    text = stringResource(R.string.profile_fb_dashboard_fb_family_card_button_text),
                    appButtonStyle = AppButtonStyle.TERTIARY,
                    onClick = remember(listener) { { listener?.onFlyingBlueFamilyCardClick() } }
                )
            }
        }
    }
}

@Composable
@AppPreview
private fun FamilySectionPreview() {
    AppTheme {
        // No listener is passed, so the preview's button does nothing when tapped.
        FamilySection(item = DashboardItem.FbFamily())
    }
}
