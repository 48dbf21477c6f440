package com.oblanor.core.presentation.ui.viewcomponents.numericrating

import android.annotation.SuppressLint

import androidx.appcompat.widget.LinearLayoutCompat

import com.oblanor.core.presentation.ui.databinding.NumericViewItemComponentBinding

@SuppressLint("ViewConstructor")
class NumericViewItemComponent : LinearLayoutCompat {
    /**
     * Passes a null Context to LinearLayoutCompat.
     */
    protected constructor() : super(null)

    /**
     * Only this class can assign the binding.
     */
    lateinit var numericItemBinding: NumericViewItemComponentBinding
        private set
}
