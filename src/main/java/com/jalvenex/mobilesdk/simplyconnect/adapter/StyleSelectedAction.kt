/*
 * Restyles a spinner's currently shown selection with the text color, size and font from a
 * JalvenexTextBoxCustomization. The view must be a Spinner or the cast throws. If nothing is
 * selected, or the selected view is not a TextView, nothing changes.
 */
package com.jalvenex.mobilesdk.simplyconnect.adapter

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.jalvenex.mobilesdk.core.model.JalvenexTextBoxCustomization
import com.jalvenex.mobilesdk.core.model.applyJalvenexFont

internal class StyleSelectedAction(
  private val spinnerView: View,
  private val config: JalvenexTextBoxCustomization,
) : () -> Unit {

  override fun invoke() {
    applyStyle()
  }

  private fun applyStyle() {
    (spinnerView as Spinner).selectedView?.let {
      (it as? TextView)?.apply {
        setTextColor(config.textColor)
        // The TextView textSize setter takes scaled pixels, so the configured size is treated as
        // sp.
        textSize = config.textFontSize.toFloat()
        applyJalvenexFont(config.textFontName)
      }
    }
  }
}
