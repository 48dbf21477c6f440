// Stand-in for the data-capture SDK's density helpers: device-independent pixels to pixels.
package com.belritra.datacapture.core.internal.sdk.utils

import android.content.res.Resources

fun Float.toPx(): Float = this * Resources.getSystem().displayMetrics.density

fun Int.dpToPx(): Int = toFloat().toPx().toInt()
