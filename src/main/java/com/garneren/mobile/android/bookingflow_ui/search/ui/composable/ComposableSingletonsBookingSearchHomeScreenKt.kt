/*
 * Holds composable lambdas for the booking search home screen, created once when the object is
 * first used so callers reuse the same instances. The app bar lambda embeds the logo header
 * lambda, and the notifications lambda stacks sample notification blocks with dividers between
 * them.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.bookingflow_ui.search.model.BookingNotification
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.common.bookingSearchLogoHeader
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider

internal object ComposableSingletonsBookingSearchHomeScreenKt {
    /**
     * Reads logoHeaderLambda only when the app bar composes, after the object has finished
     * initialising, so declaring it further down the body works.
     */
    val appBarLambda: @Composable () -> Unit = {
        TrinityAppBar(
            navigationIcon = logoHeaderLambda
        )
    }

    val logoHeaderLambda: @Composable () -> Unit = {
        bookingSearchLogoHeader()
    }

    /**
     * Four blocks cover two remarks with and without label = true, then empty remarks with
     * infoTitle true and false, each pair split by a divider.
     */
    val notificationsLambda: @Composable () -> Unit = {
        Column {
            notificationBlock(
                bookingNotification = BookingNotification(
                    remarks = listOf("Remark1", "Remark2")
                ),
                infoTitle = false
            )
            AppDivider()
            notificationBlock(
                bookingNotification = BookingNotification(
                    label = true,
                    remarks = listOf("Remark1", "Remark2")
                ),
                infoTitle = false
            )

            AppDivider()

            notificationBlock(
                bookingNotification = BookingNotification(
                    remarks = emptyList()
                ),
                infoTitle = true
            )

            AppDivider()

            notificationBlock(
                bookingNotification = BookingNotification(
                    remarks = emptyList()
                ),
                infoTitle = false
            )
        }
    }
}
