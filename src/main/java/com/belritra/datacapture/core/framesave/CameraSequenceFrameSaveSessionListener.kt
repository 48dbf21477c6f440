/*
 * Callback that receives a camera sequence's current frame index and whether the sequence has just
 * started.
 */
package com.belritra.datacapture.core.framesave

interface CameraSequenceFrameSaveSessionListener {
    fun onSequenceChanged(frameIndex: Int, started: Boolean)
}
