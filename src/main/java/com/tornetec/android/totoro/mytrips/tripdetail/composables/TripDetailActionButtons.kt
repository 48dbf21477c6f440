/*
 * Four composables draw the tappable cards on a trip's detail screen, each fed by one
 * ConnectionItem subtype. Each one is an AppCard with zero elevation holding a Row: a leading
 * image or icon, a title that takes the spare width, and a trailing chevron. Every test tag is
 * built from data.prefix plus a fixed suffix, so a prefix of "X" yields "X_CARD", "X_TITLE" and so
 * on. Taps go either to a nullable interface through a safe call or to a lambda from the caller,
 * and the previous-flight card also registers an analytics display callback.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailNavigation

/**
 * Tapping passes data.supportedAirports to onAirportMapClicked. Because actions defaults to null
 * and is called with a safe call, a card built without actions shows normally but ignores taps.
 */
@Composable
fun AirportMapsActionButton(
    data: ConnectionItem.AirportMaps,
    actions: TripDetailActions? = null
) {
    // The bottom padding of 16 separates this card from whatever item follows it.
    AppCard(
        modifier = Modifier.padding(bottom = AeroPaddings.padding16)
            .automationTag("${data.prefix}_CARD"),
        elevationDp = AeroElevations.elevation0,
        onClick = { actions?.onAirportMapClicked(data.supportedAirports) }
    ) {
        // The two padding calls add up: 8 on top and bottom, then 8 at the start and 16 at the
        // end. spacedBy(12) puts a fixed gap between the image, the title and the chevron.
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(vertical = AeroPaddings.padding8)
                .padding(start = AeroPaddings.padding8, end = AeroPaddings.padding16),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12)
        ) {
            // contentDescription is null, so accessibility services treat the picture as
            // decorative; the title text next to it carries the meaning.
            Image(
                painter = painterResource(id = 2131231005),
                contentDescription = null,
                modifier = Modifier.size(AeroDimensions.dimension48).automationTag("${data.prefix}_IMAGE"),
                contentScale = ContentScale.Fit
            )
            // weight(1f) gives the title all the width the image and chevron leave, which pushes
            // the chevron to the end edge.
            AppText(
                text = stringResource(R.string.airportmaps_header_title),
                type = AeroTextType.Body.SM.Bold,
                modifier = Modifier.weight(1f).automationTag("${data.prefix}_TITLE")
            )
            // The chevron only shows direction; the whole card is the click target.
            AppIconSquare(
                resId = R.drawable.icon_chevron_right,
                modifier = Modifier.automationTag("${data.prefix}_CHEVRON"),
                color = TrinityTheme.aeroColors.content.iconColor
            )
        }
    }
}


/**
 * navigation has no default, so callers must pass it explicitly. When it is null, taps do nothing.
 * Otherwise a tap forwards data.connectionId.
 */
@Composable
fun ExtraAlertsButton(
    data: ConnectionItem.ExtraAlerts,
    navigation: TripDetailNavigation?
) {
    // This card uses a bottom padding of 12, smaller than the airport maps card's 16.
    AppCard(
        modifier = Modifier.padding(bottom = AeroPaddings.padding12)
            .automationTag("${data.prefix}_CARD"),
        elevationDp = AeroElevations.elevation0,
        onClick = { navigation?.onExtraAlertsClicked(data.connectionId) }
    ) {
        // The tag is applied before the padding, so the tagged node's bounds include the 16 of
        // inner padding.
        Row(
            modifier = Modifier.automationTag("${data.prefix}_BUTTON").padding(AeroPaddings.padding16),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The weighted inner row keeps the title and the count badge together on the left, 12
            // apart, while the chevron stays at the end.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding12)
            ) {
                // A single line with an ellipsis keeps a long translated title from pushing the
                // badge out of view.
                AppText(
                    text = stringResource(R.string.mytrip_details_notification_title),
                    type = AeroTextType.Body.SM.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.automationTag("${data.prefix}_TITLE")
                )
                // The Box wraps the count text plus its 8 horizontal and 4 vertical padding. When
                // that is wider than tall, CircleShape rounds it into a pill.
                Box(
                    modifier = Modifier.background(
                        color = TrinityTheme.aeroColors.background.notification,
                        shape = CircleShape
                    )
                ) {
                    // The badge shows how many entries extraAlerts holds. An empty list still
                    // renders a badge reading "0".
                    AppText(
                        text = data.extraAlerts.size.toString(),
                        type = AeroTextType.Label.MD.Regular,
                        color = TrinityTheme.aeroColors.content.onAccent,
                        modifier = Modifier
                            .automationTag("${data.prefix}_NUMBER")
                            .padding(horizontal = AeroPaddings.padding8, vertical = AeroPaddings.padding4)
                    )
                }
            }
            AppIconSquare(
                resId = R.drawable.icon_chevron_right,
                modifier = Modifier.automationTag("${data.prefix}_CHEVRON"),
                color = TrinityTheme.aeroColors.content.iconColor
            )
        }
    }
}

