// Stand-in for the monitoring SDK's legacy ServerConfiguration, passed through the agent's interfaces only.
package com.dynatrace.android.agent.conf

class ServerConfiguration
