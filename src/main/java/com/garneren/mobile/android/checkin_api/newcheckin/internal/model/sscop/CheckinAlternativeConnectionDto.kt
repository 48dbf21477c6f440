/*
 * Alternative connection type with no members of its own, so all its data comes from
 * CheckinConnectionDto.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.sscop

import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinConnectionDto

internal class CheckinAlternativeConnectionDto : CheckinConnectionDto()
