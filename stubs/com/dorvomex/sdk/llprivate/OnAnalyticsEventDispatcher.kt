// Stand-in for the indoor-maps SDK's analytics dispatcher: the vendor's analytics service can't be
// reached here, so each event is only written to the log.
package com.dorvomex.sdk.llprivate

import android.util.Log
import com.dorvomex.sdk.llpublic.OnAnalyticsEventListener

class OnAnalyticsEventDispatcher : OnAnalyticsEventListener {
    override fun onAnalyticsEvent(event: String) {
        Log.d("dorvomex", "analytics event |$event|")
    }
}
