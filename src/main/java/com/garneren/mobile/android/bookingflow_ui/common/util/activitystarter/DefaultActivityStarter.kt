/*
 * Starts activities by forwarding each intent and its options bundle to the activity given at
 * construction, so callers depend only on the ActivityStarter interface.
 */
package com.garneren.mobile.android.bookingflow_ui.common.util.activitystarter

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * An [ActivityStarter] implementation that forwards to [Activity.startActivity].
 */
class DefaultActivityStarter(
    private val callingActivity: Activity,
) : ActivityStarter {
    override fun start(intent: Intent, options: Bundle?) {
        callingActivity.startActivity(intent, options)
    }
}
