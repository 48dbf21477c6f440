/*
 * Builds the "redeem miles" block of the dashboard: a section header above a clickable card that
 * stacks a cropped background image with a centered frame image, followed by a title and a
 * description. Clicking the card calls onRedeemMilesClick on the optional listener, so a null
 * listener leaves the card clickable but with no effect. Every automation tag is built by
 * prefixing a fixed suffix with item.automationPrefix, so two instances with the same prefix would
 * produce duplicate tags. All texts and images come from fixed resources, and the prefix is the
 * only value read from the item.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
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
 * The listener defaults to null so the composable can render without a host, as the preview below
 * does.
 */
@Composable
internal fun DashboardRedeemMiles(
    item: DashboardItem.RedeemMiles,
    listener: IDashboardListener? = null
) {
    Column(
        modifier = Modifier.padding(
            horizontal = AeroSpacings.aero_space_md
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The section title sits outside the card, so it takes no part in the click and gets only
        // the outer horizontal padding.
        AppText(
            modifier = Modifier
                .automationTag("${item.automationPrefix}section_title")
                .padding(bottom = AeroSpacings.aero_space_md),
            type = TextType.Header.Title3Bold,
            text = stringResource(id = R.string.profile_fb_dashboard_redeem_title)
        )
        // The click lambda uses a safe call, so a missing listener turns a tap into a no-op
        // instead of a crash.
        AppCard(
            modifier = Modifier.automationTag("${item.automationPrefix}card_content"),
            onClick = { listener?.onRedeemMilesClick() }
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The Box layers its children in order, so the frame image drawn second appears on
                // top of the background.
                Box(
                    modifier = Modifier
                        .automationTag("${item.automationPrefix}background")
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Crop scaling fills the full Box bounds and trims whatever overflows, keeping
                    // the background edge to edge at any width; contentDescription is null for
                    // both images.
                    Image(
                        painter = painterResource(id = R.drawable.ic_redeem_miles),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    // The frame keeps its own size and is centered over the background rather than
                    // stretched.
                    Image(
                        painter = painterResource(id = R.drawable.ic_redeem_miles_frame),
                        contentDescription = null,
                        modifier = Modifier
                            .automationTag("${item.automationPrefix}frame")
                            .align(Alignment.Center)
                    )
                }
                // This inner padding applies only to the texts, so the images above stay flush
                // with the card edges.
                Column(
                    modifier = Modifier.padding(
                        horizontal = AeroSpacings.aero_space_md
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    AppText(
                        modifier = Modifier
                            .automationTag("${item.automationPrefix}title")
                            .padding(vertical = AeroSpacings.aero_space_xs),
                        type = TextType.Header.Title5Bold,
                        text = stringResource(id = R.string.profile_fb_dashboard_fb_store_title)
                    )
                    AppText(
                        modifier = Modifier
                            .automationTag("${item.automationPrefix}description")
                            .padding(bottom = AeroSpacings.aero_space_md),
                        type = TextType.Body.Body1,
                        text = stringResource(id = R.string.profile_fb_dashboard_fb_store_description)
                    )
                }
            }
        }
    }
}

@AppPreview
@Composable
private fun DashboardRedeemMilesPreview() {
    // A default RedeemMiles item and no listener are enough here, since the layout reads only the
    // automation prefix and the click does nothing without a listener.
    AppTheme {
        DashboardRedeemMiles(item = DashboardItem.RedeemMiles())
    }
}
