/*
 * Shows a bitmap enlarged in a cancelable dialog. newInstance stores the bitmap and a screen size
 * in fields. onCreateDialog inflates the binding and queues sizing of the root view. It then wraps
 * that root in an AlertDialog. onStart makes the window fit its content.
 */
package com.oblanor.core.presentation.ui.viewcomponents.screenshot

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.fragment.app.DialogFragment
import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.MaximizedScreenshotDialogBinding
import com.oblanor.presentation.utils.ex.percentOf

internal class MaximizedScreenshotDialog : DialogFragment() {

    private var screenshot: Bitmap? = null
    private var screenSize: Int = 0
    private var _binding: MaximizedScreenshotDialogBinding? = null
    /**
     * Throws if read before onCreateDialog has set _binding.
     */
    private val binding get() = _binding!!

    companion object {
        fun newInstance(
            screenshot: Bitmap,
            screenSize: Int
        ) = MaximizedScreenshotDialog().apply {
            this.screenshot = screenshot
            this.screenSize = screenSize
        }
    }

    /**
     * Does nothing when no screenshot was given. For example, a screenSize of 2000 gives a height
     * of 1500 and, by integer halving, a width of 750.
     */
    private fun applyScreenshotSize() {
        screenshot?.let { screenshot ->
            // Height is 75% of the screen size, width half of the height
            val height = 75.percentOf(screenSize)
            val width = height / 2
            // The resize and the image assignment are deferred to a later UI-thread pass, after
            // onCreateDialog has returned.
            binding.root.post {
                val root: View = binding.root
                val layoutParams = root.layoutParams
                layoutParams.height = height
                layoutParams.width = width
                root.layoutParams = layoutParams
                binding.screenshotImage.setImageBitmap(screenshot)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = MaximizedScreenshotDialogBinding.inflate(layoutInflater)

        /* layout size */
        applyScreenshotSize()

        return AlertDialog.Builder(requireActivity(), R.style.OblanorUi).apply {
            setView(binding.root)
        }.setCancelable(true).create()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Lets the root's explicit height and width, rather than the window default, set the
            // dialog size.
            setLayout(WRAP_CONTENT, WRAP_CONTENT)
            // Color 0 is fully transparent, so only the layout is visible.
            setBackgroundDrawable(ColorDrawable(0))
        }
    }

}
