/*
 * Inflates one dot layout straight into the given parent and exposes its binding. Callers style
 * the dot through dotBinding, because inflation never adds the layout to this LinearLayoutCompat
 * itself.
 */
package com.oblanor.core.presentation.ui.viewcomponents.dotview

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.oblanor.core.presentation.ui.databinding.DotViewComponentBinding

@SuppressLint("ViewConstructor")
class DotComponent constructor(
    context: Context, viewGroup: ViewGroup
) : LinearLayoutCompat(context) {

    private val binding: DotViewComponentBinding =
        DotViewComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)

    val dotBinding: DotViewComponentBinding
        get() = binding

}