/**
 * The card does no routing of its own; every tap goes straight to the caller's onClick.
 */
@Composable
fun FlightHistoryActionButton(
    data: ConnectionItem.FlightHistory,
    onClick: () -> Unit
) {
    AppCard(
        modifier = Modifier.padding(bottom = AeroPaddings.padding12)
            .automationTag("${data.prefix}_CARD"),
        elevationDp = AeroElevations.elevation0,
        onClick = onClick
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding12),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // An icon in the informative colour leads the row, with 12 of end padding before the
            // text.
            AppIconSquare(
                resId = R.drawable.icon_exclamation,
                modifier = Modifier
                    .padding(end = AeroPaddings.padding12)
                    .align(Alignment.CenterVertically)
                    .automationTag("${data.prefix}_INFORMATION_ICON"),
                color = TrinityTheme.aeroColors.content.informative
            )
            // getQuantityString picks the plural form from replacedCount, so in English 1 selects
            // the "one" form and 3 the "other" form. No format arguments are passed, so the number
            // itself is not inserted into the text.
            AppText(
                text = LocalResources.current.getQuantityString(
                    R.plurals.mytrip_details_initial_flight, data.replacedCount
                ),
                type = AeroTextType.Body.SM.Bold,
                modifier = Modifier
                    .padding(end = AeroPaddings.padding12)
                    .weight(1f)
                    .automationTag("${data.prefix}_TEXT")
            )
            // As in the other cards, the trailing chevron is visual only.
            AppIconSquare(
                resId = R.drawable.icon_chevron_right,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .automationTag("${data.prefix}_CHEVRON"),
                color = TrinityTheme.aeroColors.content.iconColor
            )
        }
    }
}

/**
 * This is the only card here that reports analytics; it also leaves both display tracking and
 * click handling to the caller.
 */
@Composable
fun PreviousFlightActionButton(
    data: ConnectionItem.PreviousFlight,
    trackCardIsDisplayed: () -> Unit,
    onCardClick: () -> Unit
) {
    // trackCardIsDisplayed is handed to the analytics helper as its landing callback, so display
    // tracking fires when that helper calls back and is separate from taps.
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = { trackCardIsDisplayed() })
    // The top padding of 32, unlike the bottom padding on the other cards, sets this card apart
    // from the content above it.
    AppCard(
        modifier = Modifier.padding(top = AeroPaddings.padding32)
            .automationTag("${data.prefix}_CARD"),
        elevationDp = AeroElevations.elevation0,
        onClick = { onCardClick() }
    ) {
        // The layout matches the airport maps card: 8 vertical padding, 8 start and 16 end, and a
        // 12 gap between children.
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(vertical = AeroPaddings.padding8)
                .padding(start = AeroPaddings.padding8, end = AeroPaddings.padding16),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12)
        ) {
            // The control tower image is decorative, like the airport maps image.
            Image(
                painter = painterResource(id = R.drawable.control_tower),
                contentDescription = null,
                modifier = Modifier.size(AeroDimensions.dimension48).automationTag("${data.prefix}_IMAGE"),
                contentScale = ContentScale.Fit
            )
            // The weighted call-to-action text fills the middle of the row.
            AppText(
                text = stringResource(R.string.mytrip_previous_flight_cta),
                type = AeroTextType.Body.SM.Bold,
                modifier = Modifier.weight(1f).automationTag("${data.prefix}_TITLE")
            )
            AppIconSquare(
                resId = R.drawable.icon_chevron_right,
                modifier = Modifier.automationTag("${data.prefix}_CHEVRON"),
                color = TrinityTheme.aeroColors.content.iconColor
            )
        }
    }
}
