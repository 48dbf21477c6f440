/*
 * Text view that calls a registered listener whenever the user copies its text from the context
 * menu.
 */
package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class CopyableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    interface OnCopyListener {
        fun onCopy()
    }

    private var onCopyListener: OnCopyListener? = null

    override fun onTextContextMenuItem(id: Int): Boolean {
        // The superclass handles the item first, so onCopy runs after the copy, and its result is
        // returned unchanged.
        return super.onTextContextMenuItem(id).also { _ ->
            if (id == android.R.id.copy) {
                onCopyListener?.onCopy()
            }
        }
    }

    fun setOnCopyListener(listener: OnCopyListener) {
        onCopyListener = listener
    }
}
