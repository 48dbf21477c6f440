/*
 * Holds the values read from one document-scanning session and builds them from a native handle
 * through the companion's fromNativeHandle, which calls one external getter per field and converts
 * each raw result. Public fields come from the primary constructor; the five scanning-side fields
 * are private and are filled only through the secondary constructor, which fromNativeHandle uses.
 * The two image getters use a stored scanning side's ordinal as an index into subResults, so the
 * order of subResults must line up with ScanningSide ordinals. equals, hashCode and toString cover
 * every public field, treat the dependents array by content, and ignore the private scanning
 * sides.
 */
package com.microblink.blinkid.core.session

import com.microblink.blinkid.core.result.DataMatchResult
import com.microblink.blinkid.core.result.DateResult
import com.microblink.blinkid.core.result.DependentInfo
import com.microblink.blinkid.core.result.DriverLicenseDetailedInfo
import com.microblink.blinkid.core.result.RecognitionMode
import com.microblink.blinkid.core.result.ScanningSide
import com.microblink.blinkid.core.result.SingleSideScanningResult
import com.microblink.blinkid.core.result.StringResult
import com.microblink.blinkid.core.result.classinfo.DocumentClassInfo
import com.microblink.blinkid.core.result.image.CroppedImageResult
import com.microblink.blinkid.core.result.image.DetailedCroppedImageResult

/**
 * Class that contains the following data related to the scanning session:
 *
 * - string-like information that may have been retrieved from scanning (e.g. first name, last name, document number, address)
 * - date-related information (e.g. date of birth, date of expiry)
 * - an array of `DependentInfo` - object that contains information about a dependent on this document
 * - scanning sides of returned full document images, document face image and document signature image, if available
 */
