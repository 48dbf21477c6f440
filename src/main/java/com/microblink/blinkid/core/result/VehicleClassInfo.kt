/*
 * Holds one vehicle-class entry of a driving licence: the class code, licence type, effective date
 * and expiry date, each nullable. The StringType parameter lets the same shape carry plain strings
 * on the barcode path or per-alphabet StringResult values on the native path. Both companion
 * factories read from one native handle. fromBarcode receives strings directly, while fromNative
 * receives sub-handles and wraps them through StringResult.fromNative and
 * DateResult.fromStringResult.
 */
package com.microblink.blinkid.core.result

/**
 * Common driving license vehicle class info, that relates to a single vehicle class that
 * driving license owner can drive.
 */
public class VehicleClassInfo<StringType>(
    /** Code of vehicle class. */
    private val vehicleClass: StringType?,

    /** Type of licence. */
    private val licenceType: StringType?,

    /** Effective date of vehicle class. */
    private val effectiveDate: DateResult<StringType>?,

    /** Expiry date of vehicle class. */
    public val expiryDate: DateResult<StringType>?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The star projection is needed because type erasure hides StringType at runtime. Two
        // instances with every field null are therefore equal, even when one holds String and the
        // other StringResult.
        if (other == null || other !is VehicleClassInfo<*>) return false

        return vehicleClass == other.vehicleClass
                && licenceType == other.licenceType
                && effectiveDate == other.effectiveDate
                && expiryDate == other.expiryDate
    }

    /**
     * Hashes the same four fields as equals, with null contributing 0, which keeps it consistent
     * with equals.
     */
    override fun hashCode(): Int {
        var result = vehicleClass?.hashCode() ?: 0

        result = 31 * result + (licenceType?.hashCode() ?: 0)
        result = 31 * result + (effectiveDate?.hashCode() ?: 0)
        result = 31 * result + (expiryDate?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        return "VehicleClassInfo(vehicleClass=$vehicleClass, licenceType=$licenceType, effectiveDate=$effectiveDate, expiryDate=$expiryDate)"
    }

    public companion object {

        /**
         * The barcode getters return the class and licence-type strings themselves, so null passes
         * straight through. The dates still come back as handles, which are given to
         * DateResult.fromSimpleString.
         */
        internal fun fromBarcode(nativePtr: Long): VehicleClassInfo<String> {
            val vehicleClass = nativeGetBarcodeVehicleClass(nativePtr)
            val licenceType = nativeGetBarcodeLicenceType(nativePtr)
            val effectiveDate =
                DateResult.fromSimpleString(nativeGetBarcodeEffectiveDate(nativePtr))
            val expiryDate = DateResult.fromSimpleString(nativeGetBarcodeExpiryDate(nativePtr))

            return VehicleClassInfo(vehicleClass, licenceType, effectiveDate, expiryDate)
        }

        internal fun fromNative(nativePtr: Long): VehicleClassInfo<StringResult> {
            // StringResult.fromNative returns null for a 0 handle, and also when the native string
            // read yields no array.
            val vehicleClass = StringResult.fromNative(nativeGetVehicleClass(nativePtr))
            val licenceType = StringResult.fromNative(nativeGetLicenceType(nativePtr))
            val effectiveDate = DateResult.fromStringResult(nativeGetEffectiveDate(nativePtr))
            val expiryDate = DateResult.fromStringResult(nativeGetExpiryDate(nativePtr))

            return VehicleClassInfo(
                vehicleClass,
                licenceType,
                effectiveDate,
                expiryDate
            )
        }

        private external fun nativeGetVehicleClass(nativePtr: Long): Long

        private external fun nativeGetLicenceType(nativePtr: Long): Long

        private external fun nativeGetEffectiveDate(nativePtr: Long): Long

        private external fun nativeGetExpiryDate(nativePtr: Long): Long

        /**
         * Unlike the Long getters above, these two return the value itself; only the barcode date
         * getters return handles.
         */
        private external fun nativeGetBarcodeVehicleClass(nativePtr: Long): String?

        private external fun nativeGetBarcodeLicenceType(nativePtr: Long): String?

        private external fun nativeGetBarcodeEffectiveDate(nativePtr: Long): Long

        private external fun nativeGetBarcodeExpiryDate(nativePtr: Long): Long
    }
}
