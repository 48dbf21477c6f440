package com.microblink.core.license

/**
 * Represents state of the license.
 */
enum class LicenseState {

    /**
     * The license is invalid.
     */
    Invalid,

    /**
     * The license requires a permission from the server.
     */
    RequiresServerPermission,

    /**
     * The license is valid.
     */
    Valid
}
