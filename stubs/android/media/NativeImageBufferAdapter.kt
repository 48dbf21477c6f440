// Stand-in for the data-capture SDK's adapter that shows a YUV frame buffer as an
// android.media.Image, the form the VIZ recogniser takes camera frames in.
package android.media

import android.graphics.ImageFormat
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer
import java.nio.ByteBuffer

class NativeImageBufferAdapter(private val buffer: NativeImageBuffer) : Image() {
    private val adaptedPlanes: Array<Plane> = buffer.planes.map { plane ->
        object : Plane() {
            override fun getRowStride(): Int = plane.rowStride

            override fun getPixelStride(): Int = plane.pixelStride

            override fun getBuffer(): ByteBuffer = plane.buffer()
        }
    }.toTypedArray()

    override fun getFormat(): Int = ImageFormat.YUV_420_888

    override fun getWidth(): Int = buffer.width

    override fun getHeight(): Int = buffer.height

    override fun getTimestamp(): Long = 0L

    override fun getTransform(): Int = 0

    override fun getScalingMode(): Int = 0

    override fun getPlanes(): Array<Plane> = adaptedPlanes

    override fun close() {}
}
