/*
 * Public exception whose message is the describe() text of the given SdkInitError.
 */
package com.microblink.core

class SdkInitializationException(
    reason: SdkInitError
) : InitializationException(reason.describe())
