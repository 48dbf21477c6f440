// Stand-in for the monitoring SDK's DTXAction: a user action the app keeps open by name.
package com.dynatrace.android.agent

interface DTXAction
