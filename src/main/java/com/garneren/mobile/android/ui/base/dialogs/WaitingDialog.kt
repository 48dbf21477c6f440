/*
 * Shows a fixed message in a titleless dialog that a touch outside cannot close.
 */
package com.garneren.mobile.android.ui.base.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Window
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.databinding.DialogWaitingBinding

class WaitingDialog(
    context: Context,
    private val message: String,
    private val cancelListener: DialogInterface.OnCancelListener? = null
) :
    Dialog(context, R.style.e) {

    /**
     * Inflated on first access, which happens in onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        DialogWaitingBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        // The dialog stays cancelable, so the back key still cancels it and reaches
        // cancelListener, which may be null.
        setOnCancelListener(cancelListener)
        binding.messageView.text = message
    }
}
