/*
 * Turns CopyableTextView into a voucher code display that is single-line, all-caps and selectable,
 * with its own background. All of the styling is applied in init.
 */
package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.garneren.mobile.android.ui.base.R

/**
 * Represents an Wi-Fi voucher code widget implemented from [CopyableTextView]
 * @constructor [context]
 * @constructor [attrs]
 * @constructor [defStyleAttr]
 */
class WifiVoucherCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CopyableTextView(context, attrs, defStyleAttr) {
    init {
        // The text appearance is applied first so that the explicit setTextColor call below
        // overrides any color coming from the style.
        TextViewCompat.setTextAppearance(this, R.style.VoucherCodeTextAppearance)
        setBackgroundResource(R.drawable.voucher_code_background)
        maxLines = 1
        isAllCaps = true
        setTextColor(ContextCompat.getColor(context, R.color.default_text_color))
        setTextIsSelectable(true)
    }
}
