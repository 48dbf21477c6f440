package com.microblink.core.ping

import kotlinx.serialization.Serializable

/**
 * The constructor is private, so instances come only from fromNativeHandle, which always adds
 * sessionId and platform extras.
 */
@Serializable
data class SignedPayload private constructor(

    // Base64-encoded payload
    val payload: String,

    // Base64-encoded signature of the payload
    val signature: String,

    // Signature version
    val signatureVersion: String,

    // Extra key/values attached to the payload, such as the session id and platform
    val extras: Map<String, String>
) {

    override fun toString(): String {
        return "SignedPayload(payload=$payload, signature=$signature, signatureVersion=$signatureVersion, extras=$extras)"
    }

    companion object {

        fun fromNativeHandle(handle: Long, sessionId: String): SignedPayload? {
            // A zero handle means there is no native payload
            if (handle == 0L) return null

            // All three values are read before nativeDelete, since the handle must not be used
            // once freed.
            val payload = nativeGetBase64Payload(handle)
            val signature = nativeGetBase64Signature(handle)
            val signatureVersion = nativeGetSignatureVersion(handle)
            // Frees the native object, so each handle can be passed here only once.
            nativeDelete(handle)
            return SignedPayload(
                payload = payload,
                signature = signature,
                signatureVersion = signatureVersion,
                extras = mapOf("sessionId" to sessionId, "platform" to "Android")
            )
        }

        private external fun nativeGetBase64Payload(handle: Long): String

        private external fun nativeGetBase64Signature(handle: Long): String

        private external fun nativeGetSignatureVersion(handle: Long): String

        private external fun nativeDelete(handle: Long)

    }

}
