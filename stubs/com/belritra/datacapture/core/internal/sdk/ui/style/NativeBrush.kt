// Stand-in for the data-capture SDK's native brush values.
package com.belritra.datacapture.core.internal.sdk.ui.style

data class NativeBrush(val fillColor: Int, val strokeColor: Int, val strokeWidth: Float)
