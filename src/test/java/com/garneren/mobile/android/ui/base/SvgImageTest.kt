/*
 * Checks the SVG pieces that are registered with Glide. One test loads a file through a Glide
 * request and reads back the bitmap. The other calls SvgDecoder and SvgDrawableTranscoder
 * directly, to check how the output is sized and that broken input is rejected. Native graphics
 * mode renders real pixels, so the colour of the rendered shape can be read back.
 */
package com.garneren.mobile.android.ui.base

import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.request.target.Target
import com.garneren.mobile.android.ui.base.util.image.decoder.SvgDecoder
import com.garneren.mobile.android.ui.base.util.image.decoder.SvgDrawableTranscoder
import com.garneren.mobile.android.ui.base.util.image.decoder.SvgGlideModule
import com.tornetec.android.totoro.test.await
import java.io.File
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SvgImageTest {

    /**
     * A 10 by 20 viewBox filled entirely by one red rectangle, so every pixel inside the bounds is
     * red.
     */
    private val svg = """<svg xmlns="http://www.w3.org/2000/svg" viewBox="0 0 10 20">
        <rect x="0" y="0" width="10" height="20" fill="#ff0000"/></svg>"""

    @Test
    fun glideLoadsAnSvgFileAsABitmapOfItsViewBox() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val glide = Glide.get(context)
        // The SVG module's components are added to the shared Glide registry by hand before the
        // load.
        SvgGlideModule().registerComponents(context, glide, glide.registry)
        val file = File(context.cacheDir, "logo.svg").apply { writeText(svg) }

        // as ImageViewExtension loads SVG URLs
        val future = Glide.with(context).`as`(Bitmap::class.java).load(file).submit()
        // Polls until the future completes, failing with the given message if it does not.
        await({ "the SVG did not load" }) { future.isDone }
        val bitmap: Bitmap = future.get()
        // With no size requested, the bitmap takes the viewBox size, and its centre pixel (5, 10)
        // lies inside the red rectangle.
        assertEquals(10, bitmap.width)
        assertEquals(20, bitmap.height)
        assertEquals(Color.RED, bitmap.getPixel(5, 10))
    }

    @Test
    fun decoderSizesTheDocumentToTheRequestAndRejectsBrokenSvg() {
        // With a request of 30 by 60, the output is 30 by 60, three times the viewBox in each
        // direction.
        val decoded = SvgDecoder().decode(svg.byteInputStream(), 30, 60, Options())
        val bitmap = SvgDrawableTranscoder().transcode(decoded, Options()).get()
        assertEquals(30, bitmap.width)
        assertEquals(60, bitmap.height)

        // SIZE_ORIGINAL keeps the viewBox width of 10.
        val original = SvgDecoder().decode(svg.byteInputStream(), Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL, Options())
        assertEquals(10, SvgDrawableTranscoder().transcode(original, Options()).get().width)

        // The truncated document must raise IOException. An AssertionError is not an IOException,
        // so it is not caught here and fails the test if decoding succeeds.
        try {
            SvgDecoder().decode("<svg".byteInputStream(), 10, 10, Options())
            throw AssertionError("broken SVG decoded")
        } catch (expected: IOException) {
        }
    }
}
