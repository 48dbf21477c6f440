// Stand-in for the data-capture SDK's marker of an OCR back-end (a text recogniser the engine
// may run).
package com.belritra.datacapture.core.internal.sdk

interface OcrBackend
