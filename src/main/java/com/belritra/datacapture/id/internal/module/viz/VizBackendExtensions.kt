/*
 * Turns BlinkID scanning and per-frame processing results into the native ID-capture model:
 * document type and subtype, text and date fields with their on-image locations and sides, cropped
 * images, capture issues and scan-progress checks. toNativeCapturedId handles a finished scan. It
 * calls createVizResult, which reads the per-side VIZ sub-results and builds candidates for each
 * field over every alphabet, Latin first, then picks one through selectStringField or
 * selectDateField. Fallback values from the aggregated scanning result join the candidate list
 * after or before the VIZ candidates, depending on the FieldExtractionPolicy. The
 * BlinkIdProcessResult extensions answer per-frame questions about completeness, capture issues
 * and whether a document location was found, and nothing keeps state between calls apart from the
 * read-only alphabet ordering.
 */
package com.belritra.datacapture.id.internal.module.viz

import com.microblink.blinkid.core.result.AlphabetType
import com.microblink.blinkid.core.result.DateResult
import com.microblink.blinkid.core.result.DriverLicenseDetailedInfo
import com.microblink.blinkid.core.result.ImageAnalysisDetectionStatus
import com.microblink.blinkid.core.result.ProcessingStatus
import com.microblink.blinkid.core.result.Rectangle
import com.microblink.blinkid.core.result.ScanningSide
import com.microblink.blinkid.core.result.ScanningStatus
import com.microblink.blinkid.core.result.StringResult
import com.microblink.blinkid.core.result.classinfo.Country
import com.microblink.blinkid.core.result.classinfo.DocumentClassInfo
import com.microblink.blinkid.core.result.classinfo.Region
import com.microblink.blinkid.core.result.classinfo.Type
import com.microblink.blinkid.core.result.viz.VizResult
import com.microblink.blinkid.core.session.BlinkIdProcessResult
import com.microblink.blinkid.core.session.BlinkIdScanningResult
import com.microblink.blinkid.core.settings.AnonymizationMode
import com.microblink.core.geometry.Quadrilateral as MicroblinkQuadrilateral
import com.microblink.core.session.DetectionStatus
import com.belritra.datacapture.core.common.geometry.Point
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.internal.module.common.date.NativeDate
import com.belritra.datacapture.core.internal.sdk.extensions.toByteArray
import com.belritra.datacapture.id.data.CapturedSides
import com.belritra.datacapture.id.data.IdAnonymizationMode
import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdSide
import com.belritra.datacapture.id.data.RegionSpecificSubtype
import com.belritra.datacapture.id.data.UsRealIdStatus
import com.belritra.datacapture.id.internal.module.NativeIdCaptureIssue
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.data.NativeDrivingLicenseDetails
import com.belritra.datacapture.id.internal.module.data.NativeIdImages
import com.belritra.datacapture.id.internal.module.data.NativeVizResult
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedIdType
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId

// Alphabet types ordered with Latin first, so Latin values are preferred.
private val latinFirstAlphabetTypes =
    AlphabetType.entries
        .sortedByDescending { alphabetType -> alphabetType == AlphabetType.Latin }

/**
 * Builds one candidate from the reading of stringResult in the given alphabet. The value is
 * trimmed, so a value made only of spaces becomes empty and selectStringField later skips it as
 * blank. Only ScanningSide.First maps to FRONT; any other side, including a missing one, gives
 * BACK. The side is therefore never null, and a location is stored whenever bounds exist.
 */
private fun createStringField(
    stringResult: StringResult,
    type: AlphabetType
): Field<String> {
    return Field(
        rawValue = stringResult.getValue(type).trim(),
        bounds = stringResult.getLocation(type)?.rectangleToQuadrilateral(),
        side = stringResult.getSide(type)?.takeIf { scanningSide ->
            scanningSide == ScanningSide.First
        }?.let { IdSide.FRONT } ?: IdSide.BACK,
    )
}

// Date of the only vehicle class entry, used as a fallback for the date of expiry.
private fun getSingleVehicleClassDate(
    scanningResult: BlinkIdScanningResult
): DateResult<StringResult>? {
    // A missing driver-license block and a missing class list both become an empty list.
    val vehicleClasses = scanningResult.driverLicenseDetailedInfo?.vehicleClassesInfo.orEmpty()
    // Only exactly one class counts. With zero, two or more classes there is no single expiry, so
    // null is returned and no fallback applies. The single entry's expiryDate may itself be null.
    return if (vehicleClasses.size == 1) vehicleClasses.firstOrNull()?.expiryDate else null
}

/**
 * Wraps a frame result as a VIZ-type localized-only ID that carries only the document location;
 * when no location was found, the location is set to null.
 */
internal fun BlinkIdProcessResult.toLocalizedOnlyId() =
    NativeLocalizedOnlyId.create(NativeLocalizedIdType.VIZ).also { nativeLocalizedOnlyId ->
        nativeLocalizedOnlyId.setLocation(this.inputImageAnalysisResult.documentLocation?.microblinkToQuadrilateral())
    }

/**
 * Builds the captured ID for a finished scan. The scanning result supplies field values, sides and
 * images, while the process result supplies the document location, scan completeness, US REAL ID
 * status and the MRZ flag.
 */
internal fun toNativeCapturedId(
    scanningResult: BlinkIdScanningResult,
    processResult: BlinkIdProcessResult
): NativeCapturedId = NativeCapturedId.create().also { nativeCapturedId ->
    nativeCapturedId.setVizResult(
        scanningResult.createVizResult(
            processResult
        )
    )
    // toNativeIdImages sets only the images the scanning result actually holds.
    nativeCapturedId.setImages(scanningResult.toNativeIdImages())
}

