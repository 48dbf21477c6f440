/*
 * Initialization failure that passes the given message unchanged to InitializationException.
 */
package com.microblink.core

internal class InvalidLicenseKeyException(
    message: String
) : InitializationException(message)
