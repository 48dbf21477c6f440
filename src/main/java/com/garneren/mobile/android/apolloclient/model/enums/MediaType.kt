/*
 * Two media kinds, image or video, with no OTHER fallback.
 */
package com.garneren.mobile.android.apolloclient.model.enums

enum class MediaType {
    IMAGE,
    VIDEO
}
