/*
 * Frame save session holding a copy-on-write set of listeners; getListeners returns that live set,
 * not a copy, so changes made through it affect the session.
 */
package com.belritra.datacapture.core.framesave

import java.util.concurrent.CopyOnWriteArraySet

class EngineSequenceFrameSaveSession internal constructor() : FrameSaveSession,
    SequenceFrameSaveSessionProxy {

    companion object {
        class Builder {

            private val fileNamePrefix = ""
            private var fileFormat = FileFormat.SC_RAW

        }
    }

    private var listeners: CopyOnWriteArraySet<FrameSaveSessionListener> = CopyOnWriteArraySet()

    fun getListeners(): CopyOnWriteArraySet<FrameSaveSessionListener> = listeners

}
