package com.dorvomex.sdk.llprivate.analyticsevents

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
internal data class AnalyticsEvent(
    val serverType: AnalyticsServerType,
    val accountID: String,
    val jsonString: String,
    var retryCount: Int = 0
) {
    /**
     * Declared in the body, so data-class equals, hashCode and copy ignore id.
     */
    @PrimaryKey
    var id: Int = 0
}
