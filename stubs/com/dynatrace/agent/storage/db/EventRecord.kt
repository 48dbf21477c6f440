// Stand-in for the monitoring SDK's EventRecord: one stored event, as JSON text.
package com.dynatrace.agent.storage.db

data class EventRecord(val id: Long, val event: String)
