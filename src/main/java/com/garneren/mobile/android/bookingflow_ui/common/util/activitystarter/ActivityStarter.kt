package com.garneren.mobile.android.bookingflow_ui.common.util.activitystarter

import android.content.Intent
import android.os.Bundle

/**
 * Abstracts [Activity.startActivity] calls.
 */
interface ActivityStarter {
    /**
     * @see [Activity.startActivity]
     */
    fun start(intent: Intent, options: Bundle?)
}
