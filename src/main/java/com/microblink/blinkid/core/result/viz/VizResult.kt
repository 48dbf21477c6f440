/*
 * Holds the fields read from an identity document, built from a native result through the
 * companion's fromNative. That factory passes one handle to a JNI getter per field and wraps each
 * returned Long with the matching converter: StringResult for text, DateResult for dates,
 * DriverLicenseDetailedInfo for licence details and DependentInfo for each dependent. The result
 * is an immutable value object. Its equals, hashCode and toString cover every constructor
 * property, private ones included, and they treat the dependents array by content rather than by
 * reference, so two results built from equal native data compare and hash alike.
 */
package com.microblink.blinkid.core.result.viz

import com.microblink.blinkid.core.result.DateResult
import com.microblink.blinkid.core.result.DependentInfo
import com.microblink.blinkid.core.result.DriverLicenseDetailedInfo
import com.microblink.blinkid.core.result.StringResult

/**
 * The constructor is internal, so code outside this module obtains instances only through
 * fromNative. Every text and date property is nullable, and dateOfExpiryPermanent is the only
 * non-null one. Many properties are private and cannot be read from outside, yet equals, hashCode
 * and toString still use all of them. Adding, removing or reordering a property therefore means
 * updating those three methods and fromNative together, or equal objects may hash differently.
 * dependentsInfo is a mutable Array held by reference, so changing its elements after construction
 * changes this object's equality and hash.
 */
