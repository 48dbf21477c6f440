// Stand-in for the data-capture SDK's native feedback callbacks, implemented by the modes.
package com.belritra.datacapture.core.internal.sdk.capture

abstract class NativeFeedback {
    abstract fun emit()

    abstract fun onFreeResources()

    abstract fun onLoadResources()
}
