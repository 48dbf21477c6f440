/*
 * Draws a trip-detail card for one connection. The card has a header with the booking code, an
 * optional line with the departure date and trip type, one tappable row per action, and a loading
 * animation shown while data.isLoading is true. ConnectionRecap turns each action's type into a
 * call on TripDetailActions or TripDetailNavigation and passes that lambda to ActionButton, which
 * only draws the row and calls the lambda when tapped. Both callback holders are nullable, so when
 * one is null its taps do nothing. Every automation tag joins data.prefix or
 * action.automationPrefix with a fixed suffix.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.AnnotatedString

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AccessibilityHelper.spellOut
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppBubbleText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableWithRipple
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailNavigation

@Composable
public fun ConnectionRecap(
    data: ConnectionItem.ConnectionRecap,
    tripDetailActions: TripDetailActions?,
    tripDetailNavigation: TripDetailNavigation?
) {
    // The clipboard manager is read once per composition, and the long-click lambda below captures
    // it.
    val clipboardManager = LocalClipboardManager.current
    // This string is resolved here because stringResource is composable, while the
    // clearAndSetSemantics block runs outside any composable scope and cannot call it.
    val a11yDescriptionToCopy = stringResource(id = R.string.a11y_long_click_to_copy)

    AppCard(
        modifier = Modifier
            .padding(bottom = AeroPaddings.padding16),
        content = {
            Row(
                modifier = Modifier
                    .padding(AeroPaddings.padding16),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the label all the width the pill does not need, which pushes
                // the booking code pill to the end of the row.
                AppText(
                    text = stringResource(id = R.string.booking_code),
                    type = AeroTextType.Body.SM.Bold,
                    modifier = Modifier.weight(1f),
                )

                // RoundedCornerShape(50) means 50 percent of the size, so the highlight background
                // gets fully rounded ends whatever the code's length.
                Box(
                    modifier = Modifier
                        .background(color = TrinityTheme.aeroColors.background.highlight, shape = RoundedCornerShape(50))
                        .clearAndSetSemantics {
                            // clearAndSetSemantics throws away the semantics of the inner AppText,
                            // so screen readers announce this pill only through the role,
                            // description and long-click label set here.
                            role = Role.Button
                            // The spoken description comes from spellOut applied to the booking
                            // code, not from the raw text drawn inside the pill.
                            contentDescription = data.bookingCode.spellOut()
                            // Only the long-click label is declared here, with a null action; the
                            // copy itself is done by the combinedClickable onLongClick below.
                            onLongClick(label = a11yDescriptionToCopy, action = null)
                        }
                        // A long click copies the booking code, a simple click does nothing
                        .combinedClickable(
                            onLongClick = {
                                clipboardManager.setText(AnnotatedString(data.bookingCode))
                            },
                            onClick = {}
                        ),
                ) {
                    // The tag is a plain join with no separator, so a prefix "A_" gives the tag
                    // "A_BOOKINGCODE", and the prefix must carry its own separator.
                    AppText(
                        text = data.bookingCode,
                        color = TrinityTheme.aeroColors.content.onAccent,
                        type = AeroTextType.Body.SM.Bold,
                        modifier = Modifier
                            .padding(
                                horizontal = AeroPaddings.padding8,
                                vertical = AeroPaddings.padding4
                            )
                            .automationTag(data.prefix + "BOOKINGCODE"),
                    )
                }
            }

            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = AeroPaddings.padding16, end = AeroPaddings.padding16, bottom = AeroPaddings.padding16),
                verticalArrangement = Arrangement.Center
            ) {

                // The departure block is emitted only when departureDate is non-null; an empty
                // string still shows the label with nothing after it.
                data.departureDate?.let { departureDetail ->
                    FlowRow(
                        modifier = Modifier
                            .padding(end = AeroPaddings.padding12)
                            .align(Alignment.CenterVertically),
                        verticalArrangement = Arrangement.Center
                    ) {
                        AppText(
                            text = stringResource(id = R.string.mytrip_details_connection_departure),
                            type = AeroTextType.Body.SM.Bold,
                            modifier = Modifier.align(Alignment.CenterVertically),
                        )

                        // padding2 at the start keeps the date off the bold label, and both texts
                        // are centred on the same line.
                        AppText(
                            text = departureDetail,
                            type = AeroTextType.Body.SM.Regular,
                            modifier = Modifier.align(Alignment.CenterVertically)
                                .padding(start = AeroPaddings.padding2)
                                .automationTag(data.prefix + "DEPARTURE")
                        )
                    }
                }

                // The trip-type block is emitted only when tripTypeResourceId is non-null; the
                // value is a string resource id, resolved to text further down.
                data.tripTypeResourceId?.let { tripTypeDetail ->
                    Row(
                        modifier = Modifier
                            .align(Alignment.CenterVertically),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        AppIconSquare(
                            resId = R.drawable.icon_flight,
                            color = TrinityTheme.aeroColors.content.iconColor,
                            size = AeroDimensions.dimension16,
                            modifier = Modifier
                                .padding(end = AeroPaddings.padding4),
                        )

                        // maxLines = 1 keeps the trip type on a single line next to its 16-size
                        // flight icon, so the FlowRow wraps the whole block instead.
                        AppText(
                            text = stringResource(id = tripTypeDetail),
                            type = AeroTextType.Body.SM.Regular,
                            maxLines = 1,
                            modifier = Modifier.automationTag(data.prefix + "TRIP_TYPE")
                        )

                    }
                }
            }
            data.actions.forEach { action ->
                ActionButton(
                    action = action,
                    onClick = {
                        when (action.type) {
                            // BOARDING_PASS and TRAIN_TICKETS make the same call with
                            // action.connectionId; only the boolean differs (false here, true for
                            // TRAIN_TICKETS).
                            ConnectionItem.ConnectionRecap.Action.ActionType.BOARDING_PASS -> {
                                tripDetailNavigation?.onBoardingPassClicked(action.connectionId, false)
                            }
                            ConnectionItem.ConnectionRecap.Action.ActionType.TRAIN_TICKETS -> {
                                tripDetailNavigation?.onBoardingPassClicked(action.connectionId, true)
                            }
                            ConnectionItem.ConnectionRecap.Action.ActionType.CHECKIN -> {
                                // Check-in is keyed on the card's departureStationCityCode, not on
                                // the action's connectionId like most other branches.
                                tripDetailActions?.onCheckInClicked(data.departureStationCityCode)
                            }
                            ConnectionItem.ConnectionRecap.Action.ActionType.FOLLOW_MY_BAG -> {
                                tripDetailActions?.onFollowMyBagClicked(action.connectionId)
                            }
                            ConnectionItem.ConnectionRecap.Action.ActionType.UMNR_HANDLING_FORM -> {
                                tripDetailNavigation?.onUmnrHandlingFormClicked(action.connectionId)
                            }
                            ConnectionItem.ConnectionRecap.Action.ActionType.VOUCHER -> {
                                // VOUCHER, PAX_DETAIL, CANCEL_CHECKIN, JOR, GO_SHOW and
                                // CLEARANCE_CHECKLIST pass no argument, so their handlers get no
                                // data about which connection was tapped.
                                tripDetailActions?.onVouchersClicked()
                            }
                            ConnectionItem.ConnectionRecap.Action.ActionType.PAX_DETAIL -> {
                                tripDetailNavigation?.onPassengerDetailsClicked()
                            }
                            ConnectionItem.ConnectionRecap.Action.ActionType.CANCEL_CHECKIN -> {
                                tripDetailActions?.onCancelCheckInClicked()
                            }
                            ConnectionItem.ConnectionRecap.Action.ActionType.CONFIRMATION -> {
                                tripDetailNavigation?.onConfirmationClicked(action.connectionId)
                            }
                            ConnectionItem.ConnectionRecap.Action.ActionType.JOR -> {
                                tripDetailActions?.onModifyBookingClicked()
                            }
                            ConnectionItem.ConnectionRecap.Action.ActionType.GO_SHOW -> {
                                tripDetailActions?.onGoShowClicked()
                            }
                            ConnectionItem.ConnectionRecap.Action.ActionType.CLEARANCE_CHECKLIST -> {
                                tripDetailActions?.onClearanceChecklistClicked()
                            }
                        }
                    }
                )
            }
            AnimatedVisibility(visible = data.isLoading) {
                // The loader animates in and out below the action rows when data.isLoading
                // changes; a null semanticsDescription gives it no spoken description from this
                // call.
                AnimatedLoading(semanticsDescription = null)
            }
        }
    )
}

/**
 * Draws one action row: a divider, the action icon, the title with an optional count badge, and a
 * trailing chevron. The whole row calls onClick when tapped.
 */
