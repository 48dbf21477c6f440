/*
 * Renders one dashboard section: a bold header title above a clickable card that holds a
 * full-width image and a description text. The caller passes the dashboard item and an optional
 * listener. The item's automationPrefix starts every automation tag here, so all four elements
 * share one prefix but get distinct suffixes. The listener only receives the card click. The
 * preview below renders the card inside AppTheme with no listener.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.dashboard.screens.dashboard.IDashboardListener
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardItem

/**
 * Holds no state, so its output depends only on the item's prefix and on fixed string and drawable
 * resources. Recomposing with the same item gives the same UI.
 */
@Composable
fun FlyingBluePlusAppCard(
    item: DashboardItem.FlyingBluePlusApp,
    listener: IDashboardListener? = null,
) {
    Column(
        modifier = Modifier.padding(horizontal = AeroSpacings.aero_space_md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Tags are the prefix plus a fixed suffix. For example, a prefix of "dash_" tags this
        // title "dash_section_title" and the card "dash_card_content".
        AppText(
            modifier = Modifier
                .automationTag("${item.automationPrefix}section_title")
                .padding(
                    bottom = AeroSpacings.aero_space_md,
                ),
            type = TextType.Header.Title3Bold,
            text = stringResource(R.string.profile_fb_dashboard_fbplusapp_title),
        )
        // The safe call makes the click do nothing when no listener is given, which is the case in
        // the preview.
        AppCard(
            modifier = Modifier.automationTag("${item.automationPrefix}card_content"),
            onClick = {
                listener?.onFlyingBluePlusAppClick()
            },
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A null contentDescription marks the image as decorative for accessibility. Crop
                // with fillMaxWidth scales the image to cover the card's width and cuts off
                // whatever overflows.
                Image(
                    painter = painterResource(R.drawable.fb_plus_app),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .automationTag("${item.automationPrefix}image"),
                    contentScale = ContentScale.Crop,
                )
                // The padding applies on all sides, which keeps the text off the card edges and
                // off the image above it.
                AppText(
                    modifier = Modifier
                        .padding(AeroSpacings.aero_space_md)
                        .automationTag("${item.automationPrefix}description"),
                    text = stringResource(R.string.profile_fb_dashboard_fbplusapp_description),
                )
            }
        }
    }
}

@AppPreview
@Composable
private fun FlyingBluePlusAppCardPreview() {
    AppTheme {
        // The item is passed as the type name itself, with no constructor call.
        FlyingBluePlusAppCard(
            item = DashboardItem.FlyingBluePlusApp,
            listener = null,
        )
    }
}