public class VizResult internal constructor(
    /**
     * First name on the document.
     */
    public val firstName: StringResult?,
    /**
     * Last name on the document.
     */
    public val lastName: StringResult?,
    /**
     * Full name on the document.
     */
    public val fullName: StringResult?,
    /**
     * Additional name information on the document.
     */
    public val additionalNameInformation: StringResult?,
    /**
     * Localized name on the document.
     */
    private val localizedName: StringResult?,
    /**
     * Father's name on the document.
     */
    public val fathersName: StringResult?,
    /**
     * Mother's name on the document.
     */
    public val mothersName: StringResult?,
    /**
     * Address on the document.
     */
    public val address: StringResult?,
    /**
     * Additional address information on the document.
     */
    public val additionalAddressInformation: StringResult?,
    /**
     * Optional additional address information on the document.
     */
    private val additionalOptionalAddressInformation: StringResult?,
    /**
     * Place of birth on the document.
     */
    public val placeOfBirth: StringResult?,
    /**
     * Nationality on the document.
     */
    public val nationality: StringResult?,
    /**
     * Race on the document.
     */
    public val race: StringResult?,
    /**
     * Religion on the document.
     */
    public val religion: StringResult?,
    /**
     * Profession on the document.
     */
    public val profession: StringResult?,
    /**
     * Marital status on the document.
     */
    public val maritalStatus: StringResult?,
    /**
     * Residential status on the document.
     */
    public val residentialStatus: StringResult?,
    /**
     * Employer on the document.
     */
    public val employer: StringResult?,
    /**
     * Sex on the document.
     */
    public val sex: StringResult?,
    /**
     * Sponsor on the document.
     */
    public val sponsor: StringResult?,
    /**
     * Blood type on the document.
     */
    public val bloodType: StringResult?,
    /**
     * Date of birth on the document.
     */
    public val dateOfBirth: DateResult<StringResult>?,
    /**
     * Date of issue on the document.
     */
    public val dateOfIssue: DateResult<StringResult>?,
    /**
     * Date of expiry on the document.
     */
    public val dateOfExpiry: DateResult<StringResult>?,
    /**
     * If true, date of expiry is permanent on the document.
     */
    private val dateOfExpiryPermanent: Boolean,
    /**
     * Document number on the document.
     */
    public val documentNumber: StringResult?,
    /**
     * Personal ID number on the document.
     */
    public val personalIdNumber: StringResult?,
    /**
     * Document additional number on the document.
     */
    public val documentAdditionalNumber: StringResult?,
    /**
     * Optional document additional number on the document.
     */
    private val documentOptionalAdditionalNumber: StringResult?,
    /**
     * Additional personal ID number on the document.
     */
    private val additionalPersonalIdNumber: StringResult?,
    /**
     * Issuing authority on the document.
     */
    public val issuingAuthority: StringResult?,
    /**
     * Visa type on the document.
     */
    private val visaType: StringResult?,
    /**
     * Detailed information about driver's license
     */
    private val driverLicenseDetailedInfo: DriverLicenseDetailedInfo<StringResult>?,
    /**
     * Document's subtype
     */
    private val documentSubtype: StringResult?,

    private val remarks: StringResult?,
    private val residencePermitType: StringResult?,
    private val manufacturingYear: StringResult?,
    private val vehicleType: StringResult?,
    public val vehicleOwner: StringResult?,
    private val eligibilityCategory: StringResult?,
    private val specificDocumentValidity: StringResult?,
    private val countryCode: StringResult?,
    private val certificateNumber: StringResult?,
    private val nationalInsuranceNumber: StringResult?,
    /**
     * Information about dependents
     */
    private val dependentsInfo: Array<DependentInfo>?
) {
    // Compares structurally, field by field, in constructor order and returns false at the first
    // mismatch, so a cheap difference near the top short-circuits the rest. Each nested type is
    // compared by its own equals, so StringResult, DateResult and DriverLicenseDetailedInfo decide
    // what counts as the same value.
    public override fun equals(other: Any?): Boolean {
        // Identity shortcut: the same instance is equal without touching any of the fields below.
        if (this === other) return true
        // The is check also rejects a null other. Kotlin classes are final by default, so only
        // VizResult instances get past this line.
        if (other !is VizResult) return false

        // Kotlin's != on nullable operands is null-safe and calls equals: two nulls match, and
        // null against a value does not.
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (fullName != other.fullName) return false
        if (additionalNameInformation != other.additionalNameInformation) return false
        if (localizedName != other.localizedName) return false
        if (fathersName != other.fathersName) return false
        if (mothersName != other.mothersName) return false
        if (address != other.address) return false
        if (additionalAddressInformation != other.additionalAddressInformation) return false
        if (additionalOptionalAddressInformation != other.additionalOptionalAddressInformation)
            return false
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
        if (dateOfBirth != other.dateOfBirth) return false
        if (dateOfIssue != other.dateOfIssue) return false
        if (dateOfExpiry != other.dateOfExpiry) return false
        // This is a primitive Boolean, so it is compared by value with no null case.
        if (dateOfExpiryPermanent != other.dateOfExpiryPermanent) return false
        if (documentNumber != other.documentNumber) return false
        if (personalIdNumber != other.personalIdNumber) return false
        if (documentAdditionalNumber != other.documentAdditionalNumber) return false
        if (documentOptionalAdditionalNumber != other.documentOptionalAdditionalNumber)
            return false
        if (additionalPersonalIdNumber != other.additionalPersonalIdNumber) return false
        if (issuingAuthority != other.issuingAuthority) return false
        if (visaType != other.visaType) return false
        if (driverLicenseDetailedInfo != other.driverLicenseDetailedInfo) return false
        if (documentSubtype != other.documentSubtype) return false
        if (remarks != other.remarks) return false
        if (residencePermitType != other.residencePermitType) return false
        if (manufacturingYear != other.manufacturingYear) return false
        if (vehicleType != other.vehicleType) return false
        if (vehicleOwner != other.vehicleOwner) return false
        if (eligibilityCategory != other.eligibilityCategory) return false
        if (specificDocumentValidity != other.specificDocumentValidity) return false
        if (countryCode != other.countryCode) return false
        if (certificateNumber != other.certificateNumber) return false
        if (nationalInsuranceNumber != other.nationalInsuranceNumber) return false
        // contentEquals compares the arrays element by element using DependentInfo.equals and
        // returns true when both are null. A plain != would compare array references, so two
        // results from separate fromNative calls would never be equal even with identical
        // dependents.
        if (!dependentsInfo.contentEquals(other.dependentsInfo)) return false

        return true
    }

    // Mixes the fields in the same order and set that equals compares, so equal objects always
    // produce equal hashes. Each step multiplies the running value by 31 and adds the next field's
    // hash, with null contributing 0. For example, if firstName hashes to 5 and lastName to 2, the
    // value after the second step is 31*5+2 = 157. Int overflow simply wraps around, which is
    // harmless for a hash.
    public override fun hashCode(): Int {
        var result = firstName?.hashCode() ?: 0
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
        result = 31 * result + (dateOfBirth?.hashCode() ?: 0)
        result = 31 * result + (dateOfIssue?.hashCode() ?: 0)
        result = 31 * result + (dateOfExpiry?.hashCode() ?: 0)
        // On the JVM a Boolean hashes to 1231 for true and 1237 for false, so this field always
        // shifts the hash, even when every nullable field is null.
        result = 31 * result + dateOfExpiryPermanent.hashCode()
        result = 31 * result + (documentNumber?.hashCode() ?: 0)
        result = 31 * result + (personalIdNumber?.hashCode() ?: 0)
        result = 31 * result + (documentAdditionalNumber?.hashCode() ?: 0)
        result = 31 * result + (documentOptionalAdditionalNumber?.hashCode() ?: 0)
        result = 31 * result + (additionalPersonalIdNumber?.hashCode() ?: 0)
        result = 31 * result + (issuingAuthority?.hashCode() ?: 0)
        result = 31 * result + (visaType?.hashCode() ?: 0)
        result = 31 * result + (driverLicenseDetailedInfo?.hashCode() ?: 0)
        result = 31 * result + (documentSubtype?.hashCode() ?: 0)
        result = 31 * result + (remarks?.hashCode() ?: 0)
        result = 31 * result + (residencePermitType?.hashCode() ?: 0)
        result = 31 * result + (manufacturingYear?.hashCode() ?: 0)
        result = 31 * result + (vehicleType?.hashCode() ?: 0)
        result = 31 * result + (vehicleOwner?.hashCode() ?: 0)
        result = 31 * result + (eligibilityCategory?.hashCode() ?: 0)
        result = 31 * result + (specificDocumentValidity?.hashCode() ?: 0)
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        result = 31 * result + (certificateNumber?.hashCode() ?: 0)
        result = 31 * result + (nationalInsuranceNumber?.hashCode() ?: 0)
        // contentHashCode matches the contentEquals used in equals, so arrays with equal elements
        // give equal hashes. The default array hashCode is identity-based and would break that
        // contract. A null array contributes 0.
        result = 31 * result + (dependentsInfo?.contentHashCode() ?: 0)
        return result
    }

    // Lists every property, private ones included, in constructor order. The dependents array uses
    // contentToString because an array's default toString prints only its type and identity hash.
    // When dependentsInfo is null, the safe call yields null and the template prints the word
    // null.
    public override fun toString(): String =
        "VizResult(" +
                "firstName=$firstName, " +
                "lastName=$lastName, " +
                "fullName=$fullName, " +
                "additionalNameInformation=$additionalNameInformation, " +
                "localizedName=$localizedName, " +
                "fathersName=$fathersName, " +
                "mothersName=$mothersName, " +
                "address=$address, " +
                "additionalAddressInformation=$additionalAddressInformation, " +
                "additionalOptionalAddressInformation=$additionalOptionalAddressInformation, " +
                "placeOfBirth=$placeOfBirth, " +
                "nationality=$nationality, " +
                "race=$race, " +
                "religion=$religion, " +
                "profession=$profession, " +
                "maritalStatus=$maritalStatus, " +
                "residentialStatus=$residentialStatus, " +
                "employer=$employer, " +
                "sex=$sex, " +
                "sponsor=$sponsor, " +
                "bloodType=$bloodType, " +
                "dateOfBirth=$dateOfBirth, " +
                "dateOfIssue=$dateOfIssue, " +
                "dateOfExpiry=$dateOfExpiry, " +
                "dateOfExpiryPermanent=$dateOfExpiryPermanent, " +
                "documentNumber=$documentNumber, " +
                "personalIdNumber=$personalIdNumber, " +
                "documentAdditionalNumber=$documentAdditionalNumber, " +
                "documentOptionalAdditionalNumber=$documentOptionalAdditionalNumber, " +
                "additionalPersonalIdNumber=$additionalPersonalIdNumber, " +
                "issuingAuthority=$issuingAuthority, " +
                "visaType=$visaType, " +
                "driverLicenseDetailedInfo=$driverLicenseDetailedInfo, " +
                "documentSubtype=$documentSubtype, " +
                "remarks=$remarks, " +
                "residencePermitType=$residencePermitType, " +
                "manufacturingYear=$manufacturingYear, " +
                "vehicleType=$vehicleType, " +
                "vehicleOwner=$vehicleOwner, " +
                "eligibilityCategory=$eligibilityCategory, " +
                "specificDocumentValidity=$specificDocumentValidity, " +
                "countryCode=$countryCode, " +
                "certificateNumber=$certificateNumber, " +
                "nationalInsuranceNumber=$nationalInsuranceNumber, " +
                "dependentsInfo=${dependentsInfo?.contentToString()}" +
                ")"

    // Holds the only public way to build a VizResult, together with the JNI declarations it reads
    // from. Because these are companion members, the native functions are static-style entry
    // points that receive the handle explicitly rather than an instance.
    public companion object {
        /**
         * Reads every field from the native result identified by handle and assembles the Kotlin
         * object. The same handle is passed unchanged to each getter. This method neither stores
         * nor releases it, so ownership of the native result stays with the caller. Dependents are
         * read first into a local. The remaining getters run as the named constructor arguments
         * are evaluated, in the order they are written. Named arguments keep each native value
         * bound to the right property even though many parameters share the StringResult type.
         */
        public fun fromNative(handle: Long): VizResult {
            // A null LongArray from native code travels through both safe calls, so dependentsInfo
            // becomes null rather than an empty array. An empty LongArray produces an empty Array
            // instead. For three native pointers, map calls DependentInfo.fromNativePointer three
            // times, in order, and toTypedArray turns the list into the Array the constructor
            // expects.
            val dependentsInformation = nativeGetDependentsInfo(handle)?.map {
                // The lambda receives one Long from the native array and hands it to
                // DependentInfo.fromNativePointer to build one DependentInfo.
                DependentInfo.fromNativePointer(it)
            }?.toTypedArray()

            // Most fields go through StringResult.fromNative. Dates use
            // DateResult.fromStringResult, the licence details use
            // DriverLicenseDetailedInfo.fromNativeHandle, and the Boolean is stored as returned.
            // Each raw Long is handed straight to its converter and never kept in this class.
            return VizResult(
                firstName = StringResult.fromNative(nativeGetFirstName(handle)),
                lastName = StringResult.fromNative(nativeGetLastName(handle)),
                fullName = StringResult.fromNative(nativeGetFullName(handle)),
                additionalNameInformation = StringResult.fromNative(
                    nativeGetAdditionalNameInformation(
                        handle
                    )
                ),
                localizedName = StringResult.fromNative(nativeGetLocalizedName(handle)),
                fathersName = StringResult.fromNative(nativeGetFathersName(handle)),
                mothersName = StringResult.fromNative(nativeGetMothersName(handle)),
                address = StringResult.fromNative(nativeGetAddress(handle)),
                additionalAddressInformation = StringResult.fromNative(
                    nativeGetAdditionalAddressInformation(
                        handle
                    )
                ),
                additionalOptionalAddressInformation = StringResult.fromNative(
                    nativeGetAdditionalOptionalAddressInformation(
                        handle
                    )
                ),
                placeOfBirth = StringResult.fromNative(nativeGetPlaceOfBirth(handle)),
                nationality = StringResult.fromNative(nativeGetNationality(handle)),
                race = StringResult.fromNative(nativeGetRace(handle)),
                religion = StringResult.fromNative(nativeGetReligion(handle)),
                profession = StringResult.fromNative(nativeGetProfession(handle)),
                maritalStatus = StringResult.fromNative(nativeGetMaritalStatus(handle)),
                residentialStatus = StringResult.fromNative(nativeGetResidentialStatus(handle)),
                employer = StringResult.fromNative(nativeGetEmployer(handle)),
                sex = StringResult.fromNative(nativeGetSex(handle)),
                sponsor = StringResult.fromNative(nativeGetSponsor(handle)),
                bloodType = StringResult.fromNative(nativeGetBloodType(handle)),
                dateOfBirth = DateResult.fromStringResult(nativeGetDateOfBirth(handle)),
                dateOfIssue = DateResult.fromStringResult(nativeGetDateOfIssue(handle)),
                dateOfExpiry = DateResult.fromStringResult(nativeGetDateOfExpiry(handle)),
                dateOfExpiryPermanent = nativeGetDateOfExpiryPermanent(handle),
                documentNumber = StringResult.fromNative(nativeGetDocumentNumber(handle)),
                personalIdNumber = StringResult.fromNative(nativeGetPersonalIdNumber(handle)),
                documentAdditionalNumber = StringResult.fromNative(
                    nativeGetDocumentAdditionalNumber(
                        handle
                    )
                ),
                documentOptionalAdditionalNumber = StringResult.fromNative(
                    nativeGetDocumentOptionalAdditionalNumber(
                        handle
                    )
                ),
                additionalPersonalIdNumber = StringResult.fromNative(
                    nativeGetAdditionalPersonalIdNumber(
                        handle
                    )
                ),
                issuingAuthority = StringResult.fromNative(nativeGetIssuingAuthority(handle)),
                visaType = StringResult.fromNative(nativeGetVisaType(handle)),
                driverLicenseDetailedInfo = DriverLicenseDetailedInfo.fromNativeHandle(
                    nativeGetDriverLicenseDetailedInfo(
                        handle
                    )
                ),
                documentSubtype = StringResult.fromNative(nativeGetDocumentSubtype(handle)),
                remarks = StringResult.fromNative(nativeGetRemarks(handle)),
                residencePermitType = StringResult.fromNative(nativeGetResidencePermitType(handle)),
                manufacturingYear = StringResult.fromNative(nativeGetManufacturingYear(handle)),
                vehicleType = StringResult.fromNative(nativeGetVehicleType(handle)),
                vehicleOwner = StringResult.fromNative(nativeGetVehicleOwner(handle)),
                eligibilityCategory = StringResult.fromNative(nativeGetEligibilityCategory(handle)),
                specificDocumentValidity = StringResult.fromNative(
                    nativeGetSpecificDocumentValidity(
                        handle
                    )
                ),
                countryCode = StringResult.fromNative(nativeGetCountryCode(handle)),
                certificateNumber = StringResult.fromNative(nativeGetCertificateNumber(handle)),
                nationalInsuranceNumber = StringResult.fromNative(
                    nativeGetNationalInsuranceNumber(
                        handle
                    )
                ),
                dependentsInfo = dependentsInformation,
            )

        }

        /**
         * Each external function has no Kotlin body. Its implementation is bound through JNI at
         * runtime, and calling one before the native library is loaded throws
         * UnsatisfiedLinkError. Like most getters below, it takes the result handle and returns a
         * Long that fromNative passes to StringResult.fromNative.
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

        /**
         * The date getters return a Long like the text getters, but fromNative passes it to
         * DateResult.fromStringResult, so the three date properties are typed as DateResult of
         * StringResult.
         */
        private external fun nativeGetDateOfBirth(handle: Long): Long

        private external fun nativeGetDateOfIssue(handle: Long): Long

        private external fun nativeGetDateOfExpiry(handle: Long): Long

        /**
         * This is the only getter whose value is stored directly, with no wrapper. It is a
         * primitive Boolean, so it can never be null.
         */
        private external fun nativeGetDateOfExpiryPermanent(handle: Long): Boolean

        private external fun nativeGetDocumentNumber(handle: Long): Long

        private external fun nativeGetPersonalIdNumber(handle: Long): Long

        private external fun nativeGetDocumentAdditionalNumber(handle: Long): Long

        private external fun nativeGetDocumentOptionalAdditionalNumber(handle: Long): Long

        private external fun nativeGetAdditionalPersonalIdNumber(handle: Long): Long

        private external fun nativeGetIssuingAuthority(handle: Long): Long

        private external fun nativeGetVisaType(handle: Long): Long

        /**
         * The returned Long goes to DriverLicenseDetailedInfo.fromNativeHandle rather than to
         * StringResult, producing a nested result typed over StringResult.
         */
        private external fun nativeGetDriverLicenseDetailedInfo(handle: Long): Long

        private external fun nativeGetDocumentSubtype(handle: Long): Long

        private external fun nativeGetRemarks(handle: Long): Long

        private external fun nativeGetResidencePermitType(handle: Long): Long

        private external fun nativeGetManufacturingYear(handle: Long): Long

        private external fun nativeGetVehicleType(handle: Long): Long

        private external fun nativeGetVehicleOwner(handle: Long): Long

        private external fun nativeGetEligibilityCategory(handle: Long): Long

        private external fun nativeGetSpecificDocumentValidity(handle: Long): Long

        private external fun nativeGetCountryCode(handle: Long): Long

        private external fun nativeGetCertificateNumber(handle: Long): Long

        private external fun nativeGetNationalInsuranceNumber(handle: Long): Long

        /**
         * This is the only getter returning an array, and it is nullable. fromNative converts each
         * element with DependentInfo.fromNativePointer and keeps a null result as a null
         * dependentsInfo.
         */
        private external fun nativeGetDependentsInfo(handle: Long): LongArray?
    }
}
