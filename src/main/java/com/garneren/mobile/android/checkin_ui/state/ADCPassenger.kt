/*
 * Data holder for one check-in passenger: id and names, per-section missing flags, entered
 * details, and the error lists for the passenger and their documents.
 */
package com.garneren.mobile.android.checkin_ui.state

/**
 * Every property has a default, so ADCPassenger() gives blank strings, false flags, nulls and
 * empty lists. isComplete is stored on its own and is not computed from the missing flags. The
 * four var properties can be reassigned on an existing instance, and every holder of that
 * reference sees the change.
 */
data class ADCPassenger(
    val id: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val isComplete: Boolean = false,
    val isMissingPersonalDetails: Boolean = false,
    val isMissingCountryOfResidence: Boolean = false,
    val isMissingPrimaryDocument: Boolean = false,
    val isMissingContactTracing: Boolean = false,
    val isMissingDestinationAddress: Boolean = false,
    val isMissingSecondaryDocument: Boolean = false,
    val countryOfResidenceCode: String? = null,
    val countryOfResidenceMasked: Boolean = false,
    val personalData: CheckinPassengerPersonalData? = null,
    var secondaryDocApplicableCountryList: List<String> = emptyList(),
    var primaryTravelDocuments: List<CheckinTravelDocument> = emptyList(),
    var secondaryTravelDocuments: List<CheckinTravelDocument> = emptyList(),
    var contactTracing: CheckinContactTracingInfo? = null,
    val destinationAddress: CheckinAddress? = null,
    val passengerErrorList : List<CheckinError> = emptyList(),
    val primaryDocumentErrorList: List<CheckinError> = emptyList(),
    val secondaryDocumentErrorList: List<CheckinError> = emptyList(),
)
