// Stand-in for the monitoring SDK's TimeProvider: the clock the agent stamps events with.
package com.dynatrace.agent.common.time

fun interface TimeProvider {
    fun now(): Long
}
