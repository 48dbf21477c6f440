/*
 * Converts a native initialization-error handle into an SdkInitError. It first asks the native
 * layer which kind of error the handle holds, then reads that kind's details through further
 * native calls. createError is the only entry point. It releases the native handle after the
 * Kotlin error object is built, so the handle must not be used after it returns.
 */
package com.microblink.core

internal object InitErrorBuilder {
    fun createError(handle: Long): SdkInitError {
        // Error type codes reported by the native layer
        return when (nativeDetermineConcreteError(handle)) {
            0L -> createResourceLoadErrors(handle)
            1L -> createMemoryReserveError(handle)
            2L -> SdkInitError.LicenseError
            else -> error("unhandled concrete error type")
        }.also {
            // Runs after the chosen branch has copied every detail it needs into Kotlin objects,
            // so freeing the native error here loses nothing.
            nativeTerminateInitError(handle)
        }
    }

    private fun createMemoryReserveError(handle: Long): SdkInitError.MemoryReserveError {
        val minRequiredBytes = nativeGetMinRequiredMemory(handle)
        return SdkInitError.MemoryReserveError(minRequiredBytes)
    }

    private fun createResourceLoadErrors(handle: Long): SdkInitError.ResourceLoadErrors {
        val numEntries = nativeGetNumResourceLoadErrorEntries(handle)
        val errorEntries = ArrayList<ResourceLoadError>(numEntries.toInt())
        // One-element out-parameter that the native call fills with the entry's load-result code.
        val resultArray = IntArray(1)

        var i = 0L
        while (i < numEntries) {
            val description = nativeGetResourceLoadEntry(handle, i, resultArray)
            // Maps the native code to ResourceLoadResult by declaration order, so 1 becomes
            // MissingFile and 3 becomes InvalidLicense. A code outside 0..3 throws
            // IndexOutOfBoundsException.
            val result = ResourceLoadResult.entries[resultArray[0]]
            errorEntries += ResourceLoadError(description, result)
            i++
        }

        return SdkInitError.ResourceLoadErrors(errorEntries)
    }

    private external fun nativeDetermineConcreteError(handle: Long): Long
    private external fun nativeGetNumResourceLoadErrorEntries(handle: Long): Long
    private external fun nativeGetResourceLoadEntry(
        handle: Long,
        id: Long,
        result: IntArray
    ): String

    private external fun nativeGetMinRequiredMemory(handle: Long): Long
    private external fun nativeTerminateInitError(handle: Long)
}
