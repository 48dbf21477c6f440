/*
 * Callback interface that receives a frame's data as a raw byte array.
 */
package com.belritra.datacapture.core.source

interface SequenceFrameSourceProcessListener {
    fun onNextFrame(data: ByteArray)
}
