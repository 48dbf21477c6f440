/*
 * Builds a dependent's details from a native object by fetching one child pointer per field and
 * converting each with the DateResult or StringResult factories.
 */
package com.microblink.blinkid.core.result

data class DependentInfo internal constructor(
    val dateOfBirth: DateResult<StringResult>?,
    val sex: StringResult?,
    val documentNumber: StringResult?,
    val fullName: StringResult?
) {
    companion object {
        private external fun nativeGetDateOfBirth(nativeDependentInfoPointer: Long): Long

        private external fun nativeGetSex(nativeDependentInfoPointer: Long): Long

        private external fun nativeGetDocumentNumber(nativeDependentInfoPointer: Long): Long

        private external fun nativeGetFullName(nativeDependentInfoPointer: Long): Long

        /**
         * Any field can be null, since both factories return nullable results; the date is null
         * for a zero pointer or when its original text is missing.
         */
        fun fromNativePointer(nativeDependentInfoPointer: Long): DependentInfo {
            return DependentInfo(
                DateResult.fromStringResult(nativeGetDateOfBirth(nativeDependentInfoPointer)),
                StringResult.fromNative(nativeGetSex(nativeDependentInfoPointer)),
                StringResult.fromNative(nativeGetDocumentNumber(nativeDependentInfoPointer)),
                StringResult.fromNative(nativeGetFullName(nativeDependentInfoPointer))
            )
        }
    }
}
