/*
 * Draws the Go Show list header as three stacked parts: a flight card slot, a fixed title and body
 * text block, and a list of notification cards. While isLoading is true the flight slot shows a
 * shimmer placeholder card. Otherwise it shows the current flight card, but only when data holds a
 * current flight. The text block always renders, shimmering while loading. Notifications render
 * whenever data carries a list, whatever isLoading is.
 */
package com.garneren.mobile.android.goshow_ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.goshow_ui.R
import com.garneren.mobile.android.goshow_ui.model.GoShowAlternativeFlightListData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.FlightListCardComponent
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.shimmer.FlightListShimmerCardComponent
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.TextComponent
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCardComponent
import com.garneren.mobile.android.ui.base.compose.extension.testTag
import com.garneren.mobile.android.ui.base.compose.theme.Dimens

/**
 * Display header for GO Show: the current flight card, the title and body texts and the notifications
 *
 * @param isLoading If data are being loaded, a shimmer animation is used instead
 * @param data Data contained by the list, can be null when [isLoading] is true
 * @param automationTag TC Automation tags
 */
@Composable
fun AlternativeFlightListHeader(
    isLoading: Boolean = false,
    data: GoShowAlternativeFlightListData? = null,
    automationTag: String
) {
    // Shimmer or original data ?
    if (isLoading) {
        // Top and bottom itemSpacing match the vertical padding of the real flight card, so the
        // placeholder and the card take the same space.
        FlightListShimmerCardComponent(
            modifier = Modifier.padding(
                top = Dimens.itemSpacing,
                bottom = Dimens.itemSpacing
            )
        )
    } else {
        // Display information card of the current flight
        data?.currentFlight?.let { flightListCardData ->
            FlightListCardComponent(
                modifier = Modifier.padding(vertical = Dimens.itemSpacing),
                data = flightListCardData,
                isSelected = false
            )
        }
    }

    // Renders even when data is null, because both texts come from string resources rather than
    // from data.
    Box(
        modifier = Modifier.padding(vertical = Dimens.sectionSpacing)
    ) {
        Column {
            // Test tags are built from automationTag; for example, "goshow" gives
            // "goshow_go_show_header_titletext".
            TextComponent(
                modifier = Modifier
                    .shimmer(isLoading)
                    .testTag("${automationTag}_go_show_header_titletext"),
                text = stringResource(id = R.string.z),
                type = TextType.Header.Title3Bold
            )

            Spacer(
                modifier = Modifier.height(Dimens.textSpacing)
            )

            // Body text
            TextComponent(
                modifier = Modifier
                    .shimmer(isLoading)
                    .testTag("${automationTag}_go_show_header_bodytext"),
                text = stringResource(id = R.string.i),
                type = TextType.Body.Body2
            )
        }
    }

    // Each card's tag ends with its zero-based index, so the second notification gets the suffix
    // "_notification_1". Severity is always Warning, and the cards cannot be closed or expanded,
    // whatever the notification holds.
    data?.notificationList?.forEachIndexed { index, checkinNotification ->
        NotificationCardComponent(
            modifier = Modifier
                .padding(bottom = Dimens.itemSpacing)
                .testTag("${automationTag}_go_show_header_notification_$index"),
            severity = Severity.Warning,
            message = checkinNotification.message,
            isClosable = false,
            isExpandable = false
        )
    }
}
