// Stand-in for the monitoring SDK's ExitReasonConverter: turns a process exit record into an event.
package com.dynatrace.agent.exitreason.convertor

internal class ExitReasonConverter
