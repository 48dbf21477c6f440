// Stand-in for the Adyen Checkout v5 component view (ui-core 5.20.0 is on Maven Central, but it
// needs checkout-core and components-core 5.x, which are not: they stop at 4.8.0, and the v5
// components here are stand-ins): a plain frame the QR-code payment sheet's layout can place.
package com.adyen.checkout.ui.core

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdyenComponentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
