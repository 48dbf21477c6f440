/*
 * Spinner selection listener that runs the given action between Dynatrace's Callback.v and
 * Callback.w. The finally block makes w run even when the action throws, and clearing the
 * selection does nothing.
 */
package com.jalvenex.mobilesdk.simplyconnect.adapter

import android.view.View
import android.widget.AdapterView
import com.dynatrace.android.callback.Callback

internal class ItemSelectedCallback(
  private val action: () -> Unit,
) : AdapterView.OnItemSelectedListener {

  override fun onItemSelected(adapter: AdapterView<*>?, v: View?, position: Int, id: Long) {
    Callback.v(v, position)
    try {
      action.invoke()
    } finally {
      Callback.w()
    }
  }

  override fun onNothingSelected(adapter: AdapterView<*>?) = Unit
}
