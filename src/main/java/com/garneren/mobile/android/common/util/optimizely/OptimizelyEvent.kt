/*
 * Mutable record of one timestamped flag variation or event.
 */
package com.garneren.mobile.android.common.util.optimizely

data class OptimizelyEvent(
    var timeStamp: Long,
    var flag: String?,
    var variation: String?,
    var eventKey: String?,
    var properties: String?
)
