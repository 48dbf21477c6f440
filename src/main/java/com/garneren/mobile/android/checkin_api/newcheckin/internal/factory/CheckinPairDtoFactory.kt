package com.garneren.mobile.android.checkin_api.newcheckin.internal.factory

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinPairDto

/**
 * Transformer to create CheckinPair from CheckinPairDto.
 * @return CheckinPair
 */
fun CheckinPairDto.toCheckinPair() =
    CheckinPair(
        code = code,
        name = name,
    )