/**
 * The BlinkID backend only ever receives None or ImageOnly here. The two modes that include images
 * request image anonymization, and the other two request none from the backend.
 */
internal fun IdAnonymizationMode.toAnonymizationMode(): AnonymizationMode =
    when (this) {
        IdAnonymizationMode.NONE -> AnonymizationMode.None
        IdAnonymizationMode.FIELDS_ONLY -> AnonymizationMode.None
        IdAnonymizationMode.IMAGES_ONLY -> AnonymizationMode.ImageOnly
        IdAnonymizationMode.FIELDS_AND_IMAGES -> AnonymizationMode.ImageOnly
    }

/**
 * True once a single side or the whole document has been scanned. A SideScanned status on its own
 * is enough, so this can be true while the document is not yet reported as fully scanned.
 */
internal fun BlinkIdProcessResult.isScanComplete(): Boolean = resultCompleteness.getScanningStatus() == ScanningStatus.SideScanned || isDocumentScanned()

/**
 * True only when the completeness reports the whole document as scanned, which is stricter than
 * isScanComplete.
 */
internal fun BlinkIdProcessResult.isDocumentScanned(): Boolean =
    resultCompleteness.getScanningStatus() == ScanningStatus.DocumentScanned

/**
 * Used by toCaptureIssue, where it takes precedence over the detection status.
 */
private fun BlinkIdProcessResult.isScanningWrongSide(): Boolean = inputImageAnalysisResult.processingStatus == ProcessingStatus.ScanningWrongSide

/**
 * Reports at most one issue per frame. A wrong-side status wins over anything the document
 * detection reports. Otherwise the detection status decides, and statuses with no matching issue
 * give null.
 */
internal fun BlinkIdProcessResult.toCaptureIssue(): NativeIdCaptureIssue? =
    when {
        isScanningWrongSide() -> NativeIdCaptureIssue.SCANNING_WRONG_SIDE
        else -> when (inputImageAnalysisResult.documentDetectionStatus) {
            DetectionStatus.CameraTooFar -> NativeIdCaptureIssue.CAMERA_TOO_FAR
            // These three detection statuses share one issue, so callers cannot tell them apart.
            DetectionStatus.CameraTooClose,
            DetectionStatus.DocumentTooCloseToCameraEdge,
            DetectionStatus.DocumentPartiallyVisible -> {
                NativeIdCaptureIssue.DOCUMENT_ONLY_PARTIALLY_VISIBLE
            }

            else -> null
        }
    }

/**
 * Both conditions must hold: a frame whose processing status is DetectionFailed counts as not
 * located even if a location object is present.
 */
internal fun BlinkIdProcessResult.hasDetectedLocation(): Boolean =
    inputImageAnalysisResult.processingStatus != ProcessingStatus.DetectionFailed && inputImageAnalysisResult.documentLocation != null

/**
 * Assembles the VIZ result from this aggregated scanning result and the frame result passed as
 * localizedOnlyId. Each applyStringField or applyDateField call sets the value and, when bounds
 * are known, records the field's bounds and side under its fieldName. That fieldName string is the
 * key for the field's location, so renaming it changes where the location is stored.
 */
