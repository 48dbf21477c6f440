/*
 * Converts check-in API entities into the UI state of the check-in screens and back again, and
 * turns API errors into displayable errors. A typical path starts from CheckinGroups: toUiSegments
 * and the get…Passengers functions build CheckinUiPassenger lists through toUiPassenger.
 * toAdcPassenger builds the per-passenger document screen by combining requirement checks, stored
 * documents and error lists filtered by JSON output path. Document conversions work as pairs:
 * TravelDocument and CheckinTravelDocument convert in both directions, and scanned DocumentData is
 * merged into an existing CheckinTravelDocument. getRequiredFields then decides which form fields
 * to show from the fields that are non-null. The only shared state is an immutable date formatter,
 * so any function can be called in any order.
 */
package com.garneren.mobile.android.checkin_ui.util

import android.text.Spannable
import android.util.Base64
import androidx.core.text.HtmlCompat
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasBlockingError
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinAdditionalApiDocument
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinApiDocument
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinApiDocumentRequirements
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentCode
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentType
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassenger
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPostalAddress
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinStatus
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinTracingContact
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.RequiredSecondaryTravelDocumentDetails
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.TracingContactRequirement
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiError
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinSeverity
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassImage
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getSelectedCheckinGroupIndices
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getPassengersOnSegments
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getPassengersMatchingCriteria
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getNonEligiblePassengers
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasNoRequirement
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasMandatoryRequirements
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasOptionalRequirements
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasAdvanceRequirements
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasFlaggedResidency
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasRequiredDocuments
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasTracingContact
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasFlaggedDestinationAddress
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasSecondaryDocuments
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasHiddenAddress
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.findResidencyPair
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.findDestinationAddress
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.buildFullName
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasCarrier9BCode
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.model.CheckinDocumentGender
import com.garneren.mobile.android.checkin_ui.model.DocumentFieldType
import com.garneren.mobile.android.checkin_ui.state.ADCPassenger
import com.garneren.mobile.android.checkin_ui.state.CheckinAddress
import com.garneren.mobile.android.checkin_ui.state.CheckinAddressRequirements
import com.garneren.mobile.android.checkin_ui.state.CheckinContactTracingEmail
import com.garneren.mobile.android.checkin_ui.state.CheckinContactTracingInfo
import com.garneren.mobile.android.checkin_ui.state.CheckinContactTracingPhoneNumber
import com.garneren.mobile.android.checkin_ui.state.CheckinError
import com.garneren.mobile.android.checkin_ui.state.CheckinPassengerPersonalData
import com.garneren.mobile.android.checkin_ui.state.CheckinTravelDocument
import com.garneren.mobile.android.checkin_ui.state.CheckinUiPassenger
import com.garneren.mobile.android.checkin_ui.state.CheckinUiSegment
import com.garneren.mobile.android.checkin_ui.state.PassengerState
import com.garneren.mobile.android.checkin_ui.state.SpecialFareItem
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.epochMillisToLocalDate
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.umnr.model.UmnrConnectionModel
import com.garneren.mobile.android.cul.umnr.model.UmnrPerson
import com.garneren.mobile.android.scanui.model.DocumentData
import com.garneren.mobile.android.scanui.model.DocumentType
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocument
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.util.extensions.formatHtml
import com.garneren.mobile.android.ui.base.util.extensions.underlineLinks
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

/**
 * Stateless holder of extension and helper functions; the two private fields below are immutable,
 * so calls from several threads share nothing mutable.
 */
public object CheckinHelper {

    private val utcZone: ZoneId = ZoneId.of("UTC")

