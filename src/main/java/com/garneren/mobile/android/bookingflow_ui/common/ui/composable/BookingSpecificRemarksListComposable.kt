/*
 * Shows booking-specific remarks as a column of warning notification cards, driven by a three-way
 * state. Error draws nothing, Loading draws a single shimmering card of fixed height as a
 * placeholder, and Success draws one card per remark. Card actions pass straight to the caller's
 * actionType handler, and each card carries an automation tag built from its index.
 */
package com.garneren.mobile.android.bookingflow_ui.common.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.bookingflow_ui.common.model.BookingSpecificRemarksState
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.util.enums.NotificationActionType

@Composable
fun BookingSpecificRemarksListComposable(
    modifier: Modifier = Modifier,
    state: BookingSpecificRemarksState,
    automationTagPrefix: String,
    actionType: (NotificationActionType) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        when (state) {
            is BookingSpecificRemarksState.Error -> {}
            is BookingSpecificRemarksState.Loading -> {
                // This top gap matches the one placed before the first real card, so the
                // placeholder and the loaded list start at the same offset.
                Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
                notificationCard(
                    severity = Severity.Warning,
                    modifier = Modifier
                        .height(AeroDimensions.dimension120)
                        .shimmer(true)
                )
            }

            is BookingSpecificRemarksState.Success -> {
                // An empty list draws nothing, not even the top spacer, because that spacer is
                // added only for index 0. Tags are the prefix plus "_lst_" and the index, so
                // prefix "booking" gives "booking_lst_0" for the first card.
                state.data.forEachIndexed { index, remark ->
                    if (index == 0) {
                        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
                    }
                    // Long remarks are cut to three lines. Expanding and collapsing one report
                    // READ_MORE and SHOW_LESS through actionType.
                    NotificationCard(
                        severity = Severity.Warning,
                        text = remark,
                        maxLines = 3,
                        onActionTypeClick = actionType,
                        modifier = Modifier.automationTag("${automationTagPrefix}_lst_$index")
                    )
                    // Gaps go only between cards, so three remarks get two 12-unit spacers and no
                    // trailing gap.
                    if (index < state.data.lastIndex) {
                        Spacer(modifier = Modifier.height(AeroDimensions.dimension12))
                    }
                }
            }
        }
    }
}
