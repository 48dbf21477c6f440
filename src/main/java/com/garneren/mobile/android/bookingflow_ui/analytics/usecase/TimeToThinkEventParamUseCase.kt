package com.garneren.mobile.android.bookingflow_ui.analytics.usecase

import androidx.compose.runtime.internal.StabilityInferred
import com.garneren.mobile.android.ui.base.util.enums.NotificationActionType

@StabilityInferred(parameters = 0)
class TimeToThinkEventParamUseCase {

    // link label for the action type, null for any other action type
    fun getNotificationActionParam(lstActionType: NotificationActionType): String? = when (lstActionType) {
        // LINK is reported as "travel_documents", not under its own name.
        NotificationActionType.LINK -> "travel_documents"
        NotificationActionType.READ_MORE -> "read_more"
        else -> null
    }
}
