package com.dorvomex.sdk.llprivate.analyticsevents

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.random.Random

@Entity
internal data class AnalyticsEvent(
    val serverType: AnalyticsServerType,
    val accountID: String,
    val jsonString: String,
    var retryCount: Int = 0
) {
    /**
     * Declared in the body, so data-class equals, hashCode and copy ignore id. Each new event gets
     * a random id, so events queued together do not share a key and the stored table stays as it is.
     */
    @PrimaryKey
    var id: Int = Random.nextInt()
}
