/*
 * Request listener that switches the target ImageView to a software layer when a load succeeds and
 * back to no layer when it fails; both callbacks return false so Glide still applies the result or
 * error to the target.
 */
package com.garneren.mobile.android.ui.base.util.image.decoder

import android.view.View

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target

// Create a render listener to set the View layer type to
// LAYER_TYPE_SOFTWARE
class SvgSoftwareLayerSetter<T> : RequestListener<T> {
    /**
     * The target must be an ImageViewTarget, or the cast throws.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
        val view = (target as ImageViewTarget<*>).view
        view.setLayerType(View.LAYER_TYPE_NONE, null)
        return false
    }

    override fun onResourceReady(resource: T & Any, model: Any, target: Target<T>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        val view = (target as ImageViewTarget<*>).view
        view.setImageDrawable(null)
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        return false
    }
}
