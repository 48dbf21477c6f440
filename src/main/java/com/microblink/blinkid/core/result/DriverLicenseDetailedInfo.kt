/*
 * Carries a driver license's restrictions, endorsements, vehicle class, conditions and per-class
 * entries, with the string type left generic so the companion can fill it from native code in two
 * forms. The barcode path reads each text field as a nullable String straight from native calls.
 * The other path reads a Long for each field and wraps it with StringResult.fromNative. Both paths
 * turn a LongArray of handles into VehicleClassInfo entries in the same order.
 */
package com.microblink.blinkid.core.result

data class DriverLicenseDetailedInfo<StringType>(
    val restrictions: StringType?,
    val endorsements: StringType?,
    val vehicleClass: StringType?,
    val conditions: StringType?,
    val vehicleClassesInfo: Array<VehicleClassInfo<StringType>>
) {
    companion object {
        /**
         * Unlike fromNativeHandle, this has no zero-handle branch and always returns an object;
         * each absent text field is simply a null String.
         */
        internal fun fromBarcodeHandle(handle: Long): DriverLicenseDetailedInfo<String> =
            DriverLicenseDetailedInfo(
                restrictions = nativeGetBarcodeRestrictions(handle),
                endorsements = nativeGetBarcodeEndorsements(handle),
                vehicleClass = nativeGetBarcodeVehicleClass(handle),
                conditions = nativeGetBarcodeConditions(handle),
                vehicleClassesInfo = nativeGetBarcodeVehicleClassesInfo(handle).toBarcodeVehicleClasses(),
            )

        /**
         * A zero handle yields null, so callers get no detail info at all rather than one with
         * empty fields; any other value is queried once per field.
         */
        internal fun fromNativeHandle(handle: Long): DriverLicenseDetailedInfo<StringResult>? =
            if (handle != 0L) {
                DriverLicenseDetailedInfo(
                    restrictions = StringResult.fromNative(nativeGetRestrictions(handle)),
                    endorsements = StringResult.fromNative(nativeGetEndorsements(handle)),
                    vehicleClass = StringResult.fromNative(nativeGetVehicleClass(handle)),
                    conditions = StringResult.fromNative(nativeGetConditions(handle)),
                    vehicleClassesInfo = nativeGetVehicleClassesInfo(handle).toResultVehicleClasses(),
                )
            } else {
                null
            }

        /**
         * Each of these returns a Long that this class only passes to StringResult.fromNative.
         */
        private external fun nativeGetRestrictions(nativeHandle: Long): Long
        private external fun nativeGetEndorsements(nativeHandle: Long): Long
        private external fun nativeGetVehicleClass(nativeHandle: Long): Long
        private external fun nativeGetConditions(nativeHandle: Long): Long
        /**
         * Holds one Long per vehicle class entry; an empty array gives an empty
         * vehicleClassesInfo.
         */
        private external fun nativeGetVehicleClassesInfo(nativeHandle: Long): LongArray

        private external fun nativeGetBarcodeRestrictions(nativeHandle: Long): String?
        private external fun nativeGetBarcodeEndorsements(nativeHandle: Long): String?
        private external fun nativeGetBarcodeVehicleClass(nativeHandle: Long): String?
        private external fun nativeGetBarcodeConditions(nativeHandle: Long): String?
        private external fun nativeGetBarcodeVehicleClassesInfo(nativeHandle: Long): LongArray

        /**
         * Converts element by element, keeping the native order, and copies the resulting list
         * into an array for the data class field.
         */
        private fun LongArray.toBarcodeVehicleClasses(): Array<VehicleClassInfo<String>> = map {
            VehicleClassInfo.fromBarcode(it)
        }.toTypedArray()

        private fun LongArray.toResultVehicleClasses(): Array<VehicleClassInfo<StringResult>> =
            map {
                VehicleClassInfo.fromNative(it)
            }.toTypedArray()
    }
}
