/*
 * Renders one trip-connection alert as a notification card. A DELIVERY_OPTIONS alert with
 * resolution sections goes to a check-in card that is neither expandable nor dismissible. Every
 * other alert goes to a general card whose severity, title, text and action label are chosen per
 * AlertType, falling back to the alert's own fields. An action tap reports onAlertToggled(type,
 * true) before calling a TripDetailActions handler, a dismiss tap reports false, and a link tap
 * calls onDismiss before onUrlClicked. When actions is null, taps reach only these callbacks.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.compose.CheckinNotificationCard
import com.garneren.mobile.android.checkin_ui.state.CheckinError
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem.Alert.AlertType
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Display the Connection Alert
 */

@Composable
fun ConnectionAlert(
    data: ConnectionItem.Alert,
    actions: TripDetailActions?,
    onAlertToggled: ((AlertType, Boolean) -> Unit)? = null,
    onDismiss: () -> Unit = {}
) {
    // A DELIVERY_OPTIONS alert with empty rjfSections falls to the general card, which still takes
    // its severity from data and cannot be dismissed.
    if (data.type == AlertType.DELIVERY_OPTIONS && data.rjfSections.isNotEmpty()) {
        // The check-in card shows the alert's severity and rjfSections through a CheckinError,
        // with the same tracking modifier and bottom padding as the general card.
        CheckinNotificationCard(
            modifier = Modifier
                .then(DTFunctionNameModifier("ConnectionAlert"))
                .padding(bottom = AeroPaddings.padding16),
            expanded = false,
            dismissible = false,
            maxLines = 4,
            error = CheckinError(
                severity = data.severity,
                rjfSections = data.rjfSections
            )
        )
    } else {
        NotificationCard(
            severity = when (data.type) {
                // Only DELIVERY_OPTIONS takes its severity from the data. Types not listed here,
                // such as WAITING_LIST and VOUCHER, reach the else branch and show Warning.
                AlertType.TTT -> Severity.Information
                AlertType.CHECKIN_NOT_ELIGIBLE -> Severity.Error
                AlertType.FREE_ON_HOLD -> Severity.Information
                AlertType.FREE_ON_HOLD_EXPIRED -> Severity.Information
                AlertType.SSCOP -> Severity.Warning
                AlertType.SSREACC -> Severity.Warning
                AlertType.JIR -> Severity.Warning
                AlertType.LST -> Severity.Information
                AlertType.SEAT -> Severity.Information
                AlertType.BAG_RECOVERY -> Severity.Information
                AlertType.DELIVERY_OPTIONS -> data.severity
                AlertType.NON_DISRUPTION -> Severity.Information
                else -> Severity.Warning
            },
            title = when (data.type) {
                // SSCOP and SSREACC share one resource title. Types not matched here show
                // data.title.
                AlertType.JIR -> stringResource(id = R.string.mytrip_details_jir_title)
                AlertType.SSCOP, AlertType.SSREACC -> stringResource(id = R.string.mytrip_details_alert_title)
                // The waiting-list title is formatted with data.name, and a null name is replaced
                // by an empty string before formatting.
                AlertType.WAITING_LIST -> stringResource(
                    id = R.string.mytrip_details_notif_waitinglist_title,
                    data.name ?: ""
                )
                AlertType.BAG_RECOVERY -> stringResource(id = R.string.mytrip_fmb_recovery_notification_banner_title)
                else -> data.title
            },
            isDismissible = data.type != AlertType.DELIVERY_OPTIONS,
            text = when (data.type) {
                // Only WAITING_LIST and BAG_RECOVERY replace the body with a resource string. The
                // other types show data.text.
                AlertType.WAITING_LIST -> stringResource(id = R.string.mytrip_details_notif_waitinglist_text)
                AlertType.BAG_RECOVERY -> stringResource(id = R.string.mytrip_fmb_recovery_notification_banner_body)
                else -> data.text
            },
            actionText = when (data.type) {
                // FREE_ON_HOLD and FREE_ON_HOLD_EXPIRED get different labels. Unlisted types use
                // data.cta.
                AlertType.TTT -> stringResource(id = R.string.mytrip_details_ttt_button)
                AlertType.FREE_ON_HOLD -> stringResource(id = R.string.trip_card_freeonhold_cta)
                AlertType.FREE_ON_HOLD_EXPIRED -> stringResource(id = R.string.mytrip_list_expired_booking_CTA)
                AlertType.VOUCHER -> stringResource(id = R.string.mytrip_compvoucher_notif_link)
                AlertType.BAG_RECOVERY -> stringResource(id = R.string.mytrip_fmb_recovery_notification_banner_cta)
                else -> data.cta
            },
            isLoading = data.isLoading,
            onActionClick = {
                onAlertToggled?.invoke(data.type, true)

                // Branches on the declaration order of AlertType
                when (data.type.ordinal) {
                    // Ordinals 0 to 2 share one handler, and the flag tells it whether the alert
                    // is FREE_ON_HOLD_EXPIRED. Adding or reordering AlertType constants changes
                    // which handler each type reaches here.
                    0, 1, 2 ->
                        actions?.onTimeToThinkAlertClicked(data.type == AlertType.FREE_ON_HOLD_EXPIRED)
                    // This branch passes the booking, link and flight identifiers needed to
                    // confirm a rebooking.
                    3 -> actions?.onSscopClicked(
                        data.bookingCode,
                        data.linkHref,
                        data.confirmRebookingLink,
                        data.airlineCode,
                        data.flightNumber,
                        data.lastName
                    )
                    // Unlike ordinal 3, this branch passes linkRequestType and no flight details.
                    4 -> actions?.onSsreacClicked(
                        data.bookingCode,
                        data.lastName,
                        data.linkHref,
                        data.linkRequestType
                    )
                    5 -> actions?.onRebookingClicked()
                    // The voucher handler receives only the booking code.
                    11 -> actions?.onVoucherAlertClicked(data.bookingCode)
                    // Any ordinal not listed calls no handler, so the tap only reports through
                    // onAlertToggled.
                    13 -> actions?.onBagRecoveryClicked()
                    else -> {}
                }
            },
            onDismissClick = {
                onAlertToggled?.invoke(data.type, false)
            },
            maxLines = 4,
            onLinkClick = {
                onDismiss()
                actions?.onUrlClicked(it)
            },
            modifier = Modifier
                .then(DTFunctionNameModifier("ConnectionAlert"))
                .padding(bottom = AeroPaddings.padding16)
        )
    }
}
