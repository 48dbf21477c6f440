package com.oblanor.core.presentation.ui.viewcomponents

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.oblanor.core.presentation.ui.databinding.ExitPageComponentBinding
import com.oblanor.core.presentation.ui.ex.setHtml
import com.oblanor.domain.models.layout.Theme
import com.oblanor.presentation.utils.ex.toColorInt

/**
 * The thank-you message shown in place of the pages once the form is sent, added to
 * [parentLayout] when built.
 */
class ThankYouComponent(context: Context, parentLayout: ViewGroup) {
    val binding: ExitPageComponentBinding =
        ExitPageComponentBinding.inflate(LayoutInflater.from(context), parentLayout, true)

    fun setTheme(theme: Theme?) {
        theme?.let {
            binding.messageText.setTextColor(it.textColor.toColorInt())
            binding.iconView.setTextColor(it.successColor.toColorInt())
        }
    }

    /** The exit text may hold HTML markup. */
    fun setAttributes(exitContent: String) {
        binding.messageText.setHtml(exitContent)
    }
}
