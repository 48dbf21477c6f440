package com.garneren.mobile.android.cul.newcheckin

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinGroupsRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinPassengerRequest

/**
 * Retrieves the checkin groups for a given SSCOP.
 *
 * This function performs the following steps:
 * 1. Submits a request to get the checkin groups.
 * 2. Caches the retrieved checkin groups.
 * 3. Sets the current checkin groups in repository.
 * 4. Returns the current checkin groups.
 *
 * @param sscopRebookLink The link to the checkin groups.
 * @param airlineCode The airline code.
 * @param operatingFlightNumber The operating flight number.
 * @param lastName The last name of the passenger.
 * @param bookingCode The booking code.
 * @return CheckinGroups The checkin groups object.
 * @throws CheckinException if the link is null or empty or no current checkin groups are set.
 */
internal suspend fun CheckinFeatureRepository.getCheckinGroupsForSSCOP(
    sscopRebookLink: String?,
    airlineCode: String?,
    operatingFlightNumber: String?,
    lastName: String,
    bookingCode: String
): CheckinGroups =
    sscopRebookLink?.takeIf { it.isNotEmpty() }?.let { link ->
        val operatingAirlineCodeString = airlineCode ?: ""
        // A null airline code or flight number is sent as an empty string, not omitted.
        val operatingFlightNumberString = operatingFlightNumber ?: ""

        // The request always carries exactly one passenger, identified only by last name.
        val passengers = listOf(CheckinPassengerRequest(lastName))

        CheckinGroupsRequest(
            checkinLink = link,
            bookingCode = bookingCode,
            flightNumber = operatingFlightNumberString,
            carrierCode = operatingAirlineCodeString,
            passengers = passengers,
            isSupportCompensationNeeded = true
        ).let { request ->
            (checkinRepository.submitCheckinGroups(
                link,
                request
            )).also {
                // The response is cached before it becomes current, so both hold the same result.
                it?.let { updateCheckinGroupCache(it) }
                currentCheckinGroups = it
            }
        }
        // Returns the current groups read back from the repository, not the submit response
        // itself. A null or empty link throws before any request is sent.
        currentCheckinGroups
    } ?: throw CheckinException()
