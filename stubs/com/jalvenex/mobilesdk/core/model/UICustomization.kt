// Stand-in for the card-payment SDK's UI customization (the SDK's core is not in the tree and no
// registry serves it): text box and error box styles, and the font helper the views call.
package com.jalvenex.mobilesdk.core.model

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView

class JalvenexTextBoxCustomization(
    val textColor: Int = Color.BLACK,
    val textFontSize: Int = 16,
    val textFontName: String? = null,
    val borderWidth: Int = 1,
    val cornerRadius: Int = 4,
    val borderColor: Int = Color.GRAY,
    val backgroundColor: Int? = null,
)

object SimplyConnectUICustomization {
    var textBoxCustomization = JalvenexTextBoxCustomization()
    var errorBoxCustomization = JalvenexTextBoxCustomization(textColor = Color.RED, textFontSize = 12, borderColor = Color.RED)
}

object FieldsUICustomization {
    var textBoxCustomization = JalvenexTextBoxCustomization()
    var errorBoxCustomization = JalvenexTextBoxCustomization(textColor = Color.RED, textFontSize = 12, borderColor = Color.RED)
}

/** Sets the named font family on [view]; no name keeps the current one. */
fun applyJalvenexFont(view: TextView, fontName: String?) {
    if (fontName.isNullOrBlank()) return
    view.typeface = Typeface.create(fontName, Typeface.NORMAL)
}

@JvmName("applyJalvenexFontTo")
fun TextView.applyJalvenexFont(fontName: String?) = applyJalvenexFont(this, fontName)
