package com.microblink.blinkid.core.result.barcode

import com.microblink.blinkid.core.result.AddressDetailedInfo
import com.microblink.blinkid.core.result.DateResult
import com.microblink.blinkid.core.result.DriverLicenseDetailedInfo

/**
 * This class provides the data extracted from the barcodes on the document.
 *
 * Various barcode formats may include different sets of information.
 * All available fields are directly accessible as properties in this class.
 *
 * Specific barcode format may or may not contain fullname with firstName, middleName and lastName as
 * distinct elements. To handle this in the most generic and reliable way, users should use
 * [BarcodeResult.fullName] property to construct the full name according to their needs.
 *
 * @param barcodeData
 * [BarcodeData] of the scanned barcode
 *
 * @param firstName
 * firstName barcode element
 *
 * @param middleName
 * middleName barcode element
 *
 * @param lastName
 * lastName barcode element
 *
 * @param fullName
 * fullName barcode element
 *
 * @param additionalNameInformation
 * additional name information barcode element
 *
 * @param address
 * address barcode element
 *
 * @param placeOfBirth
 * placeOfBirth barcode element
 *
 * @param nationality
 * nationality barcode element
 *
 * @param race
 * race barcode element
 *
 * @param religion
 * religion barcode element
 *
 * @param profession
 * profession barcode element
 *
 * @param maritalStatus
 * maritalStatus barcode element
 *
 * @param residentialStatus
 * residentialStatus barcode element
 *
 * @param employer
 * employer barcode element
 *
 * @param sex
 * sex barcode element
 *
 * @param dateOfBirth
 * dateOfBirth barcode element
 *
 * @param dateOfIssue
 * dateOfIssue barcode element
 *
 * @param dateOfExpiry
 * dateOfExpiry barcode element
 *
 * @param documentNumber
 * documentNumber barcode element
 *
 * @param personalIdNumber
 * personalIdNumber barcode element
 *
 * @param documentAdditionalNumber
 * documentAdditionalNumber barcode element
 *
 * @param issuingAuthority
 * issuingAuthority barcode element
 *
 * @param addressDetailedInfo
 * detailed address info returned from barcode scanning
 *
 * @param driverLicenseDetailedInfo
 * detailed driver license information returned from barcode scanning
 *
 * @param extendedElements
 * Barcode extended elements.
 */
