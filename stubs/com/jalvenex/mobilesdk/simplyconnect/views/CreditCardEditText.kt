// Stand-in for the card-payment SDK's card number field (the SDK's core is not in the tree and no
// registry serves it): a number field that keeps digits and spaces.
package com.jalvenex.mobilesdk.simplyconnect.views

import android.content.Context
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class CreditCardEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        keyListener = DigitsKeyListener.getInstance("0123456789 ")
    }
}
