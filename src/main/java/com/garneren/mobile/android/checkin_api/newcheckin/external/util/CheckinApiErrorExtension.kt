package com.garneren.mobile.android.checkin_api.newcheckin.external.util

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiError

/**
 * Extracts the list of selected travellers indices from the output paths of an error.
 * The type identifier is a [CheckinGroupsRequestType] value.
 */

fun CheckinApiError.getSelectedCheckinGroupIndices(
    @CheckinGroupsRequestType
    typeIdentifier: String,
) = errorInOutputPathList
    .filter { it.startsWith("$.${SELECTED_FOR_CHECKIN_GROUPS}[") && it.contains(typeIdentifier) }
    .map { pathWithIdentifier ->
        pathWithIdentifier
            .filter { it.isDigit() }
            .toInt()
    }
