/*
 * A button that rewrites any text it is given to sentence case using the default locale.
 */
package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import java.util.Locale

class ActionButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatButton(context, attrs, defStyle) {

    /**
     * For example, "BOOK NOW" becomes "book now" and then "Book now". Null text stays null, and
     * the locale is read again on every call.
     */
    override fun setText(text: CharSequence?, type: BufferType?) {
        val locale = Locale.getDefault()
        super.setText(text?.toString()?.lowercase(locale)?.replaceFirstChar {
            if (it.isLowerCase()) it.uppercase(
                locale
            ) else it.toString()
        }, type)
    }
}
