/*
 * Handles a pick from a PickerDialog for a dynamic list field. It writes the chosen label into the
 * text field, stores the matching option code, lets the holder apply the field, then closes the
 * dialog. displayOptions and values must be index-aligned, because one position indexes both, and
 * an out-of-range position throws.
 */
package com.jalvenex.mobilesdk.simplyconnect.adapter

import com.jalvenex.mobilesdk.core.model.APMsOutput
import com.jalvenex.mobilesdk.simplyconnect.R
import com.jalvenex.mobilesdk.simplyconnect.databinding.ViewCheckoutTextFieldBinding
import com.jalvenex.mobilesdk.simplyconnect.views.PickerDialog

class DynamicFieldOptionSelected internal constructor(
  private val textField: ViewCheckoutTextFieldBinding,
  private val displayOptions: List<String>,
  private val values: List<APMsOutput.ListValue>,
  private val holder: CheckoutMethodAdapter.DynamicFieldsViewHolder,
  private val dialog: PickerDialog,
) : (Int) -> Unit {

  override fun invoke(position: Int) {
    textField.editText.setText(displayOptions[position])
    // The shown text is the display label; the submitted value code is kept as a tag.
    textField.editText.setTag(R.id.tag_value_code, values[position].code)
    holder.applyTextFieldValue(textField)
    dialog.dismiss()
  }
}
