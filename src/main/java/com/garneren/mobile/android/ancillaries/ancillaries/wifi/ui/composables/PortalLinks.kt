/*
 * Shows a portal block with a title row and a link that opens the stored url. The class holds the
 * context, url and tag prefix, and its one composable, an extension on ColumnScope, reads them
 * when it draws and when the link is tapped. The tap hands an ACTION_VIEW intent for the url to
 * the context, which picks the activity that opens it. The link's visible text comes from a string
 * resource, so what the user reads need not match the url that is opened.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Displays the portal section of a card: an icon with a title,
 * followed by a clickable link that opens the portal url.
 *
 * @param context the context used to start the browser
 * @param url the portal url to open
 * @param tagPrefix the prefix of the automation tags
 */
internal class PortalLinks(
    private val context: Context,
    private val url: String,
    private val tagPrefix: String
) {

    /**
     * Displays the portal title row and the clickable portal link.
     */
    @Composable
    fun ColumnScope.composePortalLinks() {
        // A 16 padding surrounds the whole block, and its children stack from the top, aligned to
        // the start edge.
        Column(
            modifier = Modifier.padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A 12 gap separates the icon from the title, and centring them vertically lines the
            // icon up with the single line of text.
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding12),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AppIconSquare(
                    resId = R.drawable.ic_wifi_portal,
                    color = TrinityTheme.aeroColors.content.iconColor,
                )

                // The title is cut to one line with an ellipsis, and its tag is built from the
                // prefix, so the prefix "wifi" gives "wifi_detail_portal_url_title".
                AppText(
                    text = stringResource(R.string.wifi_portal_url_title),
                    type = AeroTextType.Label.MD.Regular,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.automationTag("${tagPrefix}_detail_portal_url_title"),
                )
            }

            // The padding comes after the click modifier, so the 8 vertical padding is also part
            // of the tappable area.
            AppText(
                text = stringResource(R.string.wifi_portal_url),
                type = AeroTextType.Label.MD.Regular,
                color = TrinityTheme.aeroColors.content.link,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Start,
                modifier = Modifier.clickableDebounce {
                    // The url is parsed only at tap time, so a url that cannot be parsed shows up
                    // only when the link is tapped.
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                    )
                }.padding(vertical = AeroPaddings.padding8)
                    .automationTag("${tagPrefix}_detail_portal_url"),
            )
        }
    }
}
