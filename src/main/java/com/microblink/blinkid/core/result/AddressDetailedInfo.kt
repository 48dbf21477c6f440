/*
 * Builds an immutable address record by reading four strings from a native object through JNI
 * getters.
 */
package com.microblink.blinkid.core.result

data class AddressDetailedInfo internal constructor(
    val street: String,
    val postalCode: String,
    val city: String,
    val jurisdiction: String
) {
    companion object {
        private external fun nativeGetStreet(pointer: Long): String

        private external fun nativeGetPostalCode(pointer: Long): String

        private external fun nativeGetCity(pointer: Long): String

        private external fun nativeGetJurisdiction(pointer: Long): String

        /**
         * Makes one native call per field on the same pointer, in street, postal code, city,
         * jurisdiction order, and passes them positionally to the internal constructor.
         */
        fun fromNativePointer(pointer: Long): AddressDetailedInfo =
            AddressDetailedInfo(
                nativeGetStreet(pointer),
                nativeGetPostalCode(pointer),
                nativeGetCity(pointer),
                nativeGetJurisdiction(pointer)
            )
    }
}
