/*
 * A LinearLayoutCompat exposing an itemBinding that other code can read but only this class can
 * assign; reading it before assignment throws.
 */
package com.oblanor.core.presentation.ui.viewcomponents.npscomponent

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.widget.LinearLayoutCompat
import com.oblanor.core.presentation.ui.databinding.NpsViewItemComponentBinding

@SuppressLint("ViewConstructor")
class NPSViewItemComponent(context: Context) : LinearLayoutCompat(context) {
    lateinit var itemBinding: NpsViewItemComponentBinding
        private set
}
