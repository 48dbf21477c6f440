// Stand-in for the view binding of the card-payment SDK's text field layout (its layout and
// binding are not in the tree): written like the tree's binding classes.
package com.jalvenex.mobilesdk.simplyconnect.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.jalvenex.mobilesdk.simplyconnect.R

class ViewCheckoutTextFieldBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val editText: EditText,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewCheckoutTextFieldBinding {
            val root = inflater.inflate(R.layout.view_checkout_text_field, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ViewCheckoutTextFieldBinding {
            val editText = ViewBindings.findChildViewById<EditText>(rootView, R.id.edit_text)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.edit_text))
            return ViewCheckoutTextFieldBinding(rootView as LinearLayout, editText)
        }
    }
}
