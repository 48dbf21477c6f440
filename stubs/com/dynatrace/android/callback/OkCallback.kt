// Stand-in for the monitoring SDK's OkHttp instrumentation (the call its build plugin puts in place of
// Call.execute), written from the app's calls: runs the call and records a web request event.
package com.dynatrace.android.callback

import com.dynatrace.agent.events.enrichment.OkHttpModifierRegistry
import com.dynatrace.agent.events.enrichment.merge
import com.dynatrace.android.agent.Dynatrace
import okhttp3.Call
import okhttp3.Response
import org.json.JSONObject

object OkCallback {
    @JvmStatic
    fun execute(call: Call): Response {
        val request = call.request()
        val startTime = System.currentTimeMillis()
        val event =
            JSONObject()
                .put("characteristics.has_request", true)
                .put("url.full", request.url.toString())
                .put("http.request.method", request.method)
                .put("start_time", startTime)
        val response =
            try {
                call.execute()
            } catch (e: Exception) {
                val context = OkHttpModifierRegistry.buildExceptionContext(request, e)
                if (context == null || context.fields != null) {
                    event.put("characteristics.has_failed_request", true).put("exception.type", e.javaClass.name)
                    context?.fields?.let { event.merge(it) }
                    Dynatrace.record(event.put("duration", System.currentTimeMillis() - startTime))
                }
                throw e
            }
        val context = OkHttpModifierRegistry.buildResponseContext(request, response)
        if (context == null || context.fields != null) {
            event.put("http.response.status_code", response.code)
            if (!response.isSuccessful) event.put("characteristics.has_failed_request", true)
            context?.fields?.let { event.merge(it) }
            Dynatrace.record(event.put("duration", System.currentTimeMillis() - startTime))
        }
        return response
    }
}
