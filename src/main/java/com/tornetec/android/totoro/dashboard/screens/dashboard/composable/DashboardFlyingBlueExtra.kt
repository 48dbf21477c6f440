/*
 * Builds a dashboard section from a bold title and a clickable card that shows a full-width image
 * above a description, all taken from fixed resources. The item supplies only the automation tag
 * prefix, and each tagged element appends its own suffix to it. Taps go to the optional listener,
 * so without one the card still renders but clicking does nothing.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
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

@AppPreview
@Composable
private fun DashboardFlyingBlueExtraPreview() {
    AppTheme {
        // The preview passes no listener, so its card ignores taps.
        FlyingBlueExtraCard(
            item = DashboardItem.FlyingBlueExtra
        )
    }
}

@Composable
fun FlyingBlueExtraCard(
    item: DashboardItem.FlyingBlueExtra,
    listener: IDashboardListener? = null
) {
    // This horizontal inset applies to both the title and the card, which keeps their edges
    // aligned.
    Column(modifier = Modifier.padding(horizontal = AeroSpacings.aero_space_md)) {
        AppText(
            modifier = Modifier
                .automationTag("${item.automationPrefix}section_title")
                .padding(
                    bottom = AeroSpacings.aero_space_md
                ),
            type = TextType.Header.Title3Bold,
            text = stringResource(id = R.string.profile_fb_dashboard_fbextra_title)
        )

        // The safe call makes a null listener a silent no-op rather than a crash.
        AppCard(
            modifier = Modifier.automationTag("${item.automationPrefix}card_content"),
            onClick = { listener?.onFlyingBlueExtraClick() }
        ) {
            Column {
                // A null content description marks the image as decorative for accessibility
                // services, and Crop fills the full width by trimming any overflow instead of
                // leaving empty bands.
                Image(
                    painter = painterResource(id = R.drawable.flying_blue_extra),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .automationTag("${item.automationPrefix}image"),
                    contentScale = ContentScale.Crop
                )

                // The description has no explicit text type, so it uses AppText's default style.
                AppText(
                    modifier = Modifier
                        .padding(
                            all = AeroSpacings.aero_space_md,
                        )
                        .automationTag("${item.automationPrefix}description"),
                    text = stringResource(id = R.string.profile_fb_dashboard_fbextra_description)
                )
            }
        }
    }
}
