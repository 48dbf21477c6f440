/*
 * Holds one error notice for a timeline card, with optional texts and a severity that defaults to
 * Warning.
 */
package com.tornetec.android.totoro.homepage.model

import com.garneren.mobile.android.common.util.extension.Severity

data class TimelineCardErrorNotification(
    val title: String? = null,
    val text: String? = null,
    val severity: Severity = Severity.Warning
)
