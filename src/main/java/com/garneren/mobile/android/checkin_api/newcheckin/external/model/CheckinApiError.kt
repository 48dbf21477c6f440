package com.garneren.mobile.android.checkin_api.newcheckin.external.model

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty

import kotlinx.parcelize.Parcelize

import android.os.Parcelable

/**
 * Define a data structure representing an error in the Checkin API
 *
 * @param description string describing the error
 * @param severityLevel severity level information
 * @param name name of the error
 * @param errorInInputPathList incorrect path format or invalid data elements in request
 * @param errorInOutputPathList incorrect path format or invalid data elements in response
 * @param descriptionRJFSections list of RJF description sections
 */
@Parcelize
data class CheckinApiError(
    val description: String? = null,
    val severityLevel: CheckinSeverity? = null,
    val name: String? = null,
    val errorInInputPathList: List<String> = emptyList(),
    val errorInOutputPathList: List<String> = emptyList(),
    val descriptionRJFSections: List<CheckinApiErrorDescriptionRjfSection> = emptyList()
) : Parcelable {

    /**
     * Calculated Boolean value, true when [severityLevel] is equal to [CheckinSeverity.ERROR]
     * and either [description] is not empty or one of the [descriptionRJFSections] has a non-empty text
     */
    val isError: Boolean
        get() = severityLevel == CheckinSeverity.ERROR &&
            (description.isNotNullOrEmpty() || descriptionRJFSections.any { it.text.isNotNullOrEmpty() })
}
