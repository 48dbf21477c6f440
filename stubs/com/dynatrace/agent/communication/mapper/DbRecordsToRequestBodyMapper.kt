// Stand-in for the monitoring SDK's DbRecordsToRequestBodyMapper: wraps stored events in the request envelope.
package com.dynatrace.agent.communication.mapper

import com.dynatrace.agent.communication.protocol.EventRequestEnvelope
import com.dynatrace.agent.storage.db.EventRecord

internal class DbRecordsToRequestBodyMapper(private val dataVersion: Int) {
    fun map(records: List<EventRecord>): String =
        records.joinToString(",", EventRequestEnvelope.buildPrefix(dataVersion), EventRequestEnvelope.getSuffix()) { it.event }
}
