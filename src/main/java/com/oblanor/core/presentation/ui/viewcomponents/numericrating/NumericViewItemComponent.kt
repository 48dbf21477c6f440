/*
 * Represents a single numeric rating item as a LinearLayoutCompat whose generated view binding
 * other classes can read but only this class assigns.
 */
package com.oblanor.core.presentation.ui.viewcomponents.numericrating

import android.annotation.SuppressLint
import android.content.Context

import androidx.appcompat.widget.LinearLayoutCompat

import com.oblanor.core.presentation.ui.databinding.NumericViewItemComponentBinding

@SuppressLint("ViewConstructor")
class NumericViewItemComponent : LinearLayoutCompat {
    protected constructor(context: Context) : super(context)

    lateinit var numericItemBinding: NumericViewItemComponentBinding
        private set
}
