package com.garneren.mobile.android.checkin_ui.compose.goshow

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.model.goshow.GoShowAlternativeFlightListData
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.FlightListCard
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.shimmer.FlightListShimmerCard
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Composable function representing the header for the Alternative Flight List screen.
 *
 * @param isLoading        A boolean indicating whether the data is still loading or not.
 * @param data             The data containing information about the alternative flight list.
 * @param automationTag    The automation tag for testing purposes.
 */
@Composable
@Suppress("NestedBlockDepth", "FunctionNaming", "LongMethod")
public fun AlternativeFlightListHeader(
    isLoading: Boolean = false,
    data: GoShowAlternativeFlightListData?,
    automationTag: String,
) {
    // Display a FlightListShimmerCard if isLoading is true, otherwise, display the flight list card
    if (isLoading) {
        // The shimmer and the real card use the same padding. The header below therefore starts at
        // the same offset in both states.
        FlightListShimmerCard(Modifier.padding(horizontal = 0.dp, vertical = AeroPaddings.padding12));
    } else {
        // When not loading, a null data or a null currentFlight shows no card at all, but the
        // header text and notifications below still render.
        data?.currentFlight?.let { departingFlightData ->
            FlightListCard(
                modifier = Modifier.padding(horizontal = 0.dp, vertical = AeroPaddings.padding12),
                data = departingFlightData,
            )
        }
    }

    // Header composable with title and body text
    Box(modifier = Modifier.padding(horizontal = 0.dp, vertical = AeroPaddings.padding16)) {
        // The title and body render in both states; isLoading only turns shimmer on for them.
        // Notifications after this Box are not gated on isLoading and appear whenever data holds
        // them. Each is tagged with its list index, for example
        // "<tag>_go_show_header_notification_0".
        Column {
            // Automation tags are automationTag plus a fixed suffix, so anything locating these
            // views relies on the exact strings.
            AppText(
                modifier = Modifier.shimmer(isLoading).automationTag(
                    "${automationTag}_go_show_header_titletext",
                ),
                textType = AeroTextType.Headline.MD,
                text = stringResource(R.string.go_show_header_title),
            )
            Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
            AppText(
                modifier = Modifier.shimmer(isLoading).automationTag(
                    "${automationTag}_go_show_header_bodytext",
                ),
                textType = AeroTextType.Body.SM.Regular,
                text = stringResource(R.string.go_show_header_body),
            )
        }
    }

    // Notification list header based on data availability
    data?.notificationList?.forEachIndexed { index, notification ->
        NotificationCard(
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = AeroPaddings.padding12)
                .automationTag("${automationTag}_go_show_header_notification_$index"),
            severity = Severity.Warning,
            text = notification.text,
            isDismissible = false,
        )
    }
}
