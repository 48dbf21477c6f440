// Stand-in for the data-capture SDK's native handle of a mode deserializer.
package com.belritra.datacapture.core.internal.module.serialization

class NativeDataCaptureModeDeserializer(val owner: Any)
