package com.garneren.mobile.android.ui.base.util.image.decoder

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.module.GlideModule
import com.caverock.androidsvg.SVG
import java.io.InputStream

/**
 * Lets Glide load SVG images as bitmaps (requestManager.as(Bitmap::class.java).load(svgUri), as
 * ImageViewExtension does): streams decode to SVG (SvgDecoder), SVG renders to a bitmap
 * (SvgDrawableTranscoder). Glide finds it through the manifest's GlideModule meta-data.
 */
@Suppress("DEPRECATION")
class SvgGlideModule : GlideModule {

    override fun applyOptions(context: Context, builder: GlideBuilder) = Unit

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.register(SVG::class.java, Bitmap::class.java, SvgDrawableTranscoder())
            .append(InputStream::class.java, SVG::class.java, SvgDecoder())
    }
}
