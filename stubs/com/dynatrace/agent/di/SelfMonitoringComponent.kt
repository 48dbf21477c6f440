// Stand-in for the monitoring SDK's SelfMonitoringComponent: the agent's self-monitoring hook; nothing here calls into it.
package com.dynatrace.agent.di

interface SelfMonitoringComponent