private fun BlinkIdScanningResult.createVizResult(
    localizedOnlyId: BlinkIdProcessResult
): NativeVizResult =
    NativeVizResult.create().also { nativeVizResult ->
        nativeVizResult.setLocation(localizedOnlyId.inputImageAnalysisResult.documentLocation?.microblinkToQuadrilateral())
        // Holds one entry per sub-result that produced VIZ data, in sub-result order. Sub-results
        // without VIZ data are dropped, so the list can be empty, and then only fallback values
        // can be selected.
        val vizResults = subResults.mapNotNull { singleSideScanningResult ->
            singleSideScanningResult.vizResult
        }

        val documentClassInfo = documentClassInfo
        // Both values are null together when the type is unknown or no subtype is mapped; see
        // toRegionSpecificPair.
        val (documentType, documentSubtype) = documentClassInfo.getDocumentTypeAndSubtype()

        nativeVizResult.setDocumentType(documentType)
        nativeVizResult.setDocumentSubtype(documentSubtype)

        // More than one sub-result is treated as front and back captured; a single sub-result
        // counts as front only.
        nativeVizResult.setCapturedSides(
            if (hasMultipleSides()) {
                CapturedSides.FRONT_AND_BACK
            } else {
                CapturedSides.FRONT_ONLY
            }
        )

        // True when the frame's completeness status is SideScanned or when more than one
        // sub-result exists.
        nativeVizResult.setIsBackSideCaptureSupported(
            isBackSideSupported(localizedOnlyId)
        )

        // Apply all string fields
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.firstName },
            fieldSetter = nativeVizResult::setFirstName,
            fieldName = "first name",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        // Last name is the only string field whose policy depends on the document. For a German ID
        // card the aggregated scanning result's lastName is tried first; for every other document
        // the VIZ sub-results come first. Example: a German ID card with a non-blank aggregated
        // lastName uses that value even when a VIZ side also read one.
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.lastName },
            fieldSetter = nativeVizResult::setLastName,
            fieldName = "last name",
            fallbackResult = lastName,
            preference = if (
                documentType == IdCaptureDocumentType.ID_CARD &&
                documentClassInfo.country == Country.Germany
            ) {
                FieldExtractionPolicy.PREFER_SCANNING_RESULT
            } else {
                FieldExtractionPolicy.PREFER_VIZ_RESULT
            },
        )
        // This setter turns a missing full name into an empty string, while the other setters pass
        // null through.
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.fullName },
            fieldSetter = { fullName -> nativeVizResult.setFullName(fullName.orEmpty()) },
            fieldName = "full name",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        // Additional name information also falls back to the aggregated scanning result, but only
        // after every VIZ candidate turned out blank.
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.additionalNameInformation },
            fieldSetter = nativeVizResult::setAdditionalNameInformation,
            fieldName = "additional name information",
            fallbackResult = additionalNameInformation,
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.sex },
            fieldSetter = nativeVizResult::setSex,
            fieldName = "sex",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.nationality },
            fieldSetter = nativeVizResult::setNationality,
            fieldName = "nationality",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.address },
            fieldSetter = nativeVizResult::setAddress,
            fieldName = "address",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.additionalAddressInformation },
            fieldSetter = nativeVizResult::setAdditionalAddressInformation,
            fieldName = "additional address information",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.documentNumber },
            fieldSetter = nativeVizResult::setDocumentNumber,
            fieldName = "document number",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.personalIdNumber },
            fieldSetter = nativeVizResult::setPersonalIdNumber,
            fieldName = "personal id number",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.documentAdditionalNumber },
            fieldSetter = nativeVizResult::setDocumentAdditionalNumber,
            fieldName = "document additional number",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.placeOfBirth },
            fieldSetter = nativeVizResult::setPlaceOfBirth,
            fieldName = "place of birth",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.race },
            fieldSetter = nativeVizResult::setRace,
            fieldName = "race",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.religion },
            fieldSetter = nativeVizResult::setReligion,
            fieldName = "religion",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.profession },
            fieldSetter = nativeVizResult::setProfession,
            fieldName = "profession",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.maritalStatus },
            fieldSetter = nativeVizResult::setMaritalStatus,
            fieldName = "marital status",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.residentialStatus },
            fieldSetter = nativeVizResult::setResidentialStatus,
            fieldName = "residential status",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.employer },
            fieldSetter = nativeVizResult::setEmployer,
            fieldName = "employer",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.bloodType },
            fieldSetter = nativeVizResult::setBloodType,
            fieldName = "blood type",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.sponsor },
            fieldSetter = nativeVizResult::setSponsor,
            fieldName = "sponsor",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.mothersName },
            fieldSetter = nativeVizResult::setMothersName,
            fieldName = "mothers name",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.fathersName },
            fieldSetter = nativeVizResult::setFathersName,
            fieldName = "fathers name",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.vehicleOwner },
            fieldSetter = nativeVizResult::setVehicleOwner,
            fieldName = "vehicle owner",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        vizResults.applyStringField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.issuingAuthority },
            fieldSetter = nativeVizResult::setIssuingAuthority,
            fieldName = "issuing authority",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )

        // Issuing country and jurisdiction come straight from the class info, not from VIZ text. A
        // null region or a region of None gives a null jurisdiction.
        nativeVizResult.setIssuingCountryIso(documentClassInfo.isoAlpha3CountryCode)
        nativeVizResult.setIssuingJurisdiction(documentClassInfo.region?.getRegionName())

        // Apply all date fields
        vizResults.applyDateField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.dateOfBirth },
            fieldSetter = nativeVizResult::setDateOfBirth,
            fieldName = "date of birth",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        // When no VIZ side has a complete expiry date, the expiry of the vehicle class is used,
        // but only if there is exactly one class.
        vizResults.applyDateField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.dateOfExpiry },
            fieldSetter = nativeVizResult::setDateOfExpiry,
            fieldName = "date of expiry",
            fallbackResult = getSingleVehicleClassDate(this),
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )
        // Date of issue has no fallback, so it stays null unless some VIZ side holds a complete
        // date.
        vizResults.applyDateField(
            result = nativeVizResult,
            fieldPropertyGetter = { vizResult -> vizResult.dateOfIssue },
            fieldSetter = nativeVizResult::setDateOfIssue,
            fieldName = "date of issue",
            preference = FieldExtractionPolicy.PREFER_VIZ_RESULT,
        )

        // Driving license details
        driverLicenseDetailedInfo?.toDrivingLicenseDetails()?.let(
            nativeVizResult::setDrivingLicenseDetails
        )

        // Other fields
        nativeVizResult.setUsRealIdStatus(localizedOnlyId.toUsRealIdStatus())
        // Like the US REAL ID status above, the MRZ flag is read from the frame result's
        // completeness rather than from the aggregated scan.
        nativeVizResult.setMrzDetected(localizedOnlyId.resultCompleteness.isMrzExtracted())
    }

/**
 * Maps BlinkID's class type to the SDK's document type and, for region-specific documents, a
 * subtype. General families return at once with a null subtype. Every other type yields a subtype
 * or null and falls through to toRegionSpecificPair. Because the when is used as a value with no
 * else branch, a new Type entry will not compile until it is mapped here.
 */
