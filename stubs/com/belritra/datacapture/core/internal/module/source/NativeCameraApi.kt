// Stand-in for the data-capture SDK's native camera API choice.
package com.belritra.datacapture.core.internal.module.source

enum class NativeCameraApi {
    CAMERA1,
    CAMERA2,
}
