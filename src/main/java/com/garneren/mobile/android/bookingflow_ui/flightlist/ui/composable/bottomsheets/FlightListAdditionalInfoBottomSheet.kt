package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.bottomsheets

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.Lifecycle
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.text.AppHtmlClickableText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * [Composable] used to print a [AppHtmlClickableText] with an optional icon in the flight list feature
 * used for any additional information needed.
 * It comes with a specific content padding and extra automation tags
 *
 * @param modifier the modifier of this [Composable]
 * @param automationTagPrefix the automation tag prefix string for the minor components of this [Composable]
 * @param messageText the text of the message to display in a bottom sheet
 * @param icon the icon [DrawableRes] to be display above the text in the bottom sheet
 * @param landOnScreenCallback landOnScreen event callback
 */
@Composable
fun FlightListAdditionalInfoBottomSheet(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    messageText: String,
    @DrawableRes icon: Int? = null,
    landOnScreenCallback: () -> Unit
) {
    // Landing analytics are tied to the ON_CREATE lifecycle event.
    ComposeAnalytics.userLandsOnScreen(
        event = Lifecycle.Event.ON_CREATE,
        landOnScreenCallback = landOnScreenCallback
    )
    // Bottom padding comes before verticalScroll, so the 24 gap stays fixed below the scrolling
    // viewport instead of scrolling with the content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(
                bottom = AeroPaddings.padding24
            )
            .verticalScroll(
                rememberScrollState()
            )
            .automationTag(
                tag = "${automationTagPrefix}_wrapper"
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null icon renders no image, and the text then starts at the top of the sheet.
        icon?.let {
            // With a null contentDescription, accessibility services treat the image as
            // decorative. Fit scales it to the full width and keeps its aspect ratio.
            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .automationTag(
                        tag = "${automationTagPrefix}_image"
                    ),
                painter = painterResource(icon),
                contentDescription = null,
                contentScale = ContentScale.Fit,
            )
        }
        // The automation tag comes before the padding, so the tagged bounds include the 16 padding
        // on every side.
        AppHtmlClickableText(
            htmlText = messageText,
            modifier = Modifier
                .automationTag(
                    tag = "${automationTagPrefix}_text_message"
                )
                .padding(
                    all = AeroPaddings.padding16
                )
        )
    }
}