private fun DocumentClassInfo.getDocumentTypeAndSubtype():
    Pair<IdCaptureDocumentType?, RegionSpecificSubtype?> {
    val documentType = type
    val regionSpecificSubtype = when (documentType) {
        // Unknown type: with no early return, the result becomes (null, null).
        null, Type.None -> null
        // General document families map directly and carry no subtype.
        Type.Id,
        Type.VoterId,
        Type.PassportCard,
        Type.ProofOfRegistration,
        Type.NonVoterId,
        Type.ProofOfAgeCard,
        Type.MedicalMarijuanaId -> return IdCaptureDocumentType.ID_CARD to null
        Type.Dl,
        Type.DlPublicServicesCard,
        Type.ProfessionalDl,
        Type.DriverCard,
        Type.DrivingPrivilegeCard,
        Type.DriverQualificationCard,
        Type.ProvisionalDl -> return IdCaptureDocumentType.DRIVER_LICENSE to null
        Type.Passport,
        Type.AlienPassport,
        Type.ConsularPassport,
        Type.MinorsPassport,
        Type.RefugeePassport -> return IdCaptureDocumentType.PASSPORT to null
        Type.ResidencePermit,
        Type.ResidentId,
        Type.GreenCard,
        Type.TemporaryResidencePermit,
        Type.AlienId,
        Type.SpecialId,
        Type.RegistrationCertificate -> return IdCaptureDocumentType.RESIDENCE_PERMIT to null
        Type.Visa,
        Type.ImmigrantVisa -> return IdCaptureDocumentType.VISA_ICAO to null
        Type.HealthInsuranceCard,
        Type.InterimHealthInsuranceCard,
        Type.ReciprocalHealthInsuranceCard -> return IdCaptureDocumentType.HEALTH_INSURANCE_CARD to null
        // From here on, each type resolves to a subtype or null. Many of these are tied to one
        // country without checking the country field.
        Type.AddressCard -> RegionSpecificSubtype.HUNGARY_ADDRESS_CARD
        Type.AfghanCitizenCard -> RegionSpecificSubtype.PAKISTAN_AFGHAN_CITIZEN_CARD
        Type.AsicCard -> RegionSpecificSubtype.AUSTRALIA_ASIC_CARD
        Type.AsylumRequest -> RegionSpecificSubtype.UK_ASYLUM_REQUEST
        // No subtype is mapped, so this type ends as an unknown document type.
        Type.BidoonCard -> null
        Type.BorderCrossingCard -> RegionSpecificSubtype.US_BORDER_CROSSING_CARD
        Type.CitizenshipCertificate -> RegionSpecificSubtype.CANADA_CITIZENSHIP_CERTIFICATE
        // Some types need the issuing country to pick a subtype. A country that is not listed
        // gives null, and then the whole document type is null. Example: a ConsularId from Mexico
        // gives (REGION_SPECIFIC, MEXICO_CONSULAR_ID), while one from a country not listed gives
        // (null, null).
        Type.ConsularId -> when (country) {
            Country.Pakistan -> RegionSpecificSubtype.PAKISTAN_CONSULAR_ID
            Country.Guatemala -> RegionSpecificSubtype.GUATEMALA_CONSULAR_ID
            Country.Mexico -> RegionSpecificSubtype.MEXICO_CONSULAR_ID
            else -> null
        }
        Type.ConsularVoterId -> RegionSpecificSubtype.MEXICO_CONSULAR_VOTER_ID
        Type.Eid -> RegionSpecificSubtype.GERMANY_EID
        Type.EmploymentPass -> RegionSpecificSubtype.SINGAPORE_EMPLOYMENT_PASS
        Type.FinCard -> RegionSpecificSubtype.SINGAPORE_FIN_CARD
        Type.GlobalEntryCard -> RegionSpecificSubtype.US_GLOBAL_ENTRY_CARD
        Type.MilitaryId -> when (country) {
            Country.Uk -> RegionSpecificSubtype.UK_MILITARY_ID
            Country.Usa -> RegionSpecificSubtype.US_COMMON_ACCESS_CARD
            else -> null
        }
        Type.MinorsId -> when (country) {
            Country.Belgium -> RegionSpecificSubtype.BELGIUM_MINORS_ID
            Country.Colombia -> RegionSpecificSubtype.COLOMBIA_MINORS_ID
            Country.Peru -> RegionSpecificSubtype.PERU_MINORS_ID
            Country.Bolivia -> RegionSpecificSubtype.BOLIVIA_MINORS_ID
            else -> null
        }
        Type.MinorsPublicServicesCard -> RegionSpecificSubtype.CANADA_MINORS_PUBLIC_SERVICES_CARD
        Type.MultipurposeId -> RegionSpecificSubtype.PHILIPPINES_MULTIPURPOSE_ID
        Type.MyKas -> RegionSpecificSubtype.MALAYSIA_MYKAS
        Type.MyKad -> RegionSpecificSubtype.MALAYSIA_MYKAD
        Type.MyKid -> RegionSpecificSubtype.MALAYSIA_MYKID
        Type.MyPr -> RegionSpecificSubtype.MALAYSIA_MYPR
        Type.MyPolis -> RegionSpecificSubtype.MALAYSIA_MYPOLIS
        Type.MyTentera -> RegionSpecificSubtype.MALAYSIA_MYTENTERA
        Type.NbiClearance -> RegionSpecificSubtype.PHILIPPINES_NBI_CLEARANCE
        Type.NexusCard -> RegionSpecificSubtype.US_NEXUS_CARD
        Type.PanCard -> RegionSpecificSubtype.INDIA_PAN_CARD
        Type.Pass -> null
        Type.PostalId -> RegionSpecificSubtype.PHILIPPINES_POSTAL_ID
        Type.ProfessionalId -> RegionSpecificSubtype.MEXICO_PROFESSIONAL_ID
        Type.PublicServicesCard -> when (country) {
            Country.Ireland -> RegionSpecificSubtype.IRELAND_PUBLIC_SERVICES_CARD
            Country.Canada -> RegionSpecificSubtype.CANADA_MINORS_PUBLIC_SERVICES_CARD
            else -> null
        }
        Type.RefugeeId -> RegionSpecificSubtype.MALAYSIA_REFUGEE_ID
        Type.SisId -> RegionSpecificSubtype.SWEDEN_SIS_ID
        Type.SocialSecurityCard -> when (country) {
            Country.Usa -> RegionSpecificSubtype.US_SOCIAL_SECURITY_CARD
            Country.Canada -> RegionSpecificSubtype.CANADA_SOCIAL_SECURITY_CARD
            Country.Philippines -> RegionSpecificSubtype.PHILIPPINES_SOCIAL_SECURITY_CARD
            Country.Sweden -> RegionSpecificSubtype.SWEDEN_SOCIAL_SECURITY_CARD
            else -> null
        }
        Type.SPass -> RegionSpecificSubtype.SINGAPORE_S_PASS
        Type.TaxId -> when (country) {
            Country.Mexico -> RegionSpecificSubtype.MEXICO_TAX_ID
            Country.Philippines -> RegionSpecificSubtype.PHILIPPINES_TAX_ID
            else -> null
        }
        Type.TemporaryProtectionPermit -> RegionSpecificSubtype.COLOMBIA_TEMPORARY_PROTECTION_PERMIT
        // Both tribal ID variants share one subtype.
        Type.TribalId,
        Type.NonCardTribalId -> RegionSpecificSubtype.CANADA_TRIBAL_ID
        Type.TwicCard -> RegionSpecificSubtype.US_TWIC_CARD
        Type.UniformedServicesId -> RegionSpecificSubtype.US_UNIFORMED_SERVICES_ID
        Type.VehicleRegistration -> RegionSpecificSubtype.UAE_VEHICLE_REGISTRATION_CARD
        Type.VeteranId -> RegionSpecificSubtype.US_VETERAN_ID
        Type.WeaponPermit -> when (country) {
            Country.Usa -> RegionSpecificSubtype.US_WEAPON_PERMIT
            Country.Canada -> RegionSpecificSubtype.CANADA_WEAPON_PERMIT
            else -> null
        }
        Type.WorkPermit -> when (country) {
            Country.Usa -> RegionSpecificSubtype.US_WORK_PERMIT
            Country.Philippines -> RegionSpecificSubtype.PHILIPPINES_WORK_PERMIT
            Country.Singapore -> RegionSpecificSubtype.SINGAPORE_WORK_PERMIT
            else -> null
        }
        Type.IKad -> RegionSpecificSubtype.MALAYSIA_IKAD
        Type.EsaadCard -> RegionSpecificSubtype.UAE_ESAAD_CARD
        Type.ExitEntryPermit -> RegionSpecificSubtype.CHINA_EXIT_ENTRY_PERMIT
        Type.MainlandTravelPermitTaiwan -> {
            RegionSpecificSubtype.CHINA_MAINLAND_TRAVEL_PERMIT_TAIWAN
        }
        // As with BidoonCard and Pass, no subtype is mapped, so these end as (null, null).
        Type.MyNumberCard,
        Type.DiplomaticId -> null
    }
    // Reached only by types that did not return early above.
    return toRegionSpecificPair(regionSpecificSubtype)
}

