/*
 * Enumerates two input image sources, Photo and Video; session settings default to Video.
 */
package com.microblink.blinkid.core.session

enum class InputImageSource {
    Photo, Video
}
