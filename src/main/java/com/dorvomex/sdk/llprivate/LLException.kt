package com.dorvomex.sdk.llprivate

/**
 * An error raised by the SDK itself.
 */
open class LLException(message: String?, cause: Throwable?) : Exception(message, cause)
