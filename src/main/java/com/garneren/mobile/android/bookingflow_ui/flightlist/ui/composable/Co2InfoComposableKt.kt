/*
 * Shows the CO2 note for the flight list as a tappable inline banner, as an information-severity
 * notification card, or not at all. FlightListUtil.isBannerVariation applied to bannerVariation
 * picks the form, and the optional Co2Information text supplies the content. Both forms send taps
 * to the caller's onMoreClick, and their automation tags all grow from one base string.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.Co2Information
import com.garneren.mobile.android.bookingflow_ui.flightlist.util.FlightListUtil
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Nothing is emitted when information is null or its text is empty, so callers may pass null
 * without guarding.
 */
@Composable
fun Co2InfoComposable(
    modifier: Modifier = Modifier,
    information: Co2Information? = null,
    bannerVariation: String,
    onMoreClick: () -> Unit
) {
    // The banner path appends the suffixes _wrapper, _text and _expand_icon to this base, while
    // the card path uses it unchanged.
    val testTag = "flight_list_screen__co2_notification_information"
    val isBanner = FlightListUtil.isBannerVariation(bannerVariation)

    // takeIf maps empty text to null, so "" and a null information both skip the check below, and
    // inside the branch text is a non-null String.
    val text = information?.text.takeIf { it.isNotNullOrEmpty() }

    if (text != null) {
        // The banner variation shows an inline tappable banner, otherwise a notification card is used
        if (isBanner) {
            // Only this outer box gets the caller's modifier. Because padding comes before
            // background, the vertical padding sits outside the coloured rounded area and acts as
            // a margin.
            Box(
                modifier
                    .fillMaxWidth()
                    .automationTag(
                        tag = "${testTag}_wrapper"
                    )
                    .padding(vertical = AeroPaddings.padding16)
                    .background(
                        color = TrinityTheme.aeroColors.background.information,
                        shape = RoundedCornerShape(AeroRadius.radius8)
                    )
            ) {
                // clickableDebounce comes before the inner padding, so the padded edges of the row
                // respond to taps too, with no ripple shown.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickableDebounce(showIndication = false) {
                            onMoreClick()
                        }
                        .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding8),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the text whatever width the spacer and icon leave, so long
                    // text wraps instead of pushing the icon off the row.
                    AppText(
                        modifier = Modifier
                            .weight(1f)
                            .automationTag(tag = "${testTag}_text"),
                        text = text,
                        type = AeroTextType.Body.SM.Regular,
                        color = TrinityTheme.aeroColors.content.feedbackInformation
                    )
                    Spacer(
                        modifier = Modifier
                            .width(AeroSpacings.spacing12)
                    )
                    AppIconSquare(
                        resId = R.drawable.F,
                        modifier = Modifier
                            .automationTag(tag = "${testTag}_expand_icon"),
                        color = TrinityTheme.aeroColors.content.informative
                    )
                }
            }
        } else {
            // These strings are resolved with stringResource during composition and are only read
            // on the card path.
            val title = stringResource(R.string.b0)
            val description = stringResource(R.string.c0)
            // The variable text is the card's body, and the fixed c0 string its action, which calls
            // onMoreClick.
            NotificationCard(
                modifier = modifier
                    .fillMaxWidth()
                    .automationTag(testTag)
                    .padding(vertical = AeroPaddings.padding16),
                severity = Severity.Information,
                text = text,
                title = title,
                actionText = description,
                onActionClick = {
                    onMoreClick()
                }
            )
        }
    }
}