class BarcodeResult(
    val barcodeData: BarcodeData,
    val firstName: String,
    val middleName: String,
    val lastName: String,
    val fullName: String,
    val additionalNameInformation: String,
    val address: String,
    val placeOfBirth: String,
    val nationality: String,
    val race: String,
    val religion: String,
    val profession: String,
    val maritalStatus: String,
    val residentialStatus: String,
    val employer: String,
    val sex: String,
    val dateOfBirth: DateResult<String>,
    val dateOfIssue: DateResult<String>,
    val dateOfExpiry: DateResult<String>,
    val documentNumber: String,
    val personalIdNumber: String,
    val documentAdditionalNumber: String,
    val issuingAuthority: String,
    val addressDetailedInfo: AddressDetailedInfo,
    val driverLicenseDetailedInfo: DriverLicenseDetailedInfo<String>,
    val extendedElements: BarcodeElements,
) {

    /**
     * BarcodeResult is a plain class rather than a data class, so equals compares identity rather
     * than field values.
     */
    companion object {
        /**
         * Every field is read once, here, from handle, and the result stores no handle. Named
         * arguments are evaluated in the order written, so the native getters run top to bottom.
         * Nested parts (barcode data, detailed address, driver license info and extended elements)
         * each come back as their own Long handle. Each of those is then converted by the matching
         * fromNative, so a failure in any nested conversion aborts the whole result.
         */
        internal fun fromNative(handle: Long): BarcodeResult {
            return BarcodeResult(
                barcodeData = BarcodeData.fromNative(nativeGetBarcodeData(handle)),
                firstName = nativeGetFirstName(handle),
                middleName = nativeGetMiddleName(handle),
                lastName = nativeGetLastName(handle),
                fullName = nativeGetFullName(handle),
                additionalNameInformation = nativeGetAdditionalNameInformation(handle),
                address = nativeGetAddress(handle),
                placeOfBirth = nativeGetPlaceOfBirth(handle),
                nationality = nativeGetNationality(handle),
                race = nativeGetRace(handle),
                religion = nativeGetReligion(handle),
                profession = nativeGetProfession(handle),
                maritalStatus = nativeGetMaritalStatus(handle),
                residentialStatus = nativeGetResidentialStatus(handle),
                employer = nativeGetEmployer(handle),
                sex = nativeGetSex(handle),
                dateOfBirth = DateResult.fromSimpleString(nativeGetDateOfBirth(handle)),
                dateOfIssue = DateResult.fromSimpleString(nativeGetDateOfIssue(handle)),
                dateOfExpiry = DateResult.fromSimpleString(nativeGetDateOfExpiry(handle)),
                documentNumber = nativeGetDocumentNumber(handle),
                personalIdNumber = nativeGetPersonalIdNumber(handle),
                documentAdditionalNumber = nativeGetDocumentAdditionalNumber(handle),
                issuingAuthority = nativeGetIssuingAuthority(handle),
                addressDetailedInfo = AddressDetailedInfo.fromNativePointer(nativeGetAddressDetailedInfo(handle)),
                driverLicenseDetailedInfo = DriverLicenseDetailedInfo.fromBarcodeHandle(
                    nativeGetDriverLicenseDetailedInfo(handle)
                ),
                extendedElements = BarcodeElements.fromNative(nativeGetExtendedElements(handle)),
            )
        }

        /**
         * Returns a handle that must be passed to BarcodeData.fromNative, not a barcode value.
         */
        private external fun nativeGetBarcodeData(handle: Long): Long

        private external fun nativeGetFirstName(handle: Long): String

        private external fun nativeGetMiddleName(handle: Long): String

        private external fun nativeGetLastName(handle: Long): String

        private external fun nativeGetFullName(handle: Long): String

        private external fun nativeGetAdditionalNameInformation(handle: Long): String

        private external fun nativeGetAddress(handle: Long): String

        private external fun nativeGetPlaceOfBirth(handle: Long): String

        private external fun nativeGetNationality(handle: Long): String

        private external fun nativeGetRace(handle: Long): String

        private external fun nativeGetReligion(handle: Long): String

        private external fun nativeGetProfession(handle: Long): String

        private external fun nativeGetMaritalStatus(handle: Long): String

        private external fun nativeGetResidentialStatus(handle: Long): String

        private external fun nativeGetEmployer(handle: Long): String

        private external fun nativeGetSex(handle: Long): String

        /**
         * Returns a Long consumed by DateResult.fromSimpleString rather than a string.
         */
        private external fun nativeGetDateOfBirth(handle: Long): Long

        private external fun nativeGetDateOfExpiry(handle: Long): Long

        private external fun nativeGetDateOfIssue(handle: Long): Long

        private external fun nativeGetDocumentNumber(handle: Long): String

        private external fun nativeGetPersonalIdNumber(handle: Long): String

        private external fun nativeGetDocumentAdditionalNumber(handle: Long): String

        private external fun nativeGetIssuingAuthority(handle: Long): String

        /**
         * Returns a handle consumed by AddressDetailedInfo.fromNative.
         */
        private external fun nativeGetAddressDetailedInfo(handle: Long): Long

        /**
         * Returns a handle consumed by DriverLicenseDetailedInfo.fromNative.
         */
        private external fun nativeGetDriverLicenseDetailedInfo(handle: Long): Long

        /**
         * Returns a handle consumed by BarcodeElements.fromNative, which reads its size and then
         * each element.
         */
        private external fun nativeGetExtendedElements(handle: Long): Long
    }
}
