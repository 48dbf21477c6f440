package com.microblink.blinkid.core.result.classinfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Class containing information about document that is identified
 * @property country Document issuer [Country]
 * @property region Document issuer [Region]
 * @property type Document [Type]
 * @property countryName Name of the country in English
 * @property isoAlpha3CountryCode ISO alpha-3 code of the country in English
 * @property isoAlpha2CountryCode ISO alpha-2 code of the country in English
 * @property isoNumericCountryCode ISO numeric code of the country
 */
@Serializable
@SerialName(value = "ClassInfo")
public data class DocumentClassInfo(
    public val country: Country?,
    public val region: Region?,
    public val type: Type?,
    public val countryName: String?,
    public val isoAlpha3CountryCode: String?,
    public val isoAlpha2CountryCode: String?,
    public val isoNumericCountryCode: String?
) {
    internal companion object {
        fun create(nativeHandle: Long) :  DocumentClassInfo {
            // The slots are country, region and type, in that order. Each holds an ordinal into
            // the matching enum, and only these three slots are read.
            val enums = IntArray(3)
            nativeGetEnums(nativeHandle, enums)

            // Each entries[i] throws IndexOutOfBoundsException for a negative index or one past
            // the last entry, so the native numbering and each enum's order must agree. For
            // example, native country value 84 becomes Country.Brazil.
            return DocumentClassInfo(
                Country.entries[enums[0]],
                Region.entries[enums[1]],
                Type.entries[enums[2]],
                nativeGetCountryName(nativeHandle),
                nativeGetIsoAlpha3CountryCode(nativeHandle),
                nativeGetIsoAlpha2CountryCode(nativeHandle),
                nativeGetIsoNumericCountryCode(nativeHandle)
            )
        }

        private external fun nativeGetEnums(documentClassInfo: Long, output: IntArray)

        private external fun nativeGetCountryName(documentClassInfo: Long): String

        private external fun nativeGetIsoAlpha3CountryCode(documentClassInfo: Long): String

        private external fun nativeGetIsoAlpha2CountryCode(documentClassInfo: Long): String

        private external fun nativeGetIsoNumericCountryCode(documentClassInfo: Long): String
    }
}
