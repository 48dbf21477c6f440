package com.garneren.mobile.android.ui.base.compose.components.button

/**
 * helper lambda class wrapping invocation of the passed [onSelect] callback with the [text] of the button
 */
internal class AppRadioButtonInvokeOnSelect(
    private val onSelect: ((String?) -> Unit),
    private val text: String?
) : () -> Unit {
    /**
     * A null text reaches onSelect unchanged, so onSelect must accept null.
     */
    override fun invoke() {
        onSelect(text)
    }
}
