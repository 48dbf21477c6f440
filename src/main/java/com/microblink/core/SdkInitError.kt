/*
 * Models three kinds of native initialization failure. Each kind renders itself as human-readable
 * text through describe(), and SdkInitializationException uses that text as its exception message.
 * InitErrorBuilder builds these values from native error data.
 */
package com.microblink.core

sealed class SdkInitError {

    abstract fun describe(): String

    data class ResourceLoadErrors(
        val errorEntries: ArrayList<ResourceLoadError>
    ) : SdkInitError() {
        override fun describe(): String =
            buildString {
                append("Failed to load required resource files:\n")
                // Each entry becomes one line. For example, description "x" with MissingFile gives
                // "x MissingFile". An empty list leaves only the header line.
                for (e in errorEntries) {
                    append(e.description).append(' ')
                    // Uses the enum constant's name rather than its ordinal, so the text stays
                    // readable.
                    append(e.loadResult.name).append('\n')
                }
            }
    }

    data class MemoryReserveError(
        val minRequiredMemory: Long
    ) : SdkInitError() {
        override fun describe(): String =
            "Failed to reserve required amount of memory " +
                "for processing. Minimum required bytes: $minRequiredMemory"
    }

    data object LicenseError : SdkInitError() {
        /**
         * Holds no data, so a single shared instance serves every license failure.
         */
        override fun describe(): String =
            "The license key doesn't have the rights to unlock the SDK."
    }
}
