/*
 * Counts frames in a camera sequence and reports the index to listeners: notifyStart sends the
 * current index marked as started, while nextFrame increments first and sends it unmarked.
 */
package com.belritra.datacapture.core.framesave

import java.util.concurrent.CopyOnWriteArraySet

class CameraSequenceFrameSaveSession {

    private lateinit var frameRecorder: SingleFrameRecorder

    /**
     * Iteration runs over a snapshot, so listeners may change during a callback.
     */
    private var listeners: CopyOnWriteArraySet<CameraSequenceFrameSaveSessionListener> = CopyOnWriteArraySet()
    private var running: Boolean = false

    private var frameIndex = 0
    private var paused = false

    fun notifyStart() {
        listeners.forEach {
            it.onSequenceChanged(frameIndex, true)
        }
    }

    fun nextFrame() {
        frameIndex++
        listeners.forEach {
            it.onSequenceChanged(frameIndex, started = false)
        }
    }

    companion object
}
