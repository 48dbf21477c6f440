// Stand-in for the monitoring agent's OkHttp call wrapper: runs the call as it is, with no
// monitoring.
package com.dynatrace.android.callback

import okhttp3.Call
import okhttp3.Response

object OkCallback {
    @JvmStatic
    fun execute(call: Call): Response = call.execute()
}
