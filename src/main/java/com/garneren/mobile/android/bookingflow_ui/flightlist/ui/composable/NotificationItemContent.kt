/*
 * Renders one flight list notification as a card in a lazy list, picked by index from the
 * notifications it was built with. The severity passes straight to notificationCard. The text is a
 * fixed localized caption for the two UM types and the notification's own message for any other
 * type.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListNotification
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListNotificationType
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

class NotificationItemContent(
    private val notifications: List<FlightListNotification>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws when index is outside notifications, so the list must size this section by
        // notifications.size.
        val notification = notifications[index]
        // The modifier applies side padding and item animation, then a tag with the index, for
        // example flight_list_screen__notification_2 for index 2, then padding16 below the card.
        val modifier = with(scope) {
            Modifier
                .padding(horizontal = AeroPaddings.padding16)
                .animateItem()
        }
            .automationTag("flight_list_screen__notification_$index")
            .padding(bottom = AeroPaddings.padding16)

        notificationCard(
            modifier = modifier,
            severity = notification.severity,
            text = when (notification.type) {
                // For both UM types, the notification's message is ignored and a string resource
                // caption is shown instead.
                FlightListNotificationType.UM_MANDATORY -> {
                    stringResource(R.string.common_channel_protection_mandatory_caption)
                }

                FlightListNotificationType.UM_OPTIONAL -> {
                    stringResource(R.string.common_channel_protection_optional_caption)
                }

                else -> notification.message
            }
        )
    }
}
