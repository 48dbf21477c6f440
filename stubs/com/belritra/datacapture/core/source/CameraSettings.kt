// Stand-in for the data-capture SDK's CameraSettings: the options a camera is started with.
package com.belritra.datacapture.core.source

class CameraSettings {
    var preferredResolution: VideoResolution? = null
        private set
    var focusGestureStrategy: FocusGestureStrategy? = null
        private set
    private val properties = HashMap<String, Any>()

    fun setPreferredResolution(value: VideoResolution) {
        preferredResolution = value
    }

    fun setFocusGestureStrategy(value: FocusGestureStrategy) {
        focusGestureStrategy = value
    }

    fun setProperty(name: String, value: Any) {
        properties[name] = value
    }

    fun getProperty(name: String): Any? = properties[name]
}
