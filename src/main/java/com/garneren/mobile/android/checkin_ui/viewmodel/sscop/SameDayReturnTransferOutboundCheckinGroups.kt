package com.garneren.mobile.android.checkin_ui.viewmodel.sscop

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative

/**
 * Loads check-in groups for the selected outbound connection of a same-day return transfer.
 */
internal suspend fun SSCOPViewModel.sameDayReturnTransferOutboundCheckinGroups(
    bookingCode: String,
    selectedOutbound: CheckinConnectionWithAlternative,
): CheckinGroups = checkinFeatureRepository.getCheckinGroupsForConnection(bookingCode, selectedOutbound)
