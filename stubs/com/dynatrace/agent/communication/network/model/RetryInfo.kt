// Stand-in for the monitoring SDK's RetryInfo: how often sending to an endpoint was retried, and why.
package com.dynatrace.agent.communication.network.model

data class RetryInfo(val attempt: Int, val reason: String)
