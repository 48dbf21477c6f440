// Stand-in for Google Pay's PayButton view (play-services-wallet is not on the registries reached
// here): a plain frame the checkout's Google Pay row can place.
package com.google.android.gms.wallet.button

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class PayButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
