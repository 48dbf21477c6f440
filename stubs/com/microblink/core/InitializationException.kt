// Stand-in for the BlinkID SDK's InitializationException: the common base of the SDK's
// initialization failures (licence, assets, native session).
package com.microblink.core

open class InitializationException(message: String) : Exception(message)
