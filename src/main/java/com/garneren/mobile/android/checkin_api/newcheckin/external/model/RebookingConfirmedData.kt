package com.garneren.mobile.android.checkin_api.newcheckin.external.model

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.rebookingconfirmed.RebookingConfirmedSegment

/**
 * Class representing the content of a rebooking confirmed response.
 *
 * @property rebookingConfirmedSegmentList the list of [RebookingConfirmedSegment] linked to the response.
 */
data class RebookingConfirmedData(val rebookingConfirmedSegmentList: List<RebookingConfirmedSegment> = emptyList())
