/*
 * Turns the error entries of a passenger clearances result into ClearanceMessage objects for
 * display. getMessages first drops every entry whose code matches one of the databank constants
 * below, then drops entries that lack a description or a severity level. It copies the remaining
 * entries with null text replaced by empty strings. A null error list yields an empty list.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.extensions

import com.garneren.mobile.android.passengerclearance.api.internal.model.ErrorDto
import com.garneren.mobile.android.passengerclearance.api.internal.model.PassengerClearancesResultDto
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceMessage

/**
 * Retrieves a list of custom messages from [PassengerClearancesResultDto]
 *
 * Note:
 * Takes all [ErrorDto] in the list except the databank codes
 * and those without a description or a severity level.
 *
 * @return The list of [ClearanceMessage] from the [PassengerClearancesResultDto]
 */
internal fun PassengerClearancesResultDto.getMessages(): List<ClearanceMessage> {

    // Any entry whose code appears in this list is left out of the messages, whatever its
    // description or severity.
    val databankErrors = listOf(
        ADD_DOCUMENT_SUCCESS_CODE,
        UPDATE_DOCUMENT_SUCCESS_CODE,
        DELETE_DOCUMENT_SUCCESS_CODE,
        ADD_COR_SUCCESS_CODE,
        DELETE_COR_SUCCESS_CODE,
        UPDATE_COR_SUCCESS_CODE,
        DELETE_DESTINATION_ADDRESS_SUCCESS_CODE,
        ADD_DESTINATION_ADDRESS_SUCCESS_CODE,
        UPDATE_DESTINATION_ADDRESS_SUCCESS_CODE,
        ADD_DESTINATION_CONTACT_TRACING_CODE,
        UPDATE_DESTINATION_CONTACT_TRACING_CODE,
        DELETE_DESTINATION_CONTACT_TRACING_CODE,
        PCAPI_DATA_SECURITY_CODE
    )

    // An entry with a null code never equals a listed code, so it passes this first filter and is
    // judged only by the description and severity check.
    return errors?.filter { errorCode ->
        databankErrors.none {
            // The match ignores case, so "pcapi-01.001" is excluded just like "PCAPI-01.001".
            it.equals(errorCode.code, ignoreCase = true)
        }
    }?.filter { errorDto ->
        !errorDto.description.isNullOrEmpty() && !errorDto.severityLevel.isNullOrEmpty()
    }?.map {
        // The previous filter already ensures a non-empty description and severity level, so
        // orEmpty only changes a null code or name here.
        ClearanceMessage(
            passengerReferenceId = it.passengerReferenceId,
            documentsId = it.documentIds,
            code = it.code.orEmpty(),
            name = it.name.orEmpty(),
            description = it.description.orEmpty(),
            severityLevel = it.severityLevel.orEmpty()
        )
    }.orEmpty()
}

// Databank codes
private const val ADD_DOCUMENT_SUCCESS_CODE = "PCAPI-01.001"
private const val UPDATE_DOCUMENT_SUCCESS_CODE = "PCAPI-01.002"
private const val DELETE_DOCUMENT_SUCCESS_CODE = "PCAPI-01.003"

private const val ADD_COR_SUCCESS_CODE = "PCAPI-01.004"
private const val DELETE_COR_SUCCESS_CODE = "PCAPI-01.005"
private const val UPDATE_COR_SUCCESS_CODE = "PCAPI-01.006"

private const val ADD_DESTINATION_ADDRESS_SUCCESS_CODE = "PCAPI-01.014"
private const val UPDATE_DESTINATION_ADDRESS_SUCCESS_CODE = "PCAPI-01.015"
private const val DELETE_DESTINATION_ADDRESS_SUCCESS_CODE = "PCAPI-01.016"

private const val ADD_DESTINATION_CONTACT_TRACING_CODE = "PCAPI-01.028"
private const val UPDATE_DESTINATION_CONTACT_TRACING_CODE = "PCAPI-01.029"
private const val DELETE_DESTINATION_CONTACT_TRACING_CODE = "PCAPI-01.030"

private const val PCAPI_DATA_SECURITY_CODE = "PCAPI-01.036"
