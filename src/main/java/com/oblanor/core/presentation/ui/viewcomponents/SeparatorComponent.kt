/*
 * A LinearLayoutCompat with a protected constructor and a separator binding that other classes can
 * read but only this class can assign.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.compose.runtime.internal.StabilityInferred
import com.oblanor.core.presentation.ui.databinding.SeparatorBinding

@SuppressLint("ViewConstructor")
@StabilityInferred(parameters = 0)
class SeparatorComponent protected constructor(context: Context) : LinearLayoutCompat(context) {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var separatorBinding: SeparatorBinding
        private set
}
