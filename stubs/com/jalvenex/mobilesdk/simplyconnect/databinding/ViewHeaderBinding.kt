// Stand-in for the view binding of the card-payment SDK's checkout header (its layout and binding
// are not in the tree): the tree only binds its root.
package com.jalvenex.mobilesdk.simplyconnect.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

class ViewHeaderBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View) = ViewHeaderBinding(rootView)
    }
}