class BlinkIdScanningResult(
    val mode: RecognitionMode,
    val documentClassInfo: DocumentClassInfo,
    val dataMatchResult: DataMatchResult?,
    val firstName: StringResult?,
    val lastName: StringResult?,
    val fullName: StringResult?,
    val additionalNameInformation: StringResult?,
    val localizedName: StringResult?,
    val fathersName: StringResult?,
    val mothersName: StringResult?,
    val address: StringResult?,
    val additionalAddressInformation: StringResult?,
    val additionalOptionalAddressInformation: StringResult?,
    val placeOfBirth: StringResult?,
    val nationality: StringResult?,
    val race: StringResult?,
    val religion: StringResult?,
    val profession: StringResult?,
    val maritalStatus: StringResult?,
    val residentialStatus: StringResult?,
    val employer: StringResult?,
    val sex: StringResult?,
    val sponsor: StringResult?,
    val bloodType: StringResult?,
    val documentNumber: StringResult?,
    val personalIdNumber: StringResult?,
    val documentAdditionalNumber: StringResult?,
    val documentOptionalAdditionalNumber: StringResult?,
    val additionalPersonalIdNumber: StringResult?,
    val issuingAuthority: StringResult?,
    val documentSubtype: StringResult?,
    val remarks: StringResult?,
    val residencePermitType: StringResult?,
    val manufacturingYear: StringResult?,
    val vehicleType: StringResult?,
    val vehicleOwner: StringResult?,
    val eligibilityCategory: StringResult?,
    val specificDocumentValidity: StringResult?,
    val visaType: StringResult?,
    val dateOfBirth: DateResult<StringResult>?,
    val dateOfIssue: DateResult<StringResult>?,
    val dateOfExpiry: DateResult<StringResult>?,
    /** `null` if the value is not available */
    val dateOfExpiryPermanent: Boolean?,
    val countryCode: StringResult?,
    val certificateNumber: StringResult?,
    val nationalInsuranceNumber: StringResult?,
    /** detailed information specific to driver licence document data */
    val driverLicenseDetailedInfo: DriverLicenseDetailedInfo<StringResult>?,
    val dependentsInfo: Array<DependentInfo>?,
    val subResults: List<SingleSideScanningResult>,
) {

    // private fields - set when creating instance from native handle
    private var inputImagesScanningSide: Array<ScanningSide>? = null
    // A single side or null; fromNativeHandle fills it through toScanningSide, so a native value
    // of -1 becomes null here.
    private var barcodeInputImageScanningSide: ScanningSide? = null
    // Lists the sides for which getCroppedImage will return an image; a side missing from this
    // array, or a null array, makes getCroppedImage return null for that side without reading
    // subResults.
    private var documentImagesScanningSide: Array<ScanningSide>? = null
    // Drives getDetailedCroppedImage: when null that getter returns null, otherwise its ordinal
    // selects the entry of subResults whose faceImage is returned.
    private var faceImageScanningSide: ScanningSide? = null
    // Like the other four private sides, it is set only by the secondary constructor and takes no
    // part in equals, hashCode or toString.
    private var signatureImageScanningSide: ScanningSide? = null

    // Passes every public value to the primary constructor, then stores the five scanning sides.
    // The primary constructor alone leaves all five at null, so an instance built that way returns
    // null from both image getters for every input.
    constructor(
        mode: RecognitionMode,
        documentClassInfo: DocumentClassInfo,
        dataMatchResult: DataMatchResult?,
        firstName: StringResult?,
        lastName: StringResult?,
        fullName: StringResult?,
        additionalNameInformation: StringResult?,
        localizedName: StringResult?,
        fathersName: StringResult?,
        mothersName: StringResult?,
        address: StringResult?,
        additionalAddressInformation: StringResult?,
        additionalOptionalAddressInformation: StringResult?,
        placeOfBirth: StringResult?,
        nationality: StringResult?,
        race: StringResult?,
        religion: StringResult?,
        profession: StringResult?,
        maritalStatus: StringResult?,
        residentialStatus: StringResult?,
        employer: StringResult?,
        sex: StringResult?,
        sponsor: StringResult?,
        bloodType: StringResult?,
        documentNumber: StringResult?,
        personalIdNumber: StringResult?,
        documentAdditionalNumber: StringResult?,
        documentOptionalAdditionalNumber: StringResult?,
        additionalPersonalIdNumber: StringResult?,
        issuingAuthority: StringResult?,
        documentSubtype: StringResult?,
        remarks: StringResult?,
        residencePermitType: StringResult?,
        manufacturingYear: StringResult?,
        vehicleType: StringResult?,
        vehicleOwner: StringResult?,
        eligibilityCategory: StringResult?,
        specificDocumentValidity: StringResult?,
        visaType: StringResult?,
        dateOfBirth: DateResult<StringResult>?,
        dateOfIssue: DateResult<StringResult>?,
        dateOfExpiry: DateResult<StringResult>?,
        dateOfExpiryPermanent: Boolean?,
        countryCode: StringResult?,
        certificateNumber: StringResult?,
        nationalInsuranceNumber: StringResult?,
        driverLicenseDetailedInfo: DriverLicenseDetailedInfo<StringResult>?,
        dependentsInfo: Array<DependentInfo>?,
        inputImagesScanningSide: Array<ScanningSide>?,
        barcodeInputImageScanningSide: ScanningSide?,
        documentImagesScanningSide: Array<ScanningSide>?,
        faceImageScanningSide: ScanningSide?,
        signatureImageScanningSide: ScanningSide?,
        subResults: List<SingleSideScanningResult>,
    ) : this(
        mode,
        documentClassInfo,
        dataMatchResult,
        firstName,
        lastName,
        fullName,
        additionalNameInformation,
        localizedName,
        fathersName,
        mothersName,
        address,
        additionalAddressInformation,
        additionalOptionalAddressInformation,
        placeOfBirth,
        nationality,
        race,
        religion,
        profession,
        maritalStatus,
        residentialStatus,
        employer,
        sex,
        sponsor,
        bloodType,
        documentNumber,
        personalIdNumber,
        documentAdditionalNumber,
        documentOptionalAdditionalNumber,
        additionalPersonalIdNumber,
        issuingAuthority,
        documentSubtype,
        remarks,
        residencePermitType,
        manufacturingYear,
        vehicleType,
        vehicleOwner,
        eligibilityCategory,
        specificDocumentValidity,
        visaType,
        dateOfBirth,
        dateOfIssue,
        dateOfExpiry,
        dateOfExpiryPermanent,
        countryCode,
        certificateNumber,
        nationalInsuranceNumber,
        driverLicenseDetailedInfo,
        dependentsInfo,
        subResults
    ) {
        // The primary constructor, including the null initializers of these private fields, runs
        // before this body, so these assignments are the values that remain.
        this.inputImagesScanningSide = inputImagesScanningSide
        this.barcodeInputImageScanningSide = barcodeInputImageScanningSide
        this.documentImagesScanningSide = documentImagesScanningSide
        this.faceImageScanningSide = faceImageScanningSide
        this.signatureImageScanningSide = signatureImageScanningSide
    }

    /**
     * Gets the detailed cropped image from the [ScanningSide] of the face image.
     *
     * @return The detailed cropped image from that [ScanningSide] or `null`
     * if no face image scanning side is available.
     */
    @Suppress("unused") // public api
    fun getDetailedCroppedImage(): DetailedCroppedImageResult? {
        // Works by index: a face side whose ordinal is 1 returns subResults[1].faceImage. It needs
        // subResults to hold an entry at that ordinal; a shorter list throws
        // IndexOutOfBoundsException instead of returning null.
        return faceImageScanningSide?.let {
            // subresults are always initialized, if scanning side is non-null
            subResults!![it.ordinal].faceImage
        }
    }

    /**
     * Gets the full document image from one of the requested [ScanningSide]s.
     *
     * @param scanningSide - The side from which the full document image was requested.
     * @return The full document image from requested [ScanningSide] or
     * `null` if the full document image was not requested for the given
     * scanning side.
     */
    @Suppress("unused") // public api
    fun getCroppedImage(scanningSide: ScanningSide): CroppedImageResult? {
        // find returns the stored element equal to the requested side, or null when it is absent,
        // so only sides listed in documentImagesScanningSide reach subResults. For example, if the
        // array holds only the side with ordinal 0, a request for that side returns
        // subResults[0].documentImage, and a request for any other side returns null.
        return documentImagesScanningSide?.find { it == scanningSide }?.let {
            // subresults are always initialized, if scanning side is non-null
            subResults!![scanningSide.ordinal].documentImage
        }
    }

    // Compares the public constructor properties one by one in declaration order and returns at
    // the first difference. The private scanning sides are not compared, so two results that
    // differ only in which sides supplied images are equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A Kotlin class is final unless marked open, so this check accepts only
        // BlinkIdScanningResult instances.
        if (other !is BlinkIdScanningResult) return false

        if (mode != other.mode) return false
        if (documentClassInfo != other.documentClassInfo) return false
        if (dataMatchResult != other.dataMatchResult) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (fullName != other.fullName) return false
        if (additionalNameInformation != other.additionalNameInformation) return false
        if (localizedName != other.localizedName) return false
        if (fathersName != other.fathersName) return false
        if (mothersName != other.mothersName) return false
        if (address != other.address) return false
        if (additionalAddressInformation != other.additionalAddressInformation) return false
        if (additionalOptionalAddressInformation != other.additionalOptionalAddressInformation) return false
        if (placeOfBirth != other.placeOfBirth) return false
        if (nationality != other.nationality) return false
        if (race != other.race) return false
        if (religion != other.religion) return false
        if (profession != other.profession) return false
        if (maritalStatus != other.maritalStatus) return false
        if (residentialStatus != other.residentialStatus) return false
        if (employer != other.employer) return false
        if (sex != other.sex) return false
        if (sponsor != other.sponsor) return false
        if (bloodType != other.bloodType) return false
        if (documentNumber != other.documentNumber) return false
        if (personalIdNumber != other.personalIdNumber) return false
        if (documentAdditionalNumber != other.documentAdditionalNumber) return false
        if (documentOptionalAdditionalNumber != other.documentOptionalAdditionalNumber) return false
        if (additionalPersonalIdNumber != other.additionalPersonalIdNumber) return false
        if (issuingAuthority != other.issuingAuthority) return false
        if (documentSubtype != other.documentSubtype) return false
        if (remarks != other.remarks) return false
        if (residencePermitType != other.residencePermitType) return false
        if (manufacturingYear != other.manufacturingYear) return false
        if (vehicleType != other.vehicleType) return false
        if (vehicleOwner != other.vehicleOwner) return false
        if (eligibilityCategory != other.eligibilityCategory) return false
        if (specificDocumentValidity != other.specificDocumentValidity) return false
        if (visaType != other.visaType) return false
        if (dateOfBirth != other.dateOfBirth) return false
        if (dateOfIssue != other.dateOfIssue) return false
        if (dateOfExpiry != other.dateOfExpiry) return false
        // Nullable Boolean comparison keeps three outcomes distinct: a missing flag (null) is not
        // equal to false.
        if (dateOfExpiryPermanent != other.dateOfExpiryPermanent) return false
        if (countryCode != other.countryCode) return false
        if (certificateNumber != other.certificateNumber) return false
        if (nationalInsuranceNumber != other.nationalInsuranceNumber) return false
        if (driverLicenseDetailedInfo != other.driverLicenseDetailedInfo) return false
        // arrays compare by content
        if (!dependentsInfo.contentEquals(other.dependentsInfo)) return false
        // List equality is element by element and depends on order, so the same single-side
        // results in a different order are not equal.
        if (subResults != other.subResults) return false

        return true
    }

    // Combines the same properties as equals, in the same order, as result = 31 * result +
    // fieldHash, so objects that are equal always hash alike. For example, if mode hashes to 2 and
    // documentClassInfo to 5, the value after the second step is 31 * 2 + 5 = 67. Int arithmetic
    // wraps on overflow, which does not affect correctness.
    override fun hashCode(): Int {
        var result = mode.hashCode()
        result = 31 * result + documentClassInfo.hashCode()
        // A null property adds 0, the same as a value whose hash is 0. That can only cause
        // collisions, not a mismatch with equals.
        result = 31 * result + (dataMatchResult?.hashCode() ?: 0)
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (fullName?.hashCode() ?: 0)
        result = 31 * result + (additionalNameInformation?.hashCode() ?: 0)
        result = 31 * result + (localizedName?.hashCode() ?: 0)
        result = 31 * result + (fathersName?.hashCode() ?: 0)
        result = 31 * result + (mothersName?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (additionalAddressInformation?.hashCode() ?: 0)
        result = 31 * result + (additionalOptionalAddressInformation?.hashCode() ?: 0)
        result = 31 * result + (placeOfBirth?.hashCode() ?: 0)
        result = 31 * result + (nationality?.hashCode() ?: 0)
        result = 31 * result + (race?.hashCode() ?: 0)
        result = 31 * result + (religion?.hashCode() ?: 0)
        result = 31 * result + (profession?.hashCode() ?: 0)
        result = 31 * result + (maritalStatus?.hashCode() ?: 0)
        result = 31 * result + (residentialStatus?.hashCode() ?: 0)
        result = 31 * result + (employer?.hashCode() ?: 0)
        result = 31 * result + (sex?.hashCode() ?: 0)
        result = 31 * result + (sponsor?.hashCode() ?: 0)
        result = 31 * result + (bloodType?.hashCode() ?: 0)
        result = 31 * result + (documentNumber?.hashCode() ?: 0)
        result = 31 * result + (personalIdNumber?.hashCode() ?: 0)
        result = 31 * result + (documentAdditionalNumber?.hashCode() ?: 0)
        result = 31 * result + (documentOptionalAdditionalNumber?.hashCode() ?: 0)
        result = 31 * result + (additionalPersonalIdNumber?.hashCode() ?: 0)
        result = 31 * result + (issuingAuthority?.hashCode() ?: 0)
        result = 31 * result + (documentSubtype?.hashCode() ?: 0)
        result = 31 * result + (remarks?.hashCode() ?: 0)
        result = 31 * result + (residencePermitType?.hashCode() ?: 0)
        result = 31 * result + (manufacturingYear?.hashCode() ?: 0)
        result = 31 * result + (vehicleType?.hashCode() ?: 0)
        result = 31 * result + (vehicleOwner?.hashCode() ?: 0)
        result = 31 * result + (eligibilityCategory?.hashCode() ?: 0)
        result = 31 * result + (specificDocumentValidity?.hashCode() ?: 0)
        result = 31 * result + (visaType?.hashCode() ?: 0)
        result = 31 * result + (dateOfBirth?.hashCode() ?: 0)
        result = 31 * result + (dateOfIssue?.hashCode() ?: 0)
        result = 31 * result + (dateOfExpiry?.hashCode() ?: 0)
        // A null flag adds 0, while true and false use Boolean.hashCode. This matches equals,
        // which also tells the three states apart.
        result = 31 * result + (dateOfExpiryPermanent?.hashCode() ?: 0)
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        result = 31 * result + (certificateNumber?.hashCode() ?: 0)
        result = 31 * result + (nationalInsuranceNumber?.hashCode() ?: 0)
        result = 31 * result + (driverLicenseDetailedInfo?.hashCode() ?: 0)
        // contentHashCode is consistent with the content comparison in equals, because arrays
        // with equal contents always have the same content hash. A null array
        // contributes 0.
        result = 31 * result + (dependentsInfo?.contentHashCode() ?: 0)
        // List.hashCode depends on element order, which matches the order-sensitive list equality
        // used in equals.
        result = 31 * result + subResults.hashCode()
        return result
    }

    // Prints the public properties in declaration order and leaves out the private scanning sides.
    // dependentsInfo goes through contentToString, so its elements are listed, and a null array
    // prints as null.
    override fun toString(): String {
        // The text is built from concatenated pieces, and some labels are split from their values
        // across pieces (for example "sponsor=" and $sponsor). Keep each label next to its value
        // when you edit.
        return "BlinkIdScanningResult(mode=$mode, documentClassInfo=$documentClassInfo, dataMatchResult=$dataMatchResult" +
            ", firstName=$firstName, lastName=$lastName, fullName=$fullName, additionalNameInformation=$additionalNameInformation" +
            ", localizedName=$localizedName, fathersName=$fathersName, mothersName=$mothersName, address=$address" +
            ", additionalAddressInformation=$additionalAddressInformation, additionalOptionalAddressInformation=$additionalOptionalAddressInformation" +
            ", placeOfBirth=$placeOfBirth, nationality=$nationality, race=$race, religion=$religion, profession=$profession" +
            ", maritalStatus=$maritalStatus, residentialStatus=$residentialStatus, employer=$employer, sex=$sex, sponsor=" +
            "$sponsor, bloodType=$bloodType, documentNumber=$documentNumber, personalIdNumber=$personalIdNumber" +
            ", documentAdditionalNumber=$documentAdditionalNumber, documentOptionalAdditionalNumber=$documentOptionalAdditionalNumber" +
            ", additionalPersonalIdNumber=$additionalPersonalIdNumber, issuingAuthority=$issuingAuthority, documentSubtype=$documentSubtype" +
            ", remarks=$remarks, residencePermitType=$residencePermitType, manufacturingYear=$manufacturingYear, vehicleType=$vehicleType" +
            ", vehicleOwner=$vehicleOwner, eligibilityCategory=$eligibilityCategory, specificDocumentValidity=$specificDocumentValidity" +
            ", visaType=$visaType, dateOfBirth=$dateOfBirth, dateOfIssue=$dateOfIssue, dateOfExpiry=$dateOfExpiry" +
            ", dateOfExpiryPermanent=$dateOfExpiryPermanent, countryCode=$countryCode, certificateNumber=$certificateNumber" +
            ", nationalInsuranceNumber=$nationalInsuranceNumber, driverLicenseDetailedInfo=$driverLicenseDetailedInfo, dependentsInfo=" +
            "${dependentsInfo.contentToString()}, subResults=$subResults)"
    }

    // Holds the factory and the JNI declarations. The external functions resolve only once the
    // matching native library is loaded into the process; calling them before that throws
    // UnsatisfiedLinkError.
    companion object {
        /**
         * Converts each handle in array order, so the output has the same length as the input, and
         * an empty handle array gives an empty Array rather than null.
         */
        private fun toDependentInfos(nativeHandles: LongArray): Array<DependentInfo> {
            // Each element goes through DependentInfo.fromNativePointer one at a time; this method
            // adds no filtering or deduplication.
            return nativeHandles.map {
                DependentInfo.fromNativePointer(it)
            }.toTypedArray()
        }

        /**
         * Decodes the single-side convention used by the barcode, face and signature getters: -1
         * means no side.
         */
        private fun toScanningSide(index: Int): ScanningSide? {
            // -1 is the only value that maps to null; any other negative number falls through to
            // the index lookup below.
            return if (index == -1) {
                null
            } else {
                // Any value other than -1 is used as an ordinal. 0 gives the first entry, and a
                // value outside 0 until entries.size throws IndexOutOfBoundsException.
                ScanningSide.entries[index]
            }
        }

        /**
         * A null array passes through as null. This multi-side form has no -1 sentinel, so every
         * element must be a valid ordinal.
         */
        private fun toScanningSides(indices: IntArray?): Array<ScanningSide>? {
            // Keeps order and duplicates: [1, 0] becomes [entries[1], entries[0]], and [0, 0]
            // gives the same side twice.
            return indices?.map {
                ScanningSide.entries[it]
            }?.toTypedArray()
        }

        /**
         * Reads every field from the same native handle, using one external getter per field, and
         * builds a complete result. The handle must stay valid until this method returns, because
         * it is queried many times. Dependents, the expiry flag and subResults are read before the
         * constructor call; all other fields are read while its arguments are evaluated.
         */
        fun fromNativeHandle(nativeHandle: Long): BlinkIdScanningResult {
            // A null LongArray from native code leaves dependentsInfo null, while an empty one
            // gives an empty array. equals tells these two apart, because content comparison of
            // null with an empty array is false.
            val dependentsInfo = nativeGetDependentsInfo(nativeHandle)?.let {
                toDependentInfos(it)
            }
            // A one-element out parameter: the native call writes the flag's value into index 0,
            // and that value is read only when the call reports that a value exists.
            val nativeRet = IntArray(1)
            // The returned Boolean says whether a value exists. For example, true with
            // nativeRet[0] == 1 gives true, true with 0 gives false, and false gives null whatever
            // nativeRet holds.
            val hasDateOfExpiryPermanent = nativeGetDateOfExpiryPermanent(nativeHandle, nativeRet)
            // Keeps the order returned by native code. Both image getters index this list by
            // ScanningSide ordinal, so position i must belong to the side whose ordinal is i.
            val subResults = nativeGetSubResults(nativeHandle).map {
                SingleSideScanningResult.fromNative(it)
            }
            // Named arguments are evaluated in the order written, so the native getters run in
            // this sequence. Passing the scanning-side arguments selects the secondary
            // constructor. The recognition-mode index is not range-checked before indexing
            // entries, so an out-of-range value throws.
            return BlinkIdScanningResult(
                mode = RecognitionMode.entries[nativeGetRecognitionMode(nativeHandle)],
                documentClassInfo = DocumentClassInfo.create(
                    nativeGetDocumentClassInfo(nativeHandle)
                ),
                dataMatchResult = DataMatchResult.fromNativePointer(
                    nativeGetDataMatchResult(nativeHandle)
                ),
                firstName = StringResult.fromNative(nativeGetFirstName(nativeHandle)),
                lastName = StringResult.fromNative(nativeGetLastName(nativeHandle)),
                fullName = StringResult.fromNative(nativeGetFullName(nativeHandle)),
                additionalNameInformation = StringResult.fromNative(nativeGetAdditionalNameInformation(nativeHandle)),
                localizedName = StringResult.fromNative(nativeGetLocalizedName(nativeHandle)),
                fathersName = StringResult.fromNative(nativeGetFathersName(nativeHandle)),
                mothersName = StringResult.fromNative(nativeGetMothersName(nativeHandle)),
                address = StringResult.fromNative(nativeGetAddress(nativeHandle)),
                additionalAddressInformation = StringResult.fromNative(nativeGetAdditionalAddressInformation(nativeHandle)),
                additionalOptionalAddressInformation = StringResult.fromNative(
                    nativeGetAdditionalOptionalAddressInformation(nativeHandle)
                ),
                placeOfBirth = StringResult.fromNative(nativeGetPlaceOfBirth(nativeHandle)),
                nationality = StringResult.fromNative(nativeGetNationality(nativeHandle)),
                race = StringResult.fromNative(nativeGetRace(nativeHandle)),
                religion = StringResult.fromNative(nativeGetReligion(nativeHandle)),
                profession = StringResult.fromNative(nativeGetProfession(nativeHandle)),
                maritalStatus = StringResult.fromNative(nativeGetMaritalStatus(nativeHandle)),
                residentialStatus = StringResult.fromNative(nativeGetResidentialStatus(nativeHandle)),
                employer = StringResult.fromNative(nativeGetEmployer(nativeHandle)),
                sex = StringResult.fromNative(nativeGetSex(nativeHandle)),
                sponsor = StringResult.fromNative(nativeGetSponsor(nativeHandle)),
                bloodType = StringResult.fromNative(nativeGetBloodType(nativeHandle)),
                documentNumber = StringResult.fromNative(nativeGetDocumentNumber(nativeHandle)),
                personalIdNumber = StringResult.fromNative(nativeGetPersonalIdNumber(nativeHandle)),
                documentAdditionalNumber = StringResult.fromNative(nativeGetDocumentAdditionalNumber(nativeHandle)),
                documentOptionalAdditionalNumber = StringResult.fromNative(
                    nativeGetDocumentOptionalAdditionalNumber(nativeHandle)
                ),
                additionalPersonalIdNumber = StringResult.fromNative(nativeGetAdditionalPersonalIdNumber(nativeHandle)),
                issuingAuthority = StringResult.fromNative(nativeGetIssuingAuthority(nativeHandle)),
                documentSubtype = StringResult.fromNative(nativeGetDocumentSubtype(nativeHandle)),
                remarks = StringResult.fromNative(nativeGetRemarks(nativeHandle)),
                residencePermitType = StringResult.fromNative(nativeGetResidencePermitType(nativeHandle)),
                manufacturingYear = StringResult.fromNative(nativeGetManufacturingYear(nativeHandle)),
                vehicleType = StringResult.fromNative(nativeGetVehicleType(nativeHandle)),
                vehicleOwner = StringResult.fromNative(nativeGetVehicleOwner(nativeHandle)),
                eligibilityCategory = StringResult.fromNative(nativeGetEligibilityCategory(nativeHandle)),
                specificDocumentValidity = StringResult.fromNative(nativeGetSpecificDocumentValidity(nativeHandle)),
                visaType = StringResult.fromNative(nativeGetVisaType(nativeHandle)),
                dateOfBirth = DateResult.fromStringResult(nativeGetDateOfBirth(nativeHandle)),
                dateOfIssue = DateResult.fromStringResult(nativeGetDateOfIssue(nativeHandle)),
                dateOfExpiry = DateResult.fromStringResult(nativeGetDateOfExpiry(nativeHandle)),
                dateOfExpiryPermanent = if (hasDateOfExpiryPermanent) (nativeRet[0] == 1) else null,
                countryCode = StringResult.fromNative(nativeGetCountryCode(nativeHandle)),
                certificateNumber = StringResult.fromNative(nativeGetCertificateNumber(nativeHandle)),
                nationalInsuranceNumber = StringResult.fromNative(nativeGetNationalInsuranceNumber(nativeHandle)),
                driverLicenseDetailedInfo = DriverLicenseDetailedInfo.fromNativeHandle(
                    nativeGetDriverLicenseDetailedInfo(nativeHandle)
                ),
                dependentsInfo = dependentsInfo,
                inputImagesScanningSide = toScanningSides(
                    nativeGetInputImagesScanningSide(nativeHandle)
                ),
                barcodeInputImageScanningSide = toScanningSide(
                    nativeGetBarcodeInputImageScanningSide(nativeHandle)
                ),
                documentImagesScanningSide = toScanningSides(
                    nativeGetDocumentImagesScanningSide(nativeHandle)
                ),
                faceImageScanningSide = toScanningSide(
                    nativeGetFaceImageScanningSide(nativeHandle)
                ),
                signatureImageScanningSide = toScanningSide(
                    nativeGetSignatureImageScanningSide(nativeHandle)
                ),
                subResults = subResults
            )
        }


        /**
         * Returns an ordinal that fromNativeHandle uses directly as an index into
         * RecognitionMode.entries.
         */
        private external fun nativeGetRecognitionMode(handle: Long): Int

        /**
         * The returned Long is passed unchanged to DocumentClassInfo.create.
         */
        private external fun nativeGetDocumentClassInfo(handle: Long): Long

        /**
         * The returned Long is handed to DataMatchResult.fromNativePointer, whose result fills the
         * nullable dataMatchResult property.
         */
        private external fun nativeGetDataMatchResult(handle: Long): Long

        /**
         * This getter and every Long-returning name, address and number getter after it, through
         * nativeGetVisaType, feed StringResult.fromNative, and that call's result becomes the
         * matching nullable property.
         */
        private external fun nativeGetFirstName(handle: Long): Long

        private external fun nativeGetLastName(handle: Long): Long

        private external fun nativeGetFullName(handle: Long): Long

        private external fun nativeGetAdditionalNameInformation(handle: Long): Long

        private external fun nativeGetLocalizedName(handle: Long): Long

        private external fun nativeGetFathersName(handle: Long): Long

        private external fun nativeGetMothersName(handle: Long): Long

        private external fun nativeGetAddress(handle: Long): Long

        private external fun nativeGetAdditionalAddressInformation(handle: Long): Long

        private external fun nativeGetAdditionalOptionalAddressInformation(handle: Long): Long

        private external fun nativeGetPlaceOfBirth(handle: Long): Long

        private external fun nativeGetNationality(handle: Long): Long

        private external fun nativeGetRace(handle: Long): Long

        private external fun nativeGetReligion(handle: Long): Long

        private external fun nativeGetProfession(handle: Long): Long

        private external fun nativeGetMaritalStatus(handle: Long): Long

        private external fun nativeGetResidentialStatus(handle: Long): Long

        private external fun nativeGetEmployer(handle: Long): Long

        private external fun nativeGetSex(handle: Long): Long

        private external fun nativeGetSponsor(handle: Long): Long

        private external fun nativeGetBloodType(handle: Long): Long

        private external fun nativeGetDocumentNumber(handle: Long): Long

        private external fun nativeGetPersonalIdNumber(handle: Long): Long

        private external fun nativeGetDocumentAdditionalNumber(handle: Long): Long

        private external fun nativeGetDocumentOptionalAdditionalNumber(handle: Long): Long

        private external fun nativeGetAdditionalPersonalIdNumber(handle: Long): Long

        private external fun nativeGetIssuingAuthority(handle: Long): Long

        private external fun nativeGetDocumentSubtype(handle: Long): Long

        private external fun nativeGetRemarks(handle: Long): Long

        private external fun nativeGetResidencePermitType(handle: Long): Long

        private external fun nativeGetManufacturingYear(handle: Long): Long

        private external fun nativeGetVehicleType(handle: Long): Long

        private external fun nativeGetVehicleOwner(handle: Long): Long

        private external fun nativeGetEligibilityCategory(handle: Long): Long

        private external fun nativeGetSpecificDocumentValidity(handle: Long): Long

        private external fun nativeGetVisaType(handle: Long): Long

        /**
         * The three date getters return a Long that DateResult.fromStringResult turns into a
         * DateResult<StringResult>, rather than going through StringResult.fromNative.
         */
        private external fun nativeGetDateOfBirth(handle: Long): Long

        private external fun nativeGetDateOfIssue(handle: Long): Long

        private external fun nativeGetDateOfExpiry(handle: Long): Long

        /**
         * Reports through its return value whether the flag exists and writes the flag into
         * ret[0]. The caller supplies ret with at least one element.
         */
        private external fun nativeGetDateOfExpiryPermanent(handle: Long, ret: IntArray): Boolean

        private external fun nativeGetCountryCode(handle: Long): Long

        private external fun nativeGetCertificateNumber(handle: Long): Long

        private external fun nativeGetNationalInsuranceNumber(handle: Long): Long

        /**
         * The returned Long goes to DriverLicenseDetailedInfo.fromNativeHandle, which supplies the
         * nullable driverLicenseDetailedInfo property.
         */
        private external fun nativeGetDriverLicenseDetailedInfo(handle: Long): Long

        /**
         * May return null. Each element of a non-null result is a handle converted by
         * DependentInfo.fromNativePointer, in the same order.
         */
        private external fun nativeGetDependentsInfo(handle: Long): LongArray?

        private external fun nativeGetInputImagesScanningSide(handle: Long): IntArray?

        private external fun nativeGetBarcodeInputImageScanningSide(handle: Long): Int

        /**
         * Returns ScanningSide ordinals or null, and toScanningSides decodes it with no -1
         * sentinel. Sides listed here are the only ones getCroppedImage serves.
         */
        private external fun nativeGetDocumentImagesScanningSide(handle: Long): IntArray?

        private external fun nativeGetFaceImageScanningSide(handle: Long): Int

        /**
         * Like the face and barcode getters, it returns a single ordinal, where -1 stands for no
         * side, decoded by toScanningSide.
         */
        private external fun nativeGetSignatureImageScanningSide(handle: Long): Int

        /**
         * Non-null handle array; each handle becomes one SingleSideScanningResult, and its
         * position sets the index that the image getters read by ordinal.
         */
        private external fun nativeGetSubResults(handle: Long): LongArray
    }
}
