// Stand-in for the monitoring SDK's OkHttpEventModifier: lets the app add fields to web request events (null drops the event).
package com.dynatrace.agent.api

import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

interface OkHttpEventModifier {
    fun invokeOnResponse(request: Request, response: Response): JSONObject?

    fun invokeOnException(request: Request, exception: Throwable): JSONObject?
}
