/*
 * Wraps a native mobile document result and passes most fields straight through from the wrapped
 * object on every read. Dates are converted with toDateResult, and license categories are mapped
 * to DrivingLicenseCategory on each access. The portrait is the one value the wrapper keeps: its
 * bytes are decoded into a Bitmap on first use and then held. Instances come only from fromNative.
 * Both equals and hashCode read portrait, so comparing or hashing an instance forces that decode.
 */
package com.belritra.datacapture.id.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.id.internal.module.data.NativeMobileDocumentResult
import com.belritra.datacapture.id.internal.module.toDateResult

@Mockable
class MobileDocumentResult private constructor(private val nativeResult: NativeMobileDocumentResult) {

    // Decoded once on first access; an empty or missing portrait yields null.
    private val portraitLazy: Lazy<Bitmap?> = lazy {
        // If the bytes are present but cannot be decoded as an image, BitmapFactory returns null,
        // so portrait is null in that case too. The default lazy mode is synchronized, so two
        // threads reading it for the first time at once still decode only once.
        nativeResult.portrait?.takeIf { it.isNotEmpty() }?.decodeBitmap()
    }

    ////////////////////////////////////////////////////////////////
    // Portrait
    ////////////////////////////////////////////////////////////////

    val portrait: Bitmap?
        get() = portraitLazy.value

    ////////////////////////////////////////////////////////////////
    // Issuing Authority
    ////////////////////////////////////////////////////////////////

    val issuingAuthority: String
        get() = nativeResult.issuingAuthority

    ////////////////////////////////////////////////////////////////
    // Other fields
    ////////////////////////////////////////////////////////////////

    val administrativeNumber: String?
        get() = nativeResult.administrativeNumber

    val height: Int?
        get() = nativeResult.height

    val weight: Int?
        get() = nativeResult.weight

    val eyeColor: String?
        get() = nativeResult.eyeColor

    val hairColor: String?
        get() = nativeResult.hairColor

    val birthPlace: String?
        get() = nativeResult.birthPlace

    /**
     * Builds a new list on every read by mapping each native category in order. Code that reads
     * this repeatedly, including equals and hashCode, pays for the mapping each time.
     */
    val drivingLicenseCategories: List<DrivingLicenseCategory>
        get() = nativeResult.drivingLicenseCategories.map { DrivingLicenseCategory.fromNative(it) }

    val residentCity: String?
        get() = nativeResult.residentCity

    val residentCountry: String?
        get() = nativeResult.residentCountry

    val firstName: String?
        get() = nativeResult.firstName

    val lastName: String?
        get() = nativeResult.lastName

    val fullName: String?
        get() = nativeResult.fullName

    val sex: String?
        get() = nativeResult.sex

    /**
     * Null stays null, and otherwise the value is converted again on each read. age is a separate
     * native value and is not derived from this date here.
     */
    val dateOfBirth: DateResult?
        get() = nativeResult.dateOfBirth?.toDateResult()

    val age: Int?
        get() = nativeResult.age

    val nationality: String?
        get() = nativeResult.nationality

    val address: String?
        get() = nativeResult.address

    val issuingCountryIso: String?
        get() = nativeResult.issuingCountryIso

    val issuingJurisdictionIso: String?
        get() = nativeResult.issuingJurisdictionIso

    val documentNumber: String?
        get() = nativeResult.documentNumber

    val dateOfExpiry: DateResult?
        get() = nativeResult.dateOfExpiry?.toDateResult()

    val dateOfIssue: DateResult?
        get() = nativeResult.dateOfIssue?.toDateResult()

    companion object {
        // This is the only way to create an instance. The native result is held by reference and
        // read lazily by the getters.
        fun fromNative(nativeImpl: NativeMobileDocumentResult): MobileDocumentResult =
            MobileDocumentResult(nativeImpl)
    }

    /**
     * Decodes the whole array starting at offset 0. BitmapFactory returns null when the data is
     * not a decodable image, and that null flows into portrait.
     */
    private fun ByteArray.decodeBitmap(): Bitmap? =
        BitmapFactory.decodeByteArray(this, 0, this.size)

    /**
     * Value equality over every public property. Comparing portrait decodes the bitmaps on both
     * sides if they have not been decoded yet, and uses Bitmap's own equals. The categories lists
     * are compared element by element with List equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MobileDocumentResult) return false

        return portrait == other.portrait &&
                issuingAuthority == other.issuingAuthority &&
                administrativeNumber == other.administrativeNumber &&
                height == other.height &&
                weight == other.weight &&
                eyeColor == other.eyeColor &&
                hairColor == other.hairColor &&
                birthPlace == other.birthPlace &&
                drivingLicenseCategories == other.drivingLicenseCategories &&
                residentCity == other.residentCity &&
                residentCountry == other.residentCountry &&
                firstName == other.firstName &&
                lastName == other.lastName &&
                fullName == other.fullName &&
                sex == other.sex &&
                dateOfBirth == other.dateOfBirth &&
                age == other.age &&
                nationality == other.nationality &&
                address == other.address &&
                issuingCountryIso == other.issuingCountryIso &&
                issuingJurisdictionIso == other.issuingJurisdictionIso &&
                documentNumber == other.documentNumber &&
                dateOfExpiry == other.dateOfExpiry &&
                dateOfIssue == other.dateOfIssue
    }

    /**
     * Hashes the same 24 properties that equals compares. issuingAuthority and
     * drivingLicenseCategories are non-nullable, so they are hashed directly, while each nullable
     * field counts as 0 when null. Reading portrait here also triggers its lazy decode.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + (portrait?.hashCode() ?: 0)
        result = 31 * result + issuingAuthority.hashCode()
        result = 31 * result + (administrativeNumber?.hashCode() ?: 0)
        result = 31 * result + (height?.hashCode() ?: 0)
        result = 31 * result + (weight?.hashCode() ?: 0)
        result = 31 * result + (eyeColor?.hashCode() ?: 0)
        result = 31 * result + (hairColor?.hashCode() ?: 0)
        result = 31 * result + (birthPlace?.hashCode() ?: 0)
        result = 31 * result + drivingLicenseCategories.hashCode()
        result = 31 * result + (residentCity?.hashCode() ?: 0)
        result = 31 * result + (residentCountry?.hashCode() ?: 0)
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (fullName?.hashCode() ?: 0)
        result = 31 * result + (sex?.hashCode() ?: 0)
        result = 31 * result + (dateOfBirth?.hashCode() ?: 0)
        result = 31 * result + (age?.hashCode() ?: 0)
        result = 31 * result + (nationality?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (issuingCountryIso?.hashCode() ?: 0)
        result = 31 * result + (issuingJurisdictionIso?.hashCode() ?: 0)
        result = 31 * result + (documentNumber?.hashCode() ?: 0)
        result = 31 * result + (dateOfExpiry?.hashCode() ?: 0)
        result = 31 * result + (dateOfIssue?.hashCode() ?: 0)
        return result
    }
}