@Composable
private fun ActionButton(
    action: ConnectionItem.ConnectionRecap.Action,
    onClick: () -> Unit
) {
    Column {
        // Every row starts with a full-width divider, so the first action is also separated from
        // the date and trip-type block above it.
        AppDivider(modifier = Modifier.fillMaxWidth())

        // clickableWithRipple comes before padding in the chain, so the tap target and ripple
        // cover the whole row, padding included.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .automationTag(action.automationPrefix + "_BUTTON")
                .clickableWithRipple(onClick = { onClick() })
                .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding12),
            horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding8),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The leading icon is drawn at size 24, while the trailing chevron uses
            // AppIconSquare's default size.
            AppIconSquare(
                resId = action.iconId,
                modifier = Modifier.automationTag(action.automationPrefix + "_ICON"),
                color = TrinityTheme.aeroColors.content.iconColor,
                size = AeroDimensions.dimension24,
            )

            // This inner row takes the width left between the two icons, so the chevron stays at
            // the far end.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f, fill = false) lets a long title shrink and leave room for the badge,
                // but a short title does not stretch, so the badge sits right after the text.
                AppText(
                    text = stringResource(id = action.titleId),
                    type = AeroTextType.Body.SM.Medium,
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .automationTag(action.automationPrefix + "_TITLE"),
                )

                // The badge is drawn only when notification has text; for example, a PAX_DETAIL
                // action with notification "2" gets a highlight-colored bubble showing 2.
                if (action.notification.isNotNullOrEmpty()) {
                    // These action types show their count with the highlighted badge color
                    val bubbleColor = if (
                        listOf(
                            ConnectionItem.ConnectionRecap.Action.ActionType.PAX_DETAIL,
                            ConnectionItem.ConnectionRecap.Action.ActionType.VOUCHER,
                            ConnectionItem.ConnectionRecap.Action.ActionType.UMNR_HANDLING_FORM
                        ).contains(action.type)
                    ) {
                        // PAX_DETAIL, VOUCHER and UMNR_HANDLING_FORM counts use the highlight
                        // background.
                        TrinityTheme.aeroColors.background.highlight
                    } else {
                        // Every other action type with a count, for example FOLLOW_MY_BAG, uses
                        // the notification background.
                        TrinityTheme.aeroColors.background.notification
                    }

                    AppBubbleText(
                        backgroundColor = bubbleColor,
                        text = action.notification.orEmpty(),
                        automationTag = action.automationPrefix + "_NUMBER",
                        textType = AeroTextType.Label.MD.Regular,
                    )
                }
            }

            // The chevron has no click handler of its own; a tap on it is handled by the row's
            // clickable.
            AppIconSquare(
                resId = R.drawable.icon_chevron_right,
                modifier = Modifier.automationTag(action.automationPrefix + "_CHEVRON"),
                color = TrinityTheme.aeroColors.content.iconColor,
            )
        }
    }
}
