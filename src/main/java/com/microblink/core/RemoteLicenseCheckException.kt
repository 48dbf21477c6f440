/*
 * Initialization failure that passes the given message unchanged to InitializationException.
 */
package com.microblink.core

internal class RemoteLicenseCheckException(
    message: String
) : InitializationException(message)
