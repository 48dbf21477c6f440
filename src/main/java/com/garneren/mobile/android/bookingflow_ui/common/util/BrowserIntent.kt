/*
 * Turns a helper's validity check into a result: Valid holds the helper's launch function, and
 * BadUrl is returned when isValid fails.
 */
package com.garneren.mobile.android.bookingflow_ui.common.util

internal sealed class BrowserIntent {
    class Valid(val launch: () -> Unit) : BrowserIntent()
    data object BadUrl : BrowserIntent()

    companion object {
        /**
         * Lets Java callers call BrowserIntent.create without going through Companion.
         */
        @JvmStatic
        fun create(browserIntentHelper: BrowserIntentHelper): BrowserIntent {
            return if (browserIntentHelper.isValid()) Valid(browserIntentHelper::launch)
            else BadUrl
        }
    }
}
