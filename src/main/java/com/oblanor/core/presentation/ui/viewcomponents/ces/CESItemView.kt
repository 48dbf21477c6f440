package com.oblanor.core.presentation.ui.viewcomponents.ces

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import com.oblanor.core.presentation.ui.databinding.CesItemViewBinding

/**
 * One choice of the customer effort scale: its symbol ("--" to "++") over a graphic bar, both
 * coloured by how far the selection reaches.
 */
class CESItemView(context: Context) : LinearLayoutCompat(context) {
    private val binding = CesItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setTextSymbol(symbol: String) {
        binding.textView.text = symbol
    }

    fun setSymbolColor(color: Int) {
        binding.textView.setTextColor(color)
    }

    fun setGraphicColor(graphic: Drawable?) {
        binding.divider.background = graphic
    }

    fun setGraphicColor(color: Int) {
        binding.divider.setBackgroundColor(color)
    }
}
