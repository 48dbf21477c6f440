/*
 * Wraps a ConfirmDialog in a DialogFragment so that its title and message survive recreation.
 * onSaveInstanceState stores them, and onCreateDialog reads them back before handing them, along
 * with any button actions, to the dialog. Dismissal is passed on to an optional listener.
 */
package com.garneren.mobile.android.ui.base.dialogs.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.garneren.mobile.android.ui.base.dialogs.ConfirmDialog

class ConfirmDialogFragment : DialogFragment() {
    private var dismissListener: DialogInterface.OnDismissListener? = null

    private var positiveAction: ButtonAction? = null
    private var negativeAction: ButtonAction? = null

    private var message: String = ""
    private var title: String = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ConfirmDialog(requireContext())
        // Saved values replace the fields, and a missing key falls back to an empty string.
        savedInstanceState?.let {
            title = it.getString("TITLE") ?: ""
            message = it.getString("MESSAGE") ?: ""
        }
        dialog.setMessage(message)
        dialog.setTitle(title)
        positiveAction?.apply {
                dialog.setPrimaryAction(labelRes, listener, text)
        }
        negativeAction?.apply {
                dialog.setSecondaryAction(labelRes, listener, text)

        }
        return dialog
    }

    /**
     * Holds one button's listener, text and label resource, which are handed together to the
     * dialog's primary or secondary action.
     */
    private inner class ButtonAction {
        var listener: DialogInterface.OnClickListener? = null

        var text: String? = null

        @StringRes
        var labelRes: Int = 0
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putCharSequence("MESSAGE", message)
        outState.putCharSequence("TITLE", title)
    }
}
