/*
 * Serializable Ping: a payload with its signature and version, plus mutable string extras.
 */
package com.microblink.core.ping

import kotlinx.serialization.Serializable

internal typealias PingID = String

@Serializable
data class Ping(
    val payload: String,
    val signature: String,
    val signatureVersion: String,
    var extra: MutableMap<String, String> = hashMapOf(),
)
