// Stand-in for the data-capture SDK's icon drawable: the given layers drawn one over the other,
// absent layers left out.
package com.belritra.datacapture.core.internal.module.ui.icon

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

class LayeredIconDrawable(layers: Array<Drawable?>) : LayerDrawable(layers.filterNotNull().toTypedArray())
