package com.garneren.mobile.android.ui.base.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.StringRes
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.databinding.DialogConfirmBinding
import kotlin.LazyThreadSafetyMode

/**
 * Setters only store values; onCreate copies them into the views, so calls made after the dialog
 * is first shown do not update the views.
 */
class ConfirmDialog(context: Context) :
    Dialog(context, R.style.Theme_Dialog) {

    private var title: CharSequence? = null
    private var message: CharSequence? = null

    private var primaryAction: ButtonAction? = null
    private var secondaryAction: ButtonAction? = null

    private var canceledOnTouchOutside: Boolean = false

    /**
     * Unsynchronized lazy: first touched in onCreate, so use it only from the main thread.
     */
    private val binding: DialogConfirmBinding by lazy(mode = LazyThreadSafetyMode.NONE) {
        DialogConfirmBinding.inflate(layoutInflater)
    }

    /**
     * Does not call super, so the window title is never set; the text goes to titleView instead.
     */
    override fun setTitle(title: CharSequence?) {
        this.title = title
    }

    override fun setTitle(@StringRes titleId: Int) {
        setTitle(context.getText(titleId))
    }

    fun setMessage(@StringRes messageId: Int) {
        message = context.getText(messageId)
    }

    fun setMessage(message: CharSequence?) {
        this.message = message
    }

    /**
     * Sets secondary action
     * @param labelResId the text resource to show the action label
     * @param listener the button listener
     * @param text optional label shown instead of the [labelResId] text
     */
    fun setSecondaryAction(
        @StringRes labelResId: Int,
        listener: DialogInterface.OnClickListener?,
        text: String? = null
    ) {
        secondaryAction = ButtonAction(labelResId, listener, text)
    }

    /**
     * Sets primary action
     * @param labelResId the text resource to show the action label
     * @param listener the button listener
     * @param text optional label shown instead of the [labelResId] text
     */
    fun setPrimaryAction(@StringRes labelResId: Int, listener: DialogInterface.OnClickListener?, text: String? = null) {
        primaryAction = ButtonAction(labelResId, listener, text)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, which would otherwise make requestFeature throw.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)

        // Lets clickable spans in the message react to touches
        binding.messageView.movementMethod = LinkMovementMethod.getInstance()

        // A null or empty message or title keeps the layout's own text.
        if (!message.isNullOrEmpty()) binding.messageView.text = message
        if (!title.isNullOrEmpty()) binding.titleView.text = title

        // A button with no action set is hidden.
        binding.primaryButtonView.visibility = if (primaryAction == null) View.GONE else View.VISIBLE
        primaryAction?.let { action ->
            val text2 = action.text2 ?: context.getString(action.labelResId)
            binding.primaryButtonView.text = text2
            binding.primaryButtonView.setOnClickListener { onPrimaryClick(action, this, it) }
        }

        binding.secondaryButtonView.visibility = if (secondaryAction == null) View.GONE else View.VISIBLE
        secondaryAction?.let { action ->
            val text2 = action.text2 ?: context.getString(action.labelResId)
            binding.secondaryButtonView.text = text2
            binding.secondaryButtonView.setOnClickListener { onSecondaryClick(action, this, it) }
        }

        // Returning true when cancel-on-touch is on consumes touches on the container so they
        // never reach the parent's dismissing listener; touches inside the dialog therefore never
        // dismiss it.
        binding.contentLayout.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            isCancelableOnTouch(this, view, motionEvent)
        }
        (binding.contentLayout.parent as ViewGroup).setOnTouchListener { view: View, motionEvent: MotionEvent ->
            dismissOnOutsideTouch(this, view, motionEvent)
        }
    }

    /**
     * Sets if the dialog is cancelable depending on the state of the [cancel]
     * @param cancel the flag for the dialog cancelable state
     */
    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        // Mirrored in a field so the touch listeners built in onCreate can read it.
        super.setCanceledOnTouchOutside(cancel)
        canceledOnTouchOutside = cancel
    }

    /**
     * Defines the onClickAction on [ButtonAction] for primary button
     * @param action the button action
     * @param dialog the dialog
     * @param view the view on which the listener is set (here the primary button)
     */
    private fun onPrimaryClick(action: ButtonAction, dialog: ConfirmDialog, view: View) {
        invokePrimaryAction(action, dialog, view)
    }

    /**
     * Defines the onClickAction on [ButtonAction] for secondary button
     * @param action the button action
     * @param dialog the dialog
     * @param view the view on which the listener is set (here the secondary button)
     */
    private fun onSecondaryClick(action: ButtonAction, dialog: ConfirmDialog, view: View) {
        invokeSecondaryAction(action, dialog, view)
    }

    private fun invokePrimaryAction(action: ButtonAction, dialog: ConfirmDialog, view: View) {
        // A given listener replaces the default: the dialog stays open unless the listener closes
        // it. which is always 0.
        action.listener?.onClick(dialog, 0) ?: dialog.dismiss()
    }

    private fun invokeSecondaryAction(action: ButtonAction, dialog: ConfirmDialog, view: View) {
        // Without a listener, cancel also fires any cancel listener before dismissing, unlike the
        // primary button.
        action.listener?.onClick(dialog, 0) ?: dialog.cancel()
    }

    private fun dismissOnOutsideTouch(dialog: ConfirmDialog, view: View, motionEvent: MotionEvent): Boolean {
        if (dialog.canceledOnTouchOutside) {
            dialog.dismiss()
        }
        // Always consumes the touch, whether or not the dialog closes.
        return true
    }

    private fun isCancelableOnTouch(dialog: ConfirmDialog, view: View, motionEvent: MotionEvent): Boolean {
        return dialog.canceledOnTouchOutside
    }

    private inner class ButtonAction(
        @StringRes val labelResId: Int,
        var listener: DialogInterface.OnClickListener?,
        val text2: String?
    )
}
