/*
 * Shows an error in a titleless dialog. The setters only store text and flags, and onCreate
 * applies them to the inflated layout, so they take effect only if set before the dialog is first
 * shown. The message fills titleView, with an optional bold range, the title fills buttonView, and
 * the button text fills messageView, whose click cancels the dialog. The stored
 * canceledOnTouchOutside flag drives both the platform setting and the two touch listeners.
 */
package com.garneren.mobile.android.ui.base.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.StringRes
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.databinding.DialogErrorBinding

internal class ErrorDialog(context: Context) : Dialog(context, R.style.j) {
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        DialogErrorBinding.inflate(layoutInflater)
    }

    private var canceledOnTouchOutside: Boolean = false
    private var message: CharSequence? = null
    private var buttonText: CharSequence? = null
    private var title: CharSequence? = null
    private var boldStart: Int = -1
    private var boldEnd: Int = -1

    fun setBoldStart(boldStart: Int) {
        this.boldStart = boldStart
    }

    fun setBoldEnd(boldEnd: Int) {
        this.boldEnd = boldEnd
    }

    fun setButtonText(buttonText: CharSequence?) {
        this.buttonText = buttonText
    }

    fun setMessageRes(@StringRes res: Int) {
        this.message = context.getText(res)
    }

    fun setMessage(message: CharSequence?) {
        this.message = message
    }

    /**
     * Does not call super, so the window title stays unset and the text is only kept for the
     * layout.
     */
    override fun setTitle(title: CharSequence?) {
        this.title = title
    }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        super.setCanceledOnTouchOutside(cancel)
        this.canceledOnTouchOutside = cancel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, since the platform rejects feature requests once content
        // is added.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        setCancelable(true)
        setCanceledOnTouchOutside(canceledOnTouchOutside)

        message?.takeIf {
            it.isNotEmpty()
        }?.let { text ->
            if (boldStart != -1 && boldEnd != -1) {
                val spannable = SpannableString(text).apply {
                    setSpan(StyleSpan(Typeface.BOLD), boldStart, boldEnd, 0)
                }
                binding.titleView.text = spannable
            } else {
                binding.titleView.text = text
            }
        }
        title?.takeIf {
            it.isNotEmpty()
        }?.let { title ->
            binding.buttonView.text = title
        }

        binding.messageView.apply {
            text = buttonText
            setOnClickListener(::onCancelClick)
        }

        // Touches on the dialog box are consumed only when outside touches may dismiss it
        binding.headerLayout.setOnTouchListener(::onBoxTouch)

        (binding.headerLayout.parent as ViewGroup).setOnTouchListener(::dismissOnTouch)
    }

    private fun onCancelClick(view: View) {
        cancelDialog(this, view)
    }

    private fun cancelDialog(dialog: ErrorDialog, view: View) {
        dialog.cancel()
    }

    private fun onBoxTouch(view: View, event: MotionEvent): Boolean = canceledOnTouchOutside

    /**
     * Receives touches that reach the parent of the box, which count as outside touches, and
     * always consumes them.
     */
    private fun dismissOnTouch(view: View, event: MotionEvent): Boolean {
        if (canceledOnTouchOutside) dismiss()

        return true
    }
}
