package com.dorvomex.sdk.llprivate

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LLUIThemeLogicTest {

    /** Draws what the view's background shows now on a 100 x 40 bitmap. */
    private fun shown(view: View): Bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888).also {
        val drawable = view.background.current
        drawable.setBounds(0, 0, 100, 40)
        drawable.draw(Canvas(it))
    }

    @Test
    fun aRoundedViewWithABorderColourKeepsItsColourInsideTheBorder_pressedOrNot() {
        val view = View(ApplicationProvider.getApplicationContext())
        applyLLUIThemeToRoundedView(Color.BLUE, Color.RED, view)

        // the straight top edge of the pill is the border, its middle the view's colour
        assertEquals(Color.RED, shown(view).getPixel(50, 0))
        assertEquals(Color.BLUE, shown(view).getPixel(50, 20))
        view.isPressed = true
        assertEquals(Color.BLUE, shown(view).getPixel(50, 20))
    }
}
