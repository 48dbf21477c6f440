package com.garneren.mobile.android.checkin_ui.viewmodel.sscop

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative

/**
 * Loads check-in groups for the selected transfer connection.
 */
internal suspend fun SSCOPViewModel.transferCheckinGroups(
    bookingCode: String,
    selectedConnection: CheckinConnectionWithAlternative,
): CheckinGroups = checkinFeatureRepository.getCheckinGroupsForConnection(bookingCode, selectedConnection)
