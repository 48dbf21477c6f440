package com.garneren.mobile.android.ui.base.util.image.decoder

import com.bumptech.glide.annotation.GlideExtension

/**
 * GlideExtension picked up by the Glide annotation processor
 */
@GlideExtension
class GlideSvgExtension private constructor() {

    /**
     * The companion is empty and the private constructor blocks instances, so only the annotation
     * matters.
     */
    companion object

}
