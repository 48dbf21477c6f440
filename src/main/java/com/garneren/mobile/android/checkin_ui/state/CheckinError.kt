package com.garneren.mobile.android.checkin_ui.state

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiErrorDescriptionRjfSection
import com.garneren.mobile.android.common.util.extension.Severity

/**
 * Represents an error that occurred during the check-in process.
 *
 * @property titleResource Resource ID for the main title of the error.
 * @property passengerNameList List of names for the passengers related to the check-in error.
 * @property text Details of the check-in error.
 * @property name Name of the error.
 * @property rjfSections List of RJF sections of the error description.
 * @property severity level of the message.
 */
data class CheckinError(
    val titleResource: Int? = null,
    val passengerNameList: List<String> = emptyList(),
    val text: String? = null,
    val name: String? = null,
    val rjfSections: List<CheckinApiErrorDescriptionRjfSection> = emptyList(),
    val severity: Severity
)
