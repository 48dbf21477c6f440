/*
 * Inflates its spacer layout straight into viewGroup, attached there rather than inside this
 * LinearLayoutCompat, which itself gets no children. Callers reach the spacer's views only through
 * lineBinding.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.oblanor.core.presentation.ui.databinding.LineSpaceComponentBinding

/**
 * A spacer between two page dots, inflated straight into [viewGroup].
 */
@SuppressLint("ViewConstructor")
class LineSpaceComponent(context: Context, viewGroup: ViewGroup) : LinearLayoutCompat(context) {
    val lineBinding: LineSpaceComponentBinding =
        LineSpaceComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)
}
