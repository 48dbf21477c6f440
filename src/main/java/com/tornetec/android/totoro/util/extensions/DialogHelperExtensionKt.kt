/*
 * Extensions on AppCompatActivity that build an ErrorDialogFragment through DialogHelper and show
 * it at once on the activity's supportFragmentManager. The fragment is returned so callers can
 * keep or dismiss it. Both use "ERROR_TAG" unless told otherwise.
 */
package com.tornetec.android.totoro.util.extensions

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import com.garneren.mobile.android.ui.base.dialogs.fragments.ErrorDialogFragment
import com.tornetec.android.totoro.util.helpers.DialogHelper

/**
 * Builds the dialog from an exception and an optional message, which DialogHelper turns into the
 * dialog content.
 */
fun AppCompatActivity.showErrorDialog(
    exception: Exception?,
    message: String? = null,
    canceledOnTouchOutside: Boolean = false,
    tag: String? = "ERROR_TAG",
    listener: DialogInterface.OnDismissListener? = null
): ErrorDialogFragment = DialogHelper.createErrorDialogFromException(
    this,
    exception,
    message,
    canceledOnTouchOutside,
    listener
).also {
    it.show(supportFragmentManager, tag)
}

/**
 * Same flow as showErrorDialog, but the caller supplies the title and message directly instead of
 * an exception.
 */
fun AppCompatActivity.showErrorDialogWithTitle(
    title: String? = null,
    message: String? = null,
    canceledOnTouchOutside: Boolean = false,
    tag: String? = "ERROR_TAG",
    listener: DialogInterface.OnDismissListener? = null
): ErrorDialogFragment = DialogHelper.createErrorDialog(
    this,
    title,
    message,
    canceledOnTouchOutside,
    listener
).also {
    it.show(supportFragmentManager, tag)
}
