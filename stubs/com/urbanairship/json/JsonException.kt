// Stand-in for the push SDK's JSON parse error.
package com.urbanairship.json

class JsonException(message: String?, cause: Throwable? = null) : Exception(message, cause)
