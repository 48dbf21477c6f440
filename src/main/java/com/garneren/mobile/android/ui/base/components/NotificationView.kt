/*
 * Shows a notification card with a severity icon and background, an optional title, plain or HTML
 * text, an optional action label and an optional close button. Init reads styled XML attributes
 * and applies them through the same public setters that callers use later. Each setter writes into
 * one view of the inflated binding and shows or hides that view depending on whether content was
 * given. The action and close click handlers look up the stored lambdas only when a click happens,
 * so listeners can be set or replaced at any time.
 */
package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.text.Spannable
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.text.HtmlCompat
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.fromOrdinal
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.databinding.NotificationBinding
import com.garneren.mobile.android.ui.base.util.extensions.underlineLinks

class NotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The delegate inflates the layout and attaches it to this FrameLayout when this property is
     * initialized, which happens before the init block below, so the init block's setters already
     * find their views.
     */
    private val bindingDelegate = NotificationViewBindingDelegate(this, true)
    private val binding: NotificationBinding by bindingDelegate

    /**
     * Both listeners stay null until set, and a click with no listener set does nothing.
     */
    private var closeListener: (() -> Unit)? = null
    private var actionListener: (() -> Unit)? = null

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.NotificationView, 0, 0)
        val text: String
        val htmlText: String?
        val action: String?
        val closable: Boolean
        val severity: Severity
        val customBackgroundDrawableRes: Int
        val title: String?
        try {
            // Missing text becomes an empty string, so the text view ends up hidden when neither
            // text nor htmlText is given.
            text = attributes.getString(R.styleable.NotificationView_text) ?: ""
            htmlText = attributes.getString(R.styleable.NotificationView_htmlText)
            title = attributes.getString(R.styleable.NotificationView_title)
            action = attributes.getString(R.styleable.NotificationView_action)
            closable = attributes.getBoolean(R.styleable.NotificationView_isClosable, false)
            // An absent severity attribute reads as ordinal 0 and is mapped to a Severity by
            // fromOrdinal.
            severity = fromOrdinal(attributes.getInt(R.styleable.NotificationView_severity, 0))
            // A value of 0 means no custom icon was given, and setSeverity then uses the
            // severity's own drawable and tint.
            customBackgroundDrawableRes = attributes.getResourceId(R.styleable.NotificationView_icon, 0)
        } finally {
            // The typed array is recycled in finally so it is released even if a read throws.
            attributes.recycle()
        }

        setSeverity(severity, customBackgroundDrawableRes)
        setTitle(title)
        // HTML text wins: the plain text attribute is used only when htmlText is absent.
        htmlText?.let { setHtmlText(it) } ?: setText(text)
        setAction(action)
        setClosable(closable)
    }

    fun setText(text: String) {
        binding.notificationText.text = text
        updateTextVisibility()
    }

    /**
     * A null movementMethod leaves the current one in place, for example the LinkMovementMethod
     * installed by setHtmlText.
     */
    fun setText(text: Spanned, movementMethod: MovementMethod? = null) {
        binding.notificationText.text = text
        movementMethod?.let {
            binding.notificationText.movementMethod = it
        }
        updateTextVisibility()
    }

    private fun updateTextVisibility() {
        val text = binding.notificationText.text
        // A null or empty text hides the view, so every text setter ends by calling this.
        binding.notificationText.visibility = if (!text.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    fun setAction(action: String?) {
        binding.notificationAction.apply {
            // Only null hides the button; an empty string still shows it, with no label. The click
            // listener is reset on every call and forwards to whatever actionListener holds at
            // click time.
            visibility = if (action != null) View.VISIBLE else View.GONE
            text = action
            setOnClickListener { onActionClick(this@NotificationView, this) }
        }
    }

    fun setClosable(closable: Boolean = true) {
        binding.notificationButton.apply {
            // The icon is set and the click listener attached even when closable is false, so a
            // later setClosable(true) only changes visibility.
            setImageResource(R.drawable.x1)
            visibility = if (closable) View.VISIBLE else View.GONE
            setOnClickListener {
                onCloseClick(
                    this@NotificationView,
                    this
                )
            }
        }
    }

    /**
     * The three-line limit and end ellipsis are never reset, so they also apply to text set later
     * by the other setters.
     */
    fun setEllipsizeText(text: String) {
        binding.notificationText.apply {
            this.text = text
            this.maxLines = 3
            this.ellipsize = TextUtils.TruncateAt.END
        }
        updateTextVisibility()
    }

    fun setHtmlText(htmlText: String) {
        binding.notificationText.apply {
            // The fromHtml result is cast to Spannable so underlineLinks can work on it, and
            // LinkMovementMethod makes the links respond to taps.
            text = (HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY) as Spannable).underlineLinks()
            movementMethod = LinkMovementMethod.getInstance()
        }
        updateTextVisibility()
    }

    /**
     * The parameter order is left, right, top, bottom, while MarginLayoutParams.setMargins takes
     * left, top, right, bottom, so the call below reorders them. The cast throws unless the root
     * already has margin layout params, and reassigning the params makes the new margins take
     * effect.
     */
    fun setMargins(left: Int, right: Int, top: Int, bottom: Int) {
        (binding.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(left, top, right, bottom)
        }.also {
            binding.root.layoutParams = it
        }
    }

    fun setOnActionListener(actionListener: (() -> Unit)) {
        this.actionListener = actionListener
    }

    fun setOnCloseListener(closeListener: (() -> Unit)) {
        this.closeListener = closeListener
    }

    /**
     * The icon is the custom drawable when customBackgroundDrawableRes is non-zero, and otherwise
     * the severity's default. Warning and Error share the same default drawable. The background
     * always follows the severity, even when a custom icon is given.
     */
    fun setSeverity(severity: Severity, customBackgroundDrawableRes: Int = 0) {

        binding.icon.apply {
            when (severity) {
                Severity.Success -> customBackgroundDrawableRes.ifNotZero { R.drawable.r1 }
                Severity.Information -> customBackgroundDrawableRes.ifNotZero { R.drawable.C1 }
                Severity.Warning -> customBackgroundDrawableRes.ifNotZero { R.drawable.A1 }
                Severity.Error -> customBackgroundDrawableRes.ifNotZero { R.drawable.A1 }
            }.also { setImageResource(it) }
        }
        // takeIf gives null when a custom icon was passed, which clears the tint so the custom
        // drawable keeps its own colours. With 0, the icon gets the severity's colour state list.
        binding.icon.imageTintList = customBackgroundDrawableRes.takeIf { it == 0 }?.run {
            when (severity) {
                Severity.Success -> R.color.n
                Severity.Information -> R.color.m
                Severity.Warning -> R.color.o
                Severity.Error -> R.color.l
            }.let {
                context.getColorStateList(it)
            }
        }
        binding.constraintLayout.apply {
            when (severity) {
                Severity.Success -> R.drawable.V1
                Severity.Information -> R.drawable.U1
                Severity.Warning -> R.drawable.W1
                Severity.Error -> R.drawable.T1
            }.also {
                setBackgroundResource(it)
            }
        }
    }

    fun setTitle(title: String?) {
        binding.notificationTitle.apply {
            // A null or empty title hides the title view.
            visibility = if (!title.isNullOrEmpty()) View.VISIBLE else View.GONE
            text = title
        }
    }

    // Returns this value when it is not zero, otherwise the value computed by body
    private fun Int.ifNotZero(body: () -> Int) = takeIf { it != 0 } ?: body()

    /**
     * Both click handlers only forward to the stored lambda. The self and view parameters are not
     * read.
     */
    private fun onActionClick(self: NotificationView, view: View){
        actionListener?.invoke()
    }

    private fun onCloseClick(self: NotificationView, view: View){
        closeListener?.invoke()
    }

}
