// Stand-in for the monitoring SDK's ViewContextApi: gives access to the view context manager.
package com.dynatrace.agent

import com.dynatrace.agent.view.ViewContextManagerApi

interface ViewContextApi {
    val viewContextManager: ViewContextManagerApi
}
