/*
 * Supplies the JSON text that wraps an events array.
 */
package com.dynatrace.agent.communication.protocol

internal object EventRequestEnvelope {
    fun buildPrefix(dataVersion: Int) = """{"data_version":$dataVersion,"data":{"events":["""

    /**
     * Counts bytes rather than characters of the prefix plus the same suffix that getSuffix
     * returns.
     */
    fun computeSize(dataVersion: Int) = buildPrefix(dataVersion).toByteArray().size + "]}}".toByteArray().size

    fun getSuffix() = "]}}"
}