/**
 * Counts sub-results; more than one is what createVizResult treats as front and back captured.
 */
private fun BlinkIdScanningResult.hasMultipleSides(): Boolean = subResults.size > 1

private fun BlinkIdScanningResult.isBackSideSupported(
    localizedOnlyId: BlinkIdProcessResult
): Boolean {
    return localizedOnlyId.resultCompleteness.getScanningStatus() == ScanningStatus.SideScanned ||
        hasMultipleSides()
}

/**
 * Converts an axis-aligned box into corners ordered top-left, top-right, bottom-right,
 * bottom-left, assuming y grows downward. Example: x=10, y=20, width=100, height=50 gives (10,20),
 * (110,20), (110,70), (10,70).
 */
private fun Rectangle.rectangleToQuadrilateral(): Quadrilateral =
    Quadrilateral(
        Point(x, y),
        Point(x + width, y),
        Point(x + width, y + height),
        Point(x, y + height),
    )

/**
 * Keeps BlinkID's corner order unchanged, which gives the same order as rectangleToQuadrilateral.
 */
private fun MicroblinkQuadrilateral.microblinkToQuadrilateral(): Quadrilateral =
    Quadrilateral(
        upperLeft.toPoint(),
        upperRight.toPoint(),
        lowerRight.toPoint(),
        lowerLeft.toPoint(),
    )

/**
 * Copies the coordinates into the SDK point type as Float values.
 */
private fun com.microblink.core.geometry.Point.toPoint(): Point = Point(x.toFloat(), y.toFloat())

/**
 * Gives the display name stored as issuing jurisdiction. Some entries combine a place with its
 * state, such as the Guerrero and Quintana Roo variants. As a value-returning when with no else
 * branch, it must list every Region, so a new Region entry will not compile until it is added
 * here.
 */
