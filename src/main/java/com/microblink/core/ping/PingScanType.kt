/*
 * Defines three fixed scan type constants, with no behavior attached.
 */
package com.microblink.core.ping

enum class PingScanType {
    VIDEO_STREAM,
    DIRECT_API,
    DIRECT_API_ON_VIDEO_STREAM
}
