/*
 * Asks the user to confirm a deletion with a two-button alert. The caller sets a listener and then
 * calls show. Confirming runs the listener and dismisses; cancelling only dismisses.
 */
package com.jalvenex.mobilesdk.simplyconnect.views

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.jalvenex.mobilesdk.simplyconnect.R

internal class ConfirmDeleteDialog {

    /**
     * Read at click time, so a listener set after show still applies; null makes confirm just
     * close the dialog.
     */
    private var onConfirmListener: (() -> Unit)? = null

    fun setOnConfirmListener(listener: (() -> Unit)?) {
        onConfirmListener = listener
    }

    fun show(context: Context) {
        AlertDialog.Builder(context).run {
            setTitle(R.string.delete_confirmation_title)
            setPositiveButton(R.string.delete_confirmation_positive) { dialog, _ -> onConfirmClick(dialog) }
            setNegativeButton(R.string.delete_confirmation_negative) { dialog, _ -> onCancelClick(dialog)}
            show()
        }
    }

    private fun onConfirmClick(dialog: DialogInterface) {
        onConfirmListener?.invoke()
        dialog.dismiss()
    }

    private fun onCancelClick(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
