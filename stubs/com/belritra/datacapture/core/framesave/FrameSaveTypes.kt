// Stand-in for the data-capture SDK's frame-save session types.
package com.belritra.datacapture.core.framesave

enum class FileFormat {
    SC_RAW,
}

interface FrameSaveSession

interface FrameSaveSessionListener

interface SequenceFrameSaveSessionProxy

interface SingleFrameRecorderProxy
