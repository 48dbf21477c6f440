// Stand-in for the data-capture SDK's native camera settings: the public CameraSettings' values.
package com.belritra.datacapture.core.internal.module.source

import com.belritra.datacapture.core.source.CameraSettings

class NativeCameraSettings(val settings: CameraSettings)