    /**
     * Used by formatTimestamp, so every formatted timestamp comes out as year-month-day digits in
     * a US locale.
     */
    private val dateFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US).withZone(utcZone)

    /**
     * Picks the first primary document entry whose type code equals checkinDocumentCode and turns
     * its requirement flags into form fields; a missing API block, no matching entry or absent
     * requirements all give an empty list.
     */
    public fun CheckinPassenger.getDocumentFields(checkinDocumentCode: CheckinDocumentCode): List<DocumentFieldType> {
        return this.advancePassengerInformation
            ?.requiredPrimaryDocumentList
            ?.firstOrNull { it.type?.code == checkinDocumentCode }
            ?.apiDocumentRequirements
            ?.let { requirements ->
                buildRequiredFieldTypes(requirements = requirements, code = checkinDocumentCode)
            } ?: emptyList()
    }

    /**
     * Same lookup as getDocumentFields, but over the flattened secondary document list, so the
     * code is matched against both travel and supplementary documents.
     */
    public fun CheckinPassenger.getSecondaryDocumentFields(checkinDocumentCode: CheckinDocumentCode): List<DocumentFieldType> {
        return this.getRequiredSecondaryDocuments()
            .firstOrNull { it.travelDocumentType?.code == checkinDocumentCode }
            ?.apiDocumentRequirements
            ?.let { requirements ->
                buildRequiredFieldTypes(requirements = requirements, code = checkinDocumentCode)
            } ?: emptyList()
    }

    /**
     * Flattens every choice of every required secondary document into its travelDocument and
     * supplementaryDocument. Absent halves are dropped, so a list with one choice having only a
     * travel document yields one entry.
     */
    public fun CheckinPassenger.getRequiredSecondaryDocuments(): List<RequiredSecondaryTravelDocumentDetails> {
        return this.advancePassengerInformation?.requiredSecondaryDocumentList
            ?.flatMap { required ->
                required.apiDocumentChoices.flatMap {
                    listOf(it.travelDocument, it.supplementaryDocument)
                }
            }
            ?.filterNotNull() ?: emptyList()
    }

    /**
     * Returns null for an empty string and for any text the yyyy-MM-dd parser rejects. A new
     * SimpleDateFormat is built on every call, so no formatter instance is shared between callers.
     */
    public fun String.parseDate(): Date? {
        return try {
            if (this.length > 0) {
                SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(this)
            } else null
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Field order is fixed and drives the form order. Passport and identity card always get date
     * of birth, gender and nationality whatever the flags say. Example: a passport with only
     * numberRequired gives NUMBER, DATE_OF_BIRTH, GENDER, NATIONALITY.
     */
    private fun buildRequiredFieldTypes(
        requirements: CheckinApiDocumentRequirements,
        code: CheckinDocumentCode
    ): List<DocumentFieldType> {
        return buildList {
            // Country of issue is appended last, after the identity-document block, even though it
            // is a requirement flag like the first four.
            if (requirements.numberRequired) add(DocumentFieldType.NUMBER)
            if (requirements.expiryDateRequired) add(DocumentFieldType.DATE_OF_EXPIRY)
            if (requirements.givenNamesRequired) add(DocumentFieldType.GIVEN_NAME)
            if (requirements.surnameRequired) add(DocumentFieldType.LAST_NAME)
            if (code == CheckinDocumentCode.PASSPORT || code == CheckinDocumentCode.IDENTITY_CARD) {
                add(DocumentFieldType.DATE_OF_BIRTH)
                add(DocumentFieldType.GENDER)
                add(DocumentFieldType.NATIONALITY)
            }
            if (requirements.countryOfIssueRequired) add(DocumentFieldType.COUNTRY_OF_ISSUE)
        }
    }

    /**
     * Produces one CheckinError per delivery error, naming the affected passengers by looking up
     * the indices returned for the two path suffixes in passengerList.
     */
    public fun DeliveryOptions.toDeliveryErrors(passengerList: List<CheckinUiPassenger>): List<CheckinError> {
        return errorList.map { deliveryError ->

            val groupAllIndexes = deliveryError.getSelectedCheckinGroupIndices("]")
            val infantGroupIndexes = deliveryError.getSelectedCheckinGroupIndices("].infant")

            // An index with no passenger at that position gives an empty name instead of failing,
            // so the name list keeps one entry per index.
            val mainPaxNames = groupAllIndexes.map { index ->
                passengerList.getOrNull(index)?.displayName?.uppercase() ?: ""
            }
            // Infant names are looked up at the same positions but read from that passenger's
            // infant, and are listed after all main passenger names.
            val infantNames = infantGroupIndexes.map { index ->
                passengerList.getOrNull(index)?.infant?.displayName?.uppercase() ?: ""
            }
            val passengerNames = mainPaxNames + infantNames

            // The title depends only on the number of output paths: exactly one gives R.string.Y,
            // two or more give R.string.X, and none leaves the title null. Example: three paths
            // give R.string.X.
            val titleResId = if (deliveryError.errorInOutputPathList.size == 1) {
                R.string.Y
            } else if (deliveryError.errorInOutputPathList.size > 1){
                R.string.X
            } else {
                null
            }

            CheckinError(
                titleResource = titleResId,
                passengerNameList = passengerNames,
                text = deliveryError.description,
                name = deliveryError.name,
                rjfSections = deliveryError.descriptionRJFSections,
                severity = deliveryError.severityLevel.toSeverity()
            )
        }
    }

    /**
     * A CheckinException is returned as is; any other exception is replaced by a new default
     * CheckinException, so its message and cause are not carried over.
     */
    public fun Exception.toCheckinException(): CheckinException {
        return if (this is CheckinException) this else CheckinException()
    }

    /**
     * Converts epoch milliseconds to a local date and formats it with dateFormatter; any failure
     * in conversion or formatting gives null instead of throwing.
     */
    public fun Long.formatTimestamp(): String? {
        return try {
            this.epochMillisToLocalDate()
                .format(dateFormatter)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Builds the route label for two airport codes. A null code on either side gives a single
     * space, not an empty string.
     */
    public fun formatRoute(
        departureCode: String?,
        arrivalCode: String?,
        reversed: Boolean,
        withDetails: Boolean = false
    ): String {
        return if (departureCode == null || arrivalCode == null) {
            " "
        } else {
            // Compact form: the codes joined by one of two HTML character entities, chosen by
            // reversed, and passed through formatHtml; route is then converted with toString.
            val route = if (!withDetails) {
                "$departureCode ${if (reversed) "&#8644;" else "&#8594;"} $arrivalCode" .formatHtml()
            } else {
                // Detailed form lists the codes comma-separated and skips empty ones. Example:
                // AMS, JFK, reversed gives "AMS, JFK, JFK, AMS"; not reversed gives "AMS, JFK"; an
                // empty departure with JFK gives "JFK".
                listOfNotNull(
                    departureCode.takeIf { it.isNotEmpty() },
                    arrivalCode.takeIf { it.isNotEmpty() },
                    arrivalCode.takeIf { reversed && it.isNotEmpty() },
                    departureCode.takeIf { reversed && it.isNotEmpty() }
                ).joinToString(", ")
            }

            route.toString()
        }
    }

    /**
     * Null input gives null. Otherwise the HTML is parsed in legacy mode, cast to Spannable and
     * passed through underlineLinks.
     */
    public fun String?.htmlToSpannable(): Spannable? {
        if (this != null) {
            return (HtmlCompat
                .fromHtml(
                    this,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                ) as Spannable).underlineLinks()
        }
        return null
    }

    /**
     * The tab title is the upper-cased codes joined by " - ", skipping null or empty ones.
     * Example: "ams" and "jfk" give "AMS - JFK"; a missing arrival gives just "AMS".
     */
    public fun CheckinUiSegment.toTrinityTabData(): TrinityTabData {
        return TrinityTabData(
            title = listOfNotNull(
                this.departureAirportCode.takeIf { it.isNotNullOrEmpty() },
                this.arrivalAirportCode.takeIf { it.isNotNullOrEmpty() }
            )
                .joinToString(separator = " - ") { it.uppercase() }
        )
    }

    /**
     * Maps a stored customer travel document into the check-in form model, with the type and
     * applicable country supplied by the caller.
     */
    public fun TravelDocument.toCheckinDocument(
        docTypeCode: CheckinDocumentCode,
        applicableForCountry: CheckinPair?
    ): CheckinTravelDocument {
        // A null document number becomes an empty string. The gender code goes through
        // CheckinDocumentGender.fromCode, so a code it does not recognise ends up as null.
        return CheckinTravelDocument(
            documentNumber = this.number.orEmpty(),
            documentType = CheckinDocumentType(docTypeCode),
            firstName = this.givenNames,
            lastName = this.surname,
            expiryDate = this.expiryDate,
            countryOfIssue = this.countryOfIssueCode,
            nationalityCode = this.nationalityCode,
            applicableForCountry = applicableForCountry,
            genderCode = this.genderCode?.let { with(CheckinDocumentGender) { it.fromCode() }?.apiCode },
            dateOfBirth = this.dateOfBirth,
            sourceOfDataType = if (this.isSourceOfDataCodeType) "MACHINE_READABLE_ZONE" else "MANUAL"
        )
    }

    /**
     * Reverse of TravelDocument.toCheckinDocument. Gender goes through fromApiCode, and the
     * MACHINE_READABLE_ZONE comparison is exact and case-sensitive.
     */
    public fun CheckinTravelDocument.toApiTravelDocument(): TravelDocument {
        return TravelDocument(
            countryOfIssueCode = this.countryOfIssue,
            dateOfBirth = this.dateOfBirth,
            expiryDate = this.expiryDate,
            genderCode = this.genderCode?.let { with(CheckinDocumentGender) { it.fromApiCode() }?.code },
            givenNames = this.firstName,
            nationalityCode = this.nationalityCode,
            number = this.documentNumber,
            isSourceOfDataCodeType = (this.sourceOfDataType == "MACHINE_READABLE_ZONE"),
            surname = this.lastName,
            typeCode = this.documentType.code?.code
        )
    }


    /**
     * Merges a scan result into the existing document. A scanned value wins. When the scan lacks a
     * field the existing document had, the field becomes "" rather than null, so getRequiredFields
     * still lists it and the form shows it empty. A field absent from both stays null.
     */
    public fun DocumentData.scannedDocumentToTravelDocument(
        appDateFormatter: AppDateFormatter,
        document : CheckinTravelDocument?)
    : CheckinTravelDocument {
        // A formatted value of "-" is treated as no date. Example: no scanned expiry while the old
        // document had one gives ""; no scanned expiry and no old document gives null.
        val expireAt : String? = dateOfExpiry?.let{appDateFormatter.formatLocalDate(it,
            AppDateFormatType.Exchange) }?.takeIf { it != "-" } ?: document?.expiryDate?.let{""}
        val dob : String? = dateOfBirth?.let{appDateFormatter.formatLocalDate(it,
            AppDateFormatType.Exchange) }?.takeIf { it != "-" } ?: document?.dateOfBirth?.let{""}
        // Every document type other than PASSPORT, including unknown scan types, is stored as
        // IDENTITY_CARD. The source is always set to machine-readable zone.
        return CheckinTravelDocument(
            documentNumber = this.number ?: "",
            documentType = if (this.documentType == DocumentType.PASSPORT) CheckinDocumentType(CheckinDocumentCode.PASSPORT) else CheckinDocumentType(
                CheckinDocumentCode.IDENTITY_CARD),
            firstName = this.givenNames ?: document?.firstName?.let{""},
            lastName = this.surname ?: document?.lastName?.let{""},
            expiryDate = expireAt,
            countryOfIssue = this.issuingCountryIso2?: document?.countryOfIssue?.let{""},
            nationalityCode = this.nationalityIso2 ?: document?.nationalityCode?.let{""},
            applicableForCountry = document?.applicableForCountry,
            genderCode = this.gender?.let{ with(CheckinDocumentGender) { it.fromCode() }?.apiCode}?: document?.genderCode?.let{""},
            dateOfBirth = dob,
            sourceOfDataType = "MACHINE_READABLE_ZONE"
        )
    }

    /**
     * Converts an API document into the form model. Personal fields come from the caller because
     * the API document does not carry them, and they stay null when omitted.
     */
    private fun CheckinApiDocument.toCheckinDocument(
        genderCode: String? = null,
        dateOfBirth: String? = null,
        nationalityCode: String? = null,
    ): CheckinTravelDocument? {
        // The return inside the documentType argument exits the whole function, so a document
        // without a type yields null and is dropped by the callers' mapNotNull.
        return CheckinTravelDocument(
            documentNumber = this.number ?: "",
            documentType = this.type ?: return null,
            firstName = this.givenNames,
            lastName = this.surname,
            expiryDate = this.expiryDate,
            hasMaskedDocumentNumber = this.numberDisplayType.orEmpty().contains("MASKED", ignoreCase = true),
            hasHiddenCountryOfIssue = this.countryOfIssueDisplayType.orEmpty().contains(
                "HIDDEN",
                ignoreCase = true
            ),
            countryOfIssue = this.countryOfIssue?.code,
            applicableForCountry = this.applicableForCountry?.let { CheckinPair(it.code, it.name) },
            sourceOfDataType = this.sourceOfDataType.name,
            genderCode = genderCode,
            dateOfBirth = dateOfBirth,
            nationalityCode = nationalityCode
        )
    }

    /**
     * Counts passenger entries with a non-empty seat number across all segments. A passenger
     * seated on two segments counts twice, and no segments or no passengers give 0.
     */
    public fun List<CheckinUiSegment>.countNamedPassengers(): Int {
        val allPassengers = this.flatMap { it.passengerList }
        return if (allPassengers.isEmpty()) 0 else allPassengers.count { it.seatNumber.isNotNullOrEmpty() }
    }

    /**
     * Selected passengers come first and their infants are appended after all of them, not placed
     * after each adult.
     */
    public fun CheckinGroups.getAllPassengers(): List<CheckinPassenger> {
        return selectedPassengerList +
                selectedPassengerList
                    .mapNotNull { it.infant }
    }

    /**
     * Same ordering as getAllPassengers, for the UI model.
     */
    public fun List<CheckinUiPassenger>.getAllUiPassengers(): List<CheckinUiPassenger> {
        return this + this.mapNotNull { it.infant }
    }

    public fun CheckinGroups.hasRedirectLink(): Boolean {
        // Only checks that the link target is non-null, so an empty href still returns true.
        return this.checkinRedirectLinks?.changeSeatAndShop?.href != null
    }

    /**
     * Check-in is restricted when the groups carry an error that blocks it (the "check-in status
     * not allowed" notice does not count).
     */
    public fun isCheckinRestricted(checkinGroups: CheckinGroups): Boolean = checkinGroups.hasBlockingError()

    /**
     * Wraps the passengers from getNonEligiblePassengers as UI passengers tagged FOR_CHECKIN, with
     * no segment id or status.
     */
    public fun CheckinGroups.getCheckinPassengers(): List<CheckinUiPassenger> = with(this) {
        getNonEligiblePassengers().map { it.toUiPassenger(passengerState = PassengerState.FOR_CHECKIN) }
    }

    /**
     * Wraps the passengers from getPassengersMatchingCriteria, tagged FOR_CANCEL.
     */
    public fun CheckinGroups.getCancelPassengers(): List<CheckinUiPassenger> = with(this) {
        getPassengersMatchingCriteria().map { it.toUiPassenger(passengerState = PassengerState.FOR_CANCEL) }
    }

    /**
     * Wraps the passengers from getPassengersOnSegments, tagged CHECKEDIN.
     */
    public fun CheckinGroups.getCheckedInPassengers(): List<CheckinUiPassenger> = with(this) {
        getPassengersOnSegments().map { it.toUiPassenger(passengerState = PassengerState.CHECKEDIN) }
    }

    /**
     * Each check applies only when its requirement is exactly true; a null or false flag passes.
     * Example: dateOfBirthRequired true with an empty dateOfBirth returns false; nationality is
     * needed only when hasAdvanceRequirements is true.
     */
    public fun CheckinPassenger.isPersonalDataValid(data: CheckinPassengerPersonalData): Boolean = with(this) {
        (this.passengerRequirements?.dateOfBirthRequired.takeIf { it == true }?.let { data.dateOfBirth.isNotNullOrEmpty() } ?: true) &&
                (this.passengerRequirements?.genderRequired.takeIf { it == true }?.let { data.genderCode.isNotNullOrEmpty() } ?: true) &&
                (this.hasAdvanceRequirements().takeIf { it == true }?.let { data.nationality.isNotNullOrEmpty() } ?: true)
    }

    /**
     * Builds the UI passenger for one segment. The infant is converted recursively with the same
     * state, but without segment id or status.
     */
    public fun CheckinPassenger.toUiPassenger(
        operatingFlightSegmentId : String? = null,
        status: CheckinStatus? = null,
        passengerState: PassengerState = PassengerState.FOR_CHECKIN
    ): CheckinUiPassenger = with(this) {
        // The full name is computed once and reused in the special-fare labels below.
        val displayName = buildFullName()
        CheckinUiPassenger(
            id = id.orEmpty(),
            displayName = displayName,
            checkinStatus = status,
            infant = infant?.toUiPassenger(passengerState = passengerState),
            isComplete = this.hasNoRequirement(),
            specialFaresList = this.termsAndConditions.map { SpecialFareItem(displayName + " (${it.name})", it.text) },
            seatNumber = passengerFlightDetailList.firstOrNull { it.operatingFlightSegmentId == operatingFlightSegmentId }?.seatAssignmentList?.firstOrNull()?.seat?.number.orEmpty(),
            paxState = passengerState
        )
    }

    /**
     * Builds one UI segment per operating flight segment, each listing every selected passenger
     * with that segment's seat and status.
     */
    public fun CheckinGroups.toUiSegments(): List<CheckinUiSegment> {
        // Connections are sorted by order, flattened, then re-sorted by segment ordinal across all
        // connections. The sort is stable, so equal ordinals keep their connection order.
        return this.connectionList
            .sortedBy { it.order }
            .flatMap { it.segmentList }
            .sortedBy { it.ordinal }
            .mapNotNull { segment ->
                val opFlightSegmentId = segment.operatingFlightSegment?.id ?: return@mapNotNull null

                CheckinUiSegment(
                    operatingFlightSegmentId = opFlightSegmentId,
                    departureAirportCode = segment.departure?.code.orEmpty(),
                    arrivalAirportCode = segment.arrival?.code.orEmpty(),
                    passengerList = selectedPassengerList.map { passenger ->
                        passenger.toUiPassenger(
                            operatingFlightSegmentId = opFlightSegmentId,
                            status = if (segment.hasCarrier9BCode()) CheckinStatus.ACCEPTED
                            else passenger.passengerFlightDetailList.firstOrNull {
                                it.operatingFlightSegmentId == opFlightSegmentId
                            }?.checkinStatus
                        )
                    }
                )
            }
    }

    /**
     * Only the id and, recursively, the infant are copied into the API passenger; every other
     * field keeps the constructor's defaults.
     */
    public fun CheckinUiPassenger.toCheckinPassenger(): CheckinPassenger = with(this) {
        CheckinPassenger(
            id = id,
            infant = infant?.toCheckinPassenger()
        )
    }

    /**
     * Decides form fields from the document itself rather than from API requirements. NUMBER is
     * always present, and each other field appears only when its value is non-null, even if it is
     * empty.
     */
    public fun CheckinTravelDocument.getRequiredFields(): List<DocumentFieldType> {
        return buildList {
            add(DocumentFieldType.NUMBER)
            if (expiryDate != null) add(DocumentFieldType.DATE_OF_EXPIRY)
            if (firstName != null) add(DocumentFieldType.GIVEN_NAME)
            if (lastName != null) add(DocumentFieldType.LAST_NAME)
            if (dateOfBirth != null) add(DocumentFieldType.DATE_OF_BIRTH)
            if (genderCode != null) add(DocumentFieldType.GENDER)
            if (nationalityCode != null) add(DocumentFieldType.NATIONALITY)
            if (countryOfIssue != null) add(DocumentFieldType.COUNTRY_OF_ISSUE)
        }
    }

    /**
     * Both the drop-off and the pick-up person must exist and be complete; a missing person makes
     * the result false.
     */
    public fun UmnrConnectionModel.isUmnrComplete(): Boolean =
        (dropOffPerson?.isPersonComplete() ?: false) && (pickupPerson?.isPersonComplete() ?: false)

    /**
     * Every contact and address field must be non-null and non-empty; a single blank field makes
     * the person incomplete.
     */
    private fun UmnrPerson.isPersonComplete(): Boolean =
        firstName.isNotNullOrEmpty()
                && lastName.isNotNullOrEmpty()
                && phoneNumber.isNotNullOrEmpty()
                && streetAndHouseNumber.isNotNullOrEmpty()
                && city.isNotNullOrEmpty()
                && countryCode.isNotNullOrEmpty()
                && countryName.isNotNullOrEmpty()
                && postalCode.isNotNullOrEmpty()

    /**
     * Only text, RJF sections and severity are carried over; title and passenger names stay at
     * CheckinError's defaults.
     */
    public fun CheckinApiError.toCheckinError(): CheckinError {
        return CheckinError(
            text = this.description,
            rjfSections = this.descriptionRJFSections,
            severity = this.severityLevel.toSeverity()
        )
    }

    // Keeps the errors with an output path that contains (or starts with) the given path
    private fun filterErrorsByMessage(
        errorList: List<CheckinApiError>,
        message: String,
        containsMatch : Boolean = true
    ): List<CheckinError> {

        // An API error is kept once if any of its output paths matches, case-insensitively.
        // Duplicates are then removed by CheckinError equality after conversion.
        val filteredErrors = errorList.mapNotNull { checkinApiError ->
            checkinApiError.errorInOutputPathList
                .filter { pathMatch -> if (containsMatch) { pathMatch.contains(message, true) } else { pathMatch.startsWith(message, true) } }
                .takeIf { it.isNotEmptyCollection() }
                ?.let { checkinApiError }
        }
            .toCheckinErrors()
            .distinct()

       return filteredErrors
    }

    /**
     * Converts errors one to one, keeping their order.
     */
    public fun List<CheckinApiError>.toCheckinErrors(): List<CheckinError> {
        return map { it.toCheckinError() }
    }

    /**
     * Builds the state for one passenger's document screen. index is the passenger's position in
     * the selected check-in group and is used to pick this passenger's errors.
     */
    public fun CheckinPassenger.toAdcPassenger(
        pair: CheckinPair?,
        index: Int,
        errorList: List<CheckinApiError>
    ): ADCPassenger = with(this) {

        val advancePassengerInformation = this.advancePassengerInformation

        /* Errors */
        val passengerErrors = filterErrorsByMessage(errorList , "\$.selectedForCheckinGroup[$index]")
        // Prefix match: only errors whose path starts at this passenger's primary document
        // choices.
        val travelDocumentChoicesErrors = filterErrorsByMessage(errorList , "\$.selectedForCheckinGroup[$index].advancePassengerInformation.requiredPrimaryDocumentChoices[" , false)
        // Prefix match for errors on this passenger's required secondary documents.
        val supplementaryDocumentChoicesErrors = filterErrorsByMessage(errorList , "\$.selectedForCheckinGroup[$index].advancePassengerInformation.requiredSecondaryDocuments[" , false)

        ADCPassenger(
            id = id.orEmpty(),
            firstName = firstName.orEmpty(),
            lastName = lastName.orEmpty(),
            isComplete = this.hasNoRequirement(),
            isMissingPersonalDetails = this.hasMandatoryRequirements()
                    || this.hasOptionalRequirements()
                    || this.hasAdvanceRequirements(),
            isMissingCountryOfResidence = this.hasFlaggedResidency(),
            isMissingPrimaryDocument = this.hasRequiredDocuments(),
            isMissingContactTracing = this.hasTracingContact(),
            isMissingDestinationAddress = this.hasFlaggedDestinationAddress(),
            isMissingSecondaryDocument = this.hasSecondaryDocuments(true),
            countryOfResidenceCode = this.findResidencyPair()?.code,
            countryOfResidenceMasked = this.hasHiddenAddress(),
            personalData = CheckinPassengerPersonalData(
                genderCode = this.gender?.code,
                dateOfBirth = this.dateOfBirth,
                nationality = this.advancePassengerInformation?.nationality?.code,
            ),
            secondaryDocApplicableCountryList = this.advancePassengerInformation?.requiredSecondaryDocumentList
                ?.mapNotNull { it.applicableForCountry?.code }
                .orEmpty(),
            primaryTravelDocuments = advancePassengerInformation?.apiDocumentList
                ?.collectApiDocuments()
                ?.filter {
                    // Documents with an empty or null number are left out, so a stored document
                    // with no number never appears as an existing choice.
                    it.number.isNotNullOrEmpty() &&
                            it.type?.code in listOf(
                        CheckinDocumentCode.PASSPORT,
                        CheckinDocumentCode.IDENTITY_CARD
                    )
                }
                ?.mapNotNull { document ->
                    document.toCheckinDocument(
                        genderCode = this.gender?.code,
                        dateOfBirth = this.dateOfBirth,
                        nationalityCode = this.advancePassengerInformation?.nationality?.code,
                    )
                } ?: emptyList(),
            secondaryTravelDocuments = advancePassengerInformation?.apiDocumentList
                ?.collectApiDocuments()
                ?.filter {
                    it.number.isNotNullOrEmpty() &&
                            it.type?.code in listOf(
                        CheckinDocumentCode.VISA,
                        CheckinDocumentCode.PERMANENT_RESIDENT_CARD
                    )
                }
                ?.mapNotNull {
                    it.toCheckinDocument()
                } ?: emptyList(),
            contactTracing = advancePassengerInformation?.tracingContact?.toContactTracingInfo(),
            destinationAddress = this.findDestinationAddress()?.toAddress(pair),
            passengerErrorList = passengerErrors,
            primaryDocumentErrorList = travelDocumentChoicesErrors,
            secondaryDocumentErrorList = supplementaryDocumentChoicesErrors
        )
    }

    /**
     * All main documents come first, then all supplementary ones; absent entries on either side
     * are dropped.
     */
    public fun List<CheckinAdditionalApiDocument>.collectApiDocuments(): List<CheckinApiDocument> {
        return this.mapNotNull { it.checkinDocument } +
                this.mapNotNull { it.supplementaryDocument }
    }

    /**
     * Maps the API tracing contact to UI state; the email is null when the API has none.
     */
    private fun CheckinTracingContact.toContactTracingInfo(): CheckinContactTracingInfo {
        return CheckinContactTracingInfo(
            email = this.email?.let {
                CheckinContactTracingEmail(
                    isMandatory = it.tracingContactRequirements == TracingContactRequirement.MANDATORY,
                    emailAddress = it.address.orEmpty()
                )
            },
            phone = this.phoneList.firstOrNull { it.sequenceNumber == 1 }?.let {
                CheckinContactTracingPhoneNumber(
                    isMandatory = it.phoneRequirements.numberRequirement == TracingContactRequirement.MANDATORY,
                    sequenceNumber = 1,
                    number = it.number.orEmpty(),
                )
            }
        )
    }

    /**
     * Copies a UI passenger, replacing only the arguments that are non-null. A null argument keeps
     * the current value, so this cannot clear a field to null, for example to remove an infant.
     * The id is always kept.
     */
    public fun CheckinUiPassenger.copyPassenger(
        displayName: String? = null,
        checkinStatus: CheckinStatus? = null,
        infant: CheckinUiPassenger? = null,
        isComplete: Boolean? = null,
        seatNumber: String? = null,
        specialFaresList: List<SpecialFareItem>? = null,
        paxState: PassengerState? = null
    ): CheckinUiPassenger {
        return CheckinUiPassenger(
            id = id,
            displayName = displayName ?: this.displayName,
            checkinStatus = checkinStatus ?: this.checkinStatus,
            infant = infant ?: this.infant,
            isComplete = isComplete ?: this.isComplete,
            seatNumber = seatNumber ?: this.seatNumber,
            specialFaresList = specialFaresList ?: this.specialFaresList,
            paxState = paxState ?: this.paxState
        )
    }

    /**
     * Decodes every boarding pass image from Base64. One bad entry makes the whole call fail with
     * a plain CheckinException, so no partial list is returned.
     */
    public fun decodeBoardingPasses(bpImageList: List<BoardingPassImage>): List<ByteArray> {
        return try {
            bpImageList.mapNotNull {
                Base64.decode(it.eBPContent, Base64.DEFAULT)
            }
        } catch (ex: Exception) {
            throw CheckinException()
        }
    }

    /**
     * ERROR and WARNING map directly; null and any other severity become Information.
     */
    private fun CheckinSeverity?.toSeverity(): Severity = with(this) {
        when (this) {
            CheckinSeverity.ERROR -> Severity.Error
            CheckinSeverity.WARNING -> Severity.Warning
            else -> Severity.Information
        }
    }

    /**
     * Copies a postal address into UI state, with stateOrProvince taken from the caller's pair.
     */
    private fun CheckinPostalAddress.toAddress(pair: CheckinPair?): CheckinAddress = with(this) {
        CheckinAddress(
            city = this.city,
            country = this.country?.let { CheckinPair(code = it.code, name = it.name) },
            postalCode = this.postalCode,
            stateOrProvince = pair,
            streetAndHouseNumber = this.streetAndHouseNumber,
            applicableForCountry = this.postalAddressRequirements?.applicableForCountry?.let {
                CheckinPair(
                    code = it.code,
                    name = it.name
                )
            },
            requirements = this.postalAddressRequirements?.let {
                CheckinAddressRequirements(
                    cityRequired = it.cityRequired,
                    countryRequired = it.countryRequired,
                    postalCodeRequired = it.postalCodeRequired,
                    stateOrProvinceRequired = it.stateOrProvinceRequired,
                    streetAndHouseNumberRequired = it.streetAndHouseNumberRequired,
                    applicableForCountryCode = it.applicableForCountry?.code
                )
            }
        )
    }
}
