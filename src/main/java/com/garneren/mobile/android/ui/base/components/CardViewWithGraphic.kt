/*
 * Shows a card holding an image, a title and a subtitle, filled from XML attributes at
 * construction; afterwards only the title and subtitle can be changed through the public setters.
 */
package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.garneren.mobile.android.ui.base.R

class CardViewWithGraphic @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {
    private val binding by CardViewWithGraphicBindingDelegate(this)

    init {
        useCompatPadding = true

        // Extract the attributes from the xml layout
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.e0, 0, 0)
        val title: String
        val text: String
        val image: Int
        // Values go into locals so the array is recycled before any view is touched; absent
        // strings become empty and an absent image becomes 0.
        try {
            title = typedArray.getString(R.styleable.h0) ?: ""
            text = typedArray.getString(R.styleable.g0) ?: ""
            image = typedArray.getResourceId(R.styleable.f0, 0)
        } finally {
            typedArray.recycle()
        }
        setImage(image)
        setTitle(title)
        setText(text)
    }

    private fun setImage(drawable: Int) {
        binding.graphicView.setImageResource(drawable)
    }

    fun setText(text: String) {
        binding.subtitleView.text = text
    }

    fun setTitle(title: String) {
        binding.titleView.text = title
    }
}
