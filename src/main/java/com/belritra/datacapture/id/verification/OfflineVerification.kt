/*
 * Reflectively calls a static no-argument init method on an optional initializer class, and
 * silently skips the call when that class is not on the classpath.
 */
package com.belritra.datacapture.id.verification

fun initAamvaBarcodeVerification() {
    try {
        // Only ClassNotFoundException is caught, so a missing init method or a failure inside it
        // still propagates to the caller.
        Class.forName("com.belritra.datacapture.idaamvabarcodeverification.internal.sdk.AamvaBarcodeVerificationInitializer")
            .getMethod("init").invoke(null)
    } catch (e: ClassNotFoundException) {
        // Do nothing.
    }
}
