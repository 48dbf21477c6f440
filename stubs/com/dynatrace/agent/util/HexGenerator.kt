// Stand-in for the monitoring SDK's HexGenerator: random hex ids for views.
package com.dynatrace.agent.util

import java.security.SecureRandom

internal object HexGenerator {
    private val random = SecureRandom()

    fun generate(bytes: Int): String {
        val buffer = ByteArray(bytes)
        random.nextBytes(buffer)
        return buffer.joinToString("") { "%02x".format(it) }
    }
}
