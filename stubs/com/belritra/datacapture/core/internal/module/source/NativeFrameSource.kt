// Stand-in for the data-capture SDK's native frame source handle.
package com.belritra.datacapture.core.internal.module.source

class NativeFrameSource(val owner: Any)
