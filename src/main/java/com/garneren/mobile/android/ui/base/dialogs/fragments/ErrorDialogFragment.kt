/*
 * Keeps ErrorDialog settings in fields, hands them to a new ErrorDialog in onCreateDialog, and
 * saves them in onSaveInstanceState so that a recreated fragment shows the same error. Dismissal
 * is forwarded to an optional listener. The setters only take effect if called before the dialog
 * is created.
 */
package com.garneren.mobile.android.ui.base.dialogs.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.garneren.mobile.android.ui.base.dialogs.ErrorDialog

class ErrorDialogFragment : DialogFragment() {

    private var dismissListener: DialogInterface.OnDismissListener? = null

    /**
     * Defaults to true here, while ErrorDialog itself defaults to false.
     */
    private var canceledOnTouchOutside: Boolean = true

    private var title: CharSequence? = ""
    private var message: CharSequence = ""
    private var buttonText: CharSequence? = ""
    /**
     * A value of -1 on either bound tells ErrorDialog to skip the bold span.
     */
    private var boldStart: Int = -1
    private var boldEnd: Int = -1

    fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean) {
        this.canceledOnTouchOutside = canceledOnTouchOutside
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ErrorDialog(requireContext())
        // After recreation the saved values override any setter calls; the fallback defaults match
        // the field defaults.
        savedInstanceState?.let {
            canceledOnTouchOutside = it.getBoolean("CANCELED_ON_TOUCH_OUTSIDE", true)
            title = it.getCharSequence("TITLE", "")
            message = it.getCharSequence("MESSAGE", "")
            boldStart = it.getInt("START_BOLD",-1)
            boldEnd = it.getInt("END_BOLD",-1)
            buttonText = it.getCharSequence("MAIN_ACTION_LABEL", "")
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        dialog.setTitle(title)

        dialog.setMessage(message)

        dialog.setBoldStart(boldStart)
        dialog.setBoldEnd(boldEnd)
        dialog.setButtonText(buttonText)
        return dialog
    }

    fun setButtonText(buttonText: CharSequence?) {
        this.buttonText = buttonText
    }

    fun setMessage(message: CharSequence) {
        this.message = message
    }

    fun setDismissListener(dismissListener: DialogInterface.OnDismissListener?) {
        this.dismissListener = dismissListener
    }

    fun setTitle(title: CharSequence?) {
        this.title = title
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    /**
     * The keys here must match the ones read back in onCreateDialog.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putCharSequence("MESSAGE", message)
        outState.putInt("START_BOLD", boldStart)
        outState.putInt("END_BOLD", boldEnd)
        // A null title is saved as an empty string, which ErrorDialog treats as no title.
        outState.putCharSequence("TITLE", title ?: "")
        outState.putBoolean("CANCELED_ON_TOUCH_OUTSIDE", canceledOnTouchOutside)
        outState.putCharSequence("MAIN_ACTION_LABEL", buttonText)
    }
}