private fun Region.getRegionName(): String? {
    return when (this) {
        Region.AustralianCapitalTerritory -> "Australian Capital Territory"
        Region.NewSouthWales -> "New South Wales"
        Region.NorthernTerritory -> "Northern Territory"
        Region.Queensland -> "Queensland"
        Region.SouthAustralia -> "South Australia"
        Region.Tasmania -> "Tasmania"
        Region.WesternAustralia -> "Western Australia"
        Region.Victoria -> "Victoria"
        Region.Alberta -> "Alberta"
        Region.BritishColumbia -> "British Columbia"
        Region.Manitoba -> "Manitoba"
        Region.NewBrunswick -> "New Brunswick"
        Region.NewfoundlandAndLabrador -> "Newfoundland and Labrador"
        Region.NorthwestTerritories -> "Northwest Territories"
        Region.NovaScotia -> "Nova Scotia"
        Region.Nunavut -> "Nunavut"
        Region.PrinceEdwardIsland -> "Prince Edward Island"
        Region.Quebec -> "Quebec"
        Region.Saskatchewan -> "Saskatchewan"
        Region.AndhraPradesh -> "Andhra Pradesh"
        Region.Gujarat -> "Gujarat"
        Region.Haryana -> "Haryāna"
        Region.Karnataka -> "Karnataka"
        Region.Kerala -> "Kerala"
        Region.MadhyaPradesh -> "Madhya Pradesh"
        Region.Maharashtra -> "Maharashtra"
        Region.Punjab -> "Punjab"
        Region.TamilNadu -> "Tamil Nadu"
        Region.Aguascalientes -> "Aguascalientes"
        Region.BajaCalifornia -> "Baja California"
        Region.BajaCaliforniaSur -> "Baja California Sur"
        Region.Campeche -> "Campeche"
        Region.Chiapas -> "Chiapas"
        Region.Chihuahua -> "Chihuahua"
        Region.CiudadDeMexico -> "Mexico City"
        Region.Coahuila -> "Coahuila"
        Region.Colima -> "Colima"
        Region.Durango -> "Durango"
        Region.Guanajuato -> "Guanajuato"
        Region.Guerrero -> "Guerrero"
        Region.GuerreroAcapulcoDeJuarez -> "Guerrero Acapulco de Juárez"
        Region.GuerreroCocula -> "Cocula, Guerrero"
        Region.GuerreroJuchitan -> "Juchitán, Guerrero"
        Region.GuerreroTepecoacuilco -> "Tepecoacuilco de Trujano, Guerrero"
        Region.GuerreroTlacoapa -> "Tlacoapa, Guerrero"
        Region.Hidalgo -> "Hidalgo"
        Region.Jalisco -> "Jalisco"
        Region.Mexico -> "México"
        Region.Michoacan -> "Michoacán"
        Region.Morelos -> "Morelos"
        Region.Nayarit -> "Nayarit"
        Region.NuevoLeon -> "Nuevo León"
        Region.Oaxaca -> "Oaxaca"
        Region.Puebla -> "Puebla"
        Region.Queretaro -> "Querétaro"
        Region.QuintanaRoo -> "Quintana Roo"
        Region.QuintanaRooBenitoJuarez -> "Benito Juárez, Quintana Roo"
        Region.QuintanaRooCozumel -> "Cozumel, Quintana Roo"
        Region.QuintanaRooSolidaridad -> "Solidaridad, Quintana Roo"
        Region.SanLuisPotosi -> "San Luis Potosí"
        Region.SaoPaolo -> "São Paulo"
        Region.Sinaloa -> "Sinaloa"
        Region.Sonora -> "Sonora"
        Region.Tabasco -> "Tabasco"
        Region.Tamaulipas -> "Tamaulipas"
        Region.Tlaxcala -> "Tlaxcala"
        Region.Veracruz -> "Veracruz"
        Region.Yucatan -> "Yucatan"
        Region.Zacatecas -> "Zacatecas"
        Region.KhyberPakhtunkhwa -> "Khyber Pakhtunkhwa"
        Region.Alabama -> "Alabama"
        Region.Alaska -> "Alaska"
        Region.Arizona -> "Arizona"
        Region.Arkansas -> "Arkansas"
        Region.California -> "California"
        Region.Colorado -> "Colorado"
        Region.Connecticut -> "Connecticut"
        Region.Delaware -> "Delaware"
        Region.DistrictOfColumbia -> "District of Columbia"
        Region.Florida -> "Florida"
        Region.Georgia -> "Georgia"
        Region.Hawaii -> "Hawaii"
        Region.Idaho -> "Idaho"
        Region.Illinois -> "Illinois"
        Region.Indiana -> "Indiana"
        Region.Iowa -> "Iowa"
        Region.Kansas -> "Kansas"
        Region.Kentucky -> "Kentucky"
        Region.Louisiana -> "Louisiana"
        Region.Maine -> "Maine"
        Region.Maryland -> "Maryland"
        Region.Massachusetts -> "Massachusetts"
        Region.Michigan -> "Michigan"
        Region.Minnesota -> "Minnesota"
        Region.Mississippi -> "Mississippi"
        Region.Missouri -> "Missouri"
        Region.Montana -> "Montana"
        Region.Nebraska -> "Nebraska"
        Region.Nevada -> "Nevada"
        Region.NewHampshire -> "New Hampshire"
        Region.NewJersey -> "New Jersey"
        Region.NewMexico -> "New Mexico"
        Region.NewYork -> "New York"
        Region.NewYorkCity -> "New York City"
        Region.NorthCarolina -> "North Carolina"
        Region.NorthDakota -> "North Dakota"
        Region.Ohio -> "Ohio"
        Region.Oklahoma -> "Oklahoma"
        Region.Ontario -> "Ontario"
        Region.Oregon -> "Oregon"
        Region.Pennsylvania -> "Pennsylvania"
        Region.RhodeIsland -> "Rhode Island"
        Region.SouthCarolina -> "South Carolina"
        Region.SouthDakota -> "South Dakota"
        Region.Tennessee -> "Tennessee"
        Region.Texas -> "Texas"
        Region.Utah -> "Utah"
        Region.Vermont -> "Vermont"
        Region.Virginia -> "Virginia"
        Region.Washington -> "Washington"
        Region.WestVirginia -> "West Virginia"
        Region.Wisconsin -> "Wisconsin"
        Region.Wyoming -> "Wyoming"
        Region.Yukon -> "Yukon"
        Region.Alagoas -> "Alagoas"
        Region.Ceara -> "Ceará"
        Region.DistritoFederal -> "Distrito Federal"
        Region.Goias -> "Goiás"
        Region.Maranhao -> "Maranhão"
        Region.MatoGrosso -> "Mato Grosso"
        Region.MinasGerais -> "Minas Gerais"
        Region.Para -> "Pará"
        Region.Parana -> "Paraná"
        Region.Pernambuco -> "Pernambuco"
        Region.RioDeJaneiro -> "Rio de Janeiro"
        Region.RioGrandeDoSul -> "Rio Grande do Sul"
        Region.SantaCatarina -> "Santa Catarina"
        Region.Sergipe -> "Sergipe"
        Region.Bangsamoro -> "Bangsamoro"
        // None means no region, so the jurisdiction is left null.
        Region.None -> null
    }
}

