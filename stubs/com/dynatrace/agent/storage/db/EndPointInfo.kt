// Stand-in for the monitoring SDK's EndPointInfo: a beacon endpoint that stored events go to.
package com.dynatrace.agent.storage.db

data class EndPointInfo(val url: String)
