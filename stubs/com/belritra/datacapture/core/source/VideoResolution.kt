// Stand-in for the data-capture SDK's VideoResolution of a camera.
package com.belritra.datacapture.core.source

enum class VideoResolution {
    FULL_HD,
}
