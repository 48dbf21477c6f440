// Stand-in for the data-capture SDK's TorchListener: told when a camera's torch goes on or off.
package com.belritra.datacapture.core.source

interface TorchListener {
    fun onTorchStateChanged(on: Boolean)
}
