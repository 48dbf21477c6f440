// Stand-in for the data-capture SDK's small extension helpers: brush conversion, image
// encoding and feedback resource loading.
package com.belritra.datacapture.core.internal.sdk.extensions

import android.graphics.Bitmap
import com.belritra.datacapture.core.common.feedback.Feedback
import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush
import com.belritra.datacapture.core.ui.style.Brush
import java.io.ByteArrayOutputStream

fun Brush.Companion.fromNative(source: NativeBrush): Brush = CoreNativeTypeFactory.toBrush(source)

/** Encodes the bitmap as a JPEG, the format the engine exchanges images in. */
fun Bitmap.toByteArray(): ByteArray =
    ByteArrayOutputStream().also { compress(Bitmap.CompressFormat.JPEG, 100, it) }.toByteArray()

fun Feedback.loadResources() {
    load()
}
