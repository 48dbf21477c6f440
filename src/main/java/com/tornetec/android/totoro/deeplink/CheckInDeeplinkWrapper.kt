/*
 * Deep link payload holding the CheckinGroups carried by a check-in deep link.
 */
package com.tornetec.android.totoro.deeplink

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups

data class CheckInDeeplinkWrapper(val checkinGroups: CheckinGroups) : DeepLinkDataWrapper()
