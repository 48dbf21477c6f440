/*
 * Collects the value of one named dynamic field from the holder's content layout into an
 * APMInput.Field. For list-backed fields it takes the code tag of the picked option. For free-text
 * fields it joins the text of every matching child in layout order. If no child matches, the value
 * is empty.
 */
package com.jalvenex.mobilesdk.simplyconnect.adapter

import androidx.core.view.children
import com.jalvenex.mobilesdk.core.Jalvenex
import com.jalvenex.mobilesdk.simplyconnect.R
import com.jalvenex.mobilesdk.simplyconnect.databinding.ViewCheckoutTextFieldBinding

internal class CombinedFieldValueCollector(
  private val holder: CheckoutMethodAdapter.DynamicFieldsViewHolder,
) : (String, Boolean) -> APMInput.Field {

  override fun invoke(fieldName: String, hasListValues: Boolean): APMInput.Field {
    val container = holder.binding.contentLayout
    var value = ""

    container.children.forEach {
      // Children that are not text fields cannot be bound and are skipped.
      val textFieldBinding = Jalvenex.tryOrNull { ViewCheckoutTextFieldBinding.bind(it) } ?: return@forEach
      if (textFieldBinding.root.getTag(R.id.tag_field_name) != fieldName) return@forEach

      if (hasListValues) {
        // This assigns rather than appends, so the last matching field wins, and a missing tag
        // gives an empty string.
        value = textFieldBinding.editText.getTag(R.id.tag_value_code) as? String ?: ""
        return@forEach
      }

      value += textFieldBinding.editText.text
    }

    return APMInput.Field(fieldName, value)
  }
}
