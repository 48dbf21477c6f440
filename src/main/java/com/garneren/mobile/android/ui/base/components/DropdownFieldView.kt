/*
 * Shows a dropdown field as a Material text input whose choice is made in a dialog. Its views come
 * from a binding that is inflated while properties initialise, which is why binding is declared
 * before the init block that uses it. Tapping the text view opens a DropdownFieldDialogFragment
 * only after setDropdownFieldItems has installed the click listener. The dialog reports back
 * through onItemSelected, which writes the chosen text and forwards it to the stored
 * DropdownItemChosenInterface.
 */
package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.FragmentManager

import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.dialogs.DropdownFieldDialogFragment
import com.google.android.material.textfield.TextInputLayout

class DropdownFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.dropdownFieldStyle
) : TextInputLayout(ContextThemeWrapper(context, R.style.DropdownFieldTheme), attrs, defStyleAttr),
    DropdownFieldDialogFragment.DropdownItemSelectionInterface {
    private val binding by DropdownFieldViewBindingDelegate(this)
    private var dropdownItemChosenListener: DropdownItemChosenInterface? = null

    var value: String
        get() {
            return this.binding.dropdownfieldTextView.text.toString()
        }
        set(value) {
            // Uses the two-argument setText with false, so the text is set with filtering turned
            // off.
            this.binding.dropdownfieldTextView.setText(value, false)
        }
    var errorMessage: String?
        get() {
            return this.error?.toString()
        }
        set(value) {
            // Error display is switched on only for a non-null, non-empty message; null or ""
            // clears it.
            isErrorEnabled = value.isNullOrEmpty().not()
            error = value
        }

    var editable: Boolean
        get() = this.isEnabled
        set(value) {
            // Both flags are set together, while the getter reads only isEnabled.
            isClickable = value
            isEnabled = value
        }
    private var mandatory = false

    init {
        context.obtainStyledAttributes(attrs, R.styleable.DropdownFieldView, 0, 0).apply {
            try {
                with(getString(R.styleable.DropdownFieldView_value)) {
                    // A missing value attribute becomes an empty string.
                    value = this ?: ""
                }
                editable = getBoolean(R.styleable.DropdownFieldView_editable, true)
                mandatory = getBoolean(R.styleable.DropdownFieldView_mandatory, false)
                endIconMode = END_ICON_DROPDOWN_MENU
                // The dropdown-menu end icon mode is chosen first, and its drawable is then
                // cleared.
                endIconDrawable = null
            } finally {
                recycle()
            }
        }

        // Hides the soft keyboard as soon as the text view gains focus; losing focus does nothing.
        this.binding.dropdownfieldTextView.setOnFocusChangeListener { view, hasFocus ->
            hideKeyboardOnFocusLost(context, view, hasFocus)
        }
    }

    /**
     * Overwrites the mandatory flag that init read from XML.
     */
    fun setMandatory(mandatory: Boolean) {
        this.mandatory = mandatory
    }

    fun setDropdownFieldItems(
        items: List<String>,
        parentFragmentManager: FragmentManager,
        callbackDropdownItemChosen: DropdownItemChosenInterface,
        dialogTitle: String? = null,
        dialogDescription: String? = null
    ) {
        // Each call replaces both the callback and the click listener. The listener captures this
        // call's items, fragment manager, title and description.
        this.dropdownItemChosenListener = callbackDropdownItemChosen

        binding.dropdownfieldTextView.setOnClickListener {
            showDropdownDialogOnClick(
                items,
                this,
                dialogTitle,
                dialogDescription,
                parentFragmentManager,
                it
            )
        }
    }

    interface DropdownItemChosenInterface {
        /**
         * Return the action chosen by the user from the dropdown
         */
        fun onItemChosen(position: Int, item: String?)
    }

    companion object {
        private fun hideKeyboardOnFocusLost(context: Context, view: View, hasFocus: Boolean) {
            if (hasFocus) {
                val imm =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        private fun showDropdownDialogOnClick(
            items: List<String>,
            dropdownFieldView: DropdownFieldView,
            dialogTitle: String? = null,
            dialogDescription: String? = null,
            parentFragmentManager: FragmentManager,
            it: View
        ) {
            // Forwards all arguments unchanged.
            openDropdownDialog(
                items,
                dropdownFieldView,
                dialogTitle,
                dialogDescription,
                parentFragmentManager,
                it
            )
        }

        private fun openDropdownDialog(
            items: List<String>,
            dropdownFieldView: DropdownFieldView,
            dialogTitle: String? = null,
            dialogDescription: String? = null,
            parentFragmentManager: FragmentManager,
            it: View
        ) {
            // items is copied into an ArrayList for the dialog. The title
            // falls back to the field hint.
            val dialog = DropdownFieldDialogFragment.newInstance(
                ArrayList(items),
                dropdownFieldView.value,
                dialogTitle ?: "${dropdownFieldView.hint}",
                dialogDescription
            )
            // show adds the dialog through parentFragmentManager, and the field itself is then
            // registered as the listener that receives onItemSelected.
            dialog.show(parentFragmentManager, null)
            dialog.setItemSelectionListener(dropdownFieldView)
        }
    }

    /**
     * Return the action chosen by the user from the dropdown
     */
    override fun onItemSelected(position: Int, itemText: String?) {
        // The chosen text is written first, then the caller's callback receives the position and
        // text. Nothing is forwarded if setDropdownFieldItems never ran.
        binding.dropdownfieldTextView.setText(itemText)
        dropdownItemChosenListener?.onItemChosen(position, itemText)
    }
}
