/*
 * A text view that shows a status by swapping its background drawable for a Severity. The init
 * block reads the severity attribute from XML, maps it through toSeverity and passes it to
 * setSeverity, which callers can also call later to change the look.
 */
package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.toSeverity
import com.garneren.mobile.android.ui.base.R

class StatusView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Both shorter constructors pass the platform textViewStyle as the default style, so the view
     * keeps normal text view styling whether it is inflated or built in code.
     */
    constructor(context: Context) : this(context, null, android.R.attr.textViewStyle)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)

    init {
        // A missing severity attribute reads as 0 before it goes through toSeverity. The finally
        // block recycles the TypedArray even if that mapping throws.
        val severity = context.obtainStyledAttributes(attrs, R.styleable.StatusView, 0, 0).run {
            try {
                getInt(R.styleable.StatusView_severity, 0).toSeverity()
            } finally {
                recycle()
            }
        }
        // This runs after the superclass has applied the XML attributes, so a background set in
        // the layout is replaced here.
        setSeverity(severity)
    }

    /**
     * Set status severity and initialize background accordingly.
     */
    fun setSeverity(severity: Severity) {
        when (severity) {
            Severity.Information -> setBackgroundResource(R.drawable.status_background_information)
            Severity.Success -> setBackgroundResource(R.drawable.status_background_success)
            Severity.Warning -> setBackgroundResource(R.drawable.status_background_warning)
            Severity.Error -> setBackgroundResource(R.drawable.status_background_error)
        }
    }
}