/**
 * A non-null subtype always comes with REGION_SPECIFIC. Without a subtype the document type is
 * unknown as well, so callers never see REGION_SPECIFIC paired with a null subtype.
 */
private fun toRegionSpecificPair(
    subtype: RegionSpecificSubtype?
): Pair<IdCaptureDocumentType?, RegionSpecificSubtype?> {
    return if (subtype != null) {
        IdCaptureDocumentType.REGION_SPECIFIC to subtype
    } else {
        null to null
    }
}

/**
 * Returns driver-license details only when at least one of vehicle class, restrictions or
 * endorsements has text. Each takes the first non-blank entry of its StringResult values,
 * untrimmed, and a missing one becomes an empty string. Example: vehicle class "B" with the other
 * two absent gives details ("B", "", ""). If all three are absent the result is null, and
 * createVizResult then leaves the details unset.
 */
private fun DriverLicenseDetailedInfo<StringResult>.toDrivingLicenseDetails(): NativeDrivingLicenseDetails? {
    val vehicleClass = vehicleClass?.getFirstNonBlankValue().orEmpty()

    val restrictions = restrictions?.getFirstNonBlankValue().orEmpty()

    val endorsements = endorsements?.getFirstNonBlankValue().orEmpty()

    return when {
        // If any of the values is not empty
        vehicleClass.isNotEmpty() ||
            restrictions.isNotEmpty() ||
            endorsements.isNotEmpty() -> {
            NativeDrivingLicenseDetails.createWithBlinkIdData(
                vehicleClass,
                restrictions,
                endorsements
            )
        }
        else -> null
    }
}

/**
 * Checks the values in their own order, skipping empty and whitespace-only entries, and returns
 * null when none has text.
 */
private fun StringResult.getFirstNonBlankValue(): String? {
    return values.firstOrNull { value ->
        value.isNotBlank()
    }
}

/**
 * Builds candidates and picks the first usable one. VIZ candidates are ordered by alphabet first
 * and then by side: all Latin readings in sub-result order, then the next alphabet, and so on.
 * Fallback candidates follow the same alphabet order. Example with two sides: side one's Latin
 * reading is blank, side two's Latin reading is "SMITH" and side one's Cyrillic reading has text;
 * the result is "SMITH", because every Latin reading is tried before any other alphabet.
 */
private fun List<VizResult>.selectStringField(
    fieldPropertyGetter: (VizResult) -> StringResult?,
    fallbackResult: StringResult?,
    preference: FieldExtractionPolicy
): Field<String>? {
    // Sides whose getter returns null contribute no candidates.
    val vizFieldResults = mapNotNull(fieldPropertyGetter)
    val vizFields = latinFirstAlphabetTypes.flatMap { alphabetType ->
        vizFieldResults.map { vizField ->
            createStringField(vizField, alphabetType)
        }
    }
    // Gives one candidate per alphabet from the fallback, or none when no fallback was given.
    val scanningFields = latinFirstAlphabetTypes.mapNotNull { alphabetType ->
        fallbackResult?.let { result -> createStringField(result, alphabetType) }
    }

    // The policy only decides which group comes first. Both groups are always considered, so a
    // group with only blank values falls through to the other. Blank values are skipped, and null
    // is returned when every candidate is blank.
    return when (preference) {
        FieldExtractionPolicy.PREFER_VIZ_RESULT -> vizFields + scanningFields
        FieldExtractionPolicy.PREFER_SCANNING_RESULT -> scanningFields + vizFields
    }.firstOrNull { (value) ->
        value.isNotBlank()
    }
}

/**
 * Selects the field, writes its value and then records its location. The value setter is always
 * called, with null when no candidate had text.
 */
private fun List<VizResult>.applyStringField(
    result: NativeVizResult,
    fieldPropertyGetter: (VizResult) -> StringResult?,
    fieldSetter: (String?) -> Unit,
    fieldName: String,
    fallbackResult: StringResult? = null,
    preference: FieldExtractionPolicy = FieldExtractionPolicy.PREFER_VIZ_RESULT,
) {
    val selectedField = selectStringField(
        fieldPropertyGetter = fieldPropertyGetter,
        fallbackResult = fallbackResult,
        preference = preference
    )

    // Value and location come from the same selected candidate, so the stored location always
    // belongs to the stored reading.
    fieldSetter(selectedField?.rawValue)
    applyFieldLocation(
        result = result,
        fieldName = fieldName,
        field = selectedField
    )
}

