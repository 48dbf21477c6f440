// Stand-in for the card-payment SDK's dropdown view (the SDK's core is not in the tree and no
// registry serves it): a spinner that reports the picked index.
package com.jalvenex.mobilesdk.simplyconnect.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner

class DropDownList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSpinner(context, attrs) {

    var onIndexChanged: ((Int) -> Unit)? = null

    init {
        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                onIndexChanged?.invoke(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }
}
