/*
 * Groups a receive date relative to today, with NO_DATE when it cannot be parsed.
 */
package com.garneren.mobile.android.cul.inbox.model

enum class WhenNotificationReceived {
    TODAY, YESTERDAY, LESS_THAN_WEEK_AGO, MORE_THAN_WEEK_AGO, NO_DATE
}