/**
 * Stores a location only when both bounds and side are known. A null field or missing bounds
 * leaves no location entry for fieldName.
 */
private fun applyFieldLocation(
    result: NativeVizResult,
    fieldName: String,
    field: Field<*>?
) {
    val bounds = field?.bounds
    val side = field?.side
    if (bounds != null && side != null) {
        result.setFieldLocation(
            fieldName,
            bounds,
            side
        )
    }
}

/**
 * Date candidates follow the same alphabet-then-side ordering as strings. Instead of a blank
 * check, incomplete dates are dropped by createDateField. Day, month and year do not depend on the
 * alphabet, so the candidates from one date result differ only in bounds and side.
 */
private fun List<VizResult>.selectDateField(
    fieldPropertyGetter: (VizResult) -> DateResult<StringResult>?,
    fallbackResult: DateResult<StringResult>?,
    preference: FieldExtractionPolicy
): Field<NativeDate>? {
    val vizFieldResults = mapNotNull(fieldPropertyGetter)
    val vizFields = latinFirstAlphabetTypes.flatMap { alphabetType ->
        vizFieldResults.mapNotNull { vizField ->
            vizField.createDateField(alphabetType)
        }
    }
    val scanningFields = latinFirstAlphabetTypes.mapNotNull { alphabetType ->
        fallbackResult?.createDateField(alphabetType)
    }

    // Takes the first candidate with no further filter. Example with PREFER_VIZ_RESULT: side one's
    // date is incomplete and side two's is complete, so side two's date with its Latin location
    // wins. The fallback is used only when no side has a complete date.
    return when (preference) {
        FieldExtractionPolicy.PREFER_VIZ_RESULT -> vizFields + scanningFields
        FieldExtractionPolicy.PREFER_SCANNING_RESULT -> scanningFields + vizFields
    }.firstOrNull()
}

/**
 * Same flow as applyStringField: the value setter gets the chosen date or null, then the location
 * is recorded when known.
 */
private fun List<VizResult>.applyDateField(
    result: NativeVizResult,
    fieldPropertyGetter: (VizResult) -> DateResult<StringResult>?,
    fieldSetter: (NativeDate?) -> Unit,
    fieldName: String,
    fallbackResult: DateResult<StringResult>? = null,
    preference: FieldExtractionPolicy = FieldExtractionPolicy.PREFER_VIZ_RESULT,
) {
    val selectedField = selectDateField(
        fieldPropertyGetter = fieldPropertyGetter,
        fallbackResult = fallbackResult,
        preference = preference
    )

    fieldSetter(selectedField?.rawValue)
    applyFieldLocation(
        result = result,
        fieldName = fieldName,
        field = selectedField
    )
}

/**
 * Turns a date result into a candidate located by the given alphabet's reading of its text. It
 * returns null unless day, month and year are all present, which is what the non-null assertions
 * below depend on.
 */
private fun DateResult<StringResult>.createDateField(
    type: AlphabetType
): Field<NativeDate>? {
    if (!isCompleteDate) {
        return null
    }

    // Only ScanningSide.First maps to FRONT; any other or missing side gives BACK, matching
    // createStringField.
    return Field(
        rawValue = NativeDate.create(
            day!!,
            month!!,
            year!!
        ),
        bounds = value.getLocation(type)?.rectangleToQuadrilateral(),
        side = value.let { stringResult ->
            if (stringResult.getSide(type) == ScanningSide.First) IdSide.FRONT else IdSide.BACK
        }
    )
}

/**
 * Used to discard partial dates, for example one with only a year.
 */
private val DateResult<*>.isCompleteDate: Boolean
    get() = day != null && month != null && year != null

/**
 * Collects the face crop and the cropped document sides. Each image is set only when its bitmap
 * exists, so a side with no cropped image leaves that entry unset.
 */
private fun BlinkIdScanningResult.toNativeIdImages(): NativeIdImages =
    NativeIdImages.create().also { nativeIdImages ->
        getDetailedCroppedImage()?.bitmap?.toByteArray()?.let {
            // The face image is taken from the detailed cropped image.
            nativeIdImages.setFace(it)
        }
        // The first side is stored as FRONT and the second as BACK, the same mapping used for
        // field sides.
        getCroppedImage(ScanningSide.First)?.bitmap?.toByteArray()?.let {
            nativeIdImages.setCroppedDocument(
                IdSide.FRONT,
                it
            )
        }
        getCroppedImage(ScanningSide.Second)?.bitmap?.toByteArray()?.let {
            nativeIdImages.setCroppedDocument(
                IdSide.BACK,
                it
            )
        }
    }

/**
 * Maps the frame's REAL ID detection one to one; the when lists all three statuses and has no else
 * branch.
 */
private fun BlinkIdProcessResult.toUsRealIdStatus(): UsRealIdStatus {
    return when (this.inputImageAnalysisResult.realIDDetectionStatus) {
        ImageAnalysisDetectionStatus.NotAvailable -> {
            UsRealIdStatus.NOT_AVAILABLE
        }
        ImageAnalysisDetectionStatus.NotDetected -> {
            UsRealIdStatus.NOT_REAL_ID_COMPLIANT
        }
        ImageAnalysisDetectionStatus.Detected -> {
            UsRealIdStatus.REAL_ID_COMPLIANT
        }
    }
}
