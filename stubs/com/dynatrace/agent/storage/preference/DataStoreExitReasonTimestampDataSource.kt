// Stand-in for the monitoring SDK's DataStoreExitReasonTimestampDataSource: when exit reasons were last read.
package com.dynatrace.agent.storage.preference

internal class DataStoreExitReasonTimestampDataSource
