package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.content.res.TypedArray
import android.text.Layout
import android.text.Spannable
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.fromOrdinal
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.util.extensions.underlineLinks

/**
 * A collapsable notification view component that displays an informative message to the user.
 *
 * By default, the notification is collapsed and displays its message body truncated to three lines.
 * When the message is truncated, an action is displayed to expand it; a button collapses it again.
 *
 * The icon, its tint and the background are defined by the [Severity].
 *
 * @see [Severity]
 */
class CollapsableNotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * attachToParent is true, so the inflated layout becomes a child of this FrameLayout.
     */
    private val binding by CollapsableNotificationViewBindingDelegate(this, true)

    private var ellipsisListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    init {
        // Extract the attributes from the xml layout
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CollapsableNotificationView, 0, 0)

        val text: String
        val htmlText: String?
        val action: String
        val severity: Severity
        val icon: Int
        try {
            text = typedArray.getString(R.styleable.CollapsableNotificationView_text) ?: ""
            htmlText = typedArray.getString(R.styleable.CollapsableNotificationView_htmlText)
            action = typedArray.getString(R.styleable.CollapsableNotificationView_action) ?: ""
            // Severity comes from its ordinal. An absent attribute gives ordinal 0.
            severity = fromOrdinal(typedArray.getInt(R.styleable.CollapsableNotificationView_severity, 0))
            icon = typedArray.getResourceId(R.styleable.CollapsableNotificationView_icon, 0)
        } finally {
            typedArray.recycle()
        }

        setSeverity(severity, icon)
        // If htmlText is defined in the xml layout, then it's displayed rather than the text
        if (htmlText != null) {
            setHtmlText(htmlText)
        } else {
            setText(text)
        }
        setAction(action)

        // The title is always hidden in this component.
        binding.notificationTitle.visibility = View.GONE
        binding.notificationAction.setOnClickListener { expand() }

        binding.notificationButton.setImageResource(R.drawable.v1)
        binding.notificationButton.setOnClickListener { truncate() }
        // The view starts collapsed, showing at most three lines.
        truncate()
    }

    private fun truncate() {
        binding.notificationText.ellipsize = TextUtils.TruncateAt.END
        binding.notificationText.maxLines = 3
        // The expand action stays hidden until a layout pass shows the text was actually cut.
        bindEllipsisListener(binding.notificationText, binding.notificationAction)
        binding.notificationButton.visibility = View.GONE
    }

    private fun expand() {
        binding.notificationText.ellipsize = null
        // Integer.MAX_VALUE removes the line limit, so the full text is shown.
        binding.notificationText.maxLines = Integer.MAX_VALUE
        binding.notificationAction.visibility = View.GONE
        binding.notificationButton.visibility = View.VISIBLE
    }

    private fun bindEllipsisListener(textView: TextView, actionTextView: TextView) {
        actionTextView.visibility = GONE
        ellipsisListener?.let { textView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            showActionIfEllipsized(textView, actionTextView)
        }
        ellipsisListener = listener
        textView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    private fun showActionIfEllipsized(textView: TextView, actionTextView: TextView) {
        // Before the first layout pass there is no layout, so nothing is checked.
        val layout: Layout = textView.layout ?: return
        val lineCount = layout.lineCount
        if (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) {
            actionTextView.visibility = VISIBLE
        }
    }

    /**
     * Sets the body text of the component.
     */
    fun setText(text: String) {
        binding.notificationText.text = text
    }

    /**
     * Sets the body text of the component.
     */
    fun setText(text: Spanned) {
        binding.notificationText.text = text
    }

    /**
     * Sets the action text of the component.
     */
    fun setAction(action: String) {
        binding.notificationAction.text = action
    }

    /**
     * Sets the html content of the CollapsableNotificationView text region
     * @param htmlText the text you want to display in the CollapsableNotificationView text region.
     * It can be html or just text.
     */
    fun setHtmlText(htmlText: String) {
        // The result of fromHtml is used as a Spannable. Both the touch listener and
        // underlineLinks work on it.
        val spannableString = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY) as Spannable
        // The touch listener is given the same spanned text that is displayed.
        binding.notificationText.setOnTouchListener(
            TouchTextView(spannableString)
        )
        binding.notificationText.text = spannableString.underlineLinks()
    }

    /**
     * Sets the severity of the notification, which defines its icon, the icon tint and the background.
     *
     * @param icon custom icon resource, or 0 to use the default icon of the severity
     */
    fun setSeverity(severity: Severity, icon: Int = 0) {
        // Either we use a custom icon, or a default drawable defined as a function of the severity level.
        binding.icon.setImageResource(
            if (icon == 0) {
                // With no custom icon, Warning and Error share the same default drawable.
                when (severity) {
                    Severity.Success -> R.drawable.r1
                    Severity.Information -> R.drawable.C1
                    else -> R.drawable.A1
                }
            } else {
                icon
            }
        )

        // If the user defines a custom icon, no tint is applied to it
        binding.icon.imageTintList = if (icon != 0) {
            // A custom icon keeps its own colors, whatever the severity.
            null
        } else {
            when (severity) {
                Severity.Success -> context.getColorStateList(R.color.n)
                Severity.Information -> context.getColorStateList(R.color.m)
                Severity.Warning -> context.getColorStateList(R.color.o)
                Severity.Error -> context.getColorStateList(R.color.l)
            }
        }

        // The background always follows the severity, even when a custom icon is used.
        binding.constraintLayout.setBackgroundResource(
            when (severity) {
                Severity.Success -> R.drawable.V1
                Severity.Information -> R.drawable.U1
                Severity.Warning -> R.drawable.W1
                Severity.Error -> R.drawable.T1
            }
        )
    }
}
