/*
 * Glide transcoder that rasterizes a decoded SVG into an ARGB_8888 Bitmap: it picks a pixel size,
 * renders the SVG to a Picture of that size and draws the Picture onto a fresh Bitmap canvas.
 */
package com.garneren.mobile.android.ui.base.util.image.decoder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Picture
import android.graphics.drawable.PictureDrawable

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG

/**
 * Our transcoder class to transform an SVG into a Bitmap
 */
class SvgDrawableTranscoder : ResourceTranscoder<SVG, Bitmap> {
    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<Bitmap> {
        val svg = toTranscode.get()
        // When the document size is not positive the viewbox size is used, e.g. viewbox width 24
        // gives 24; with no viewbox the floor of 1 applies.
        val width = svg.documentWidth.toInt().takeIf { it > 0 } ?: (svg.documentViewBox?.let { it.right - it.left }?.toInt() ?: 0).coerceAtLeast(1)
        val height = svg.documentHeight.toInt().takeIf { it > 0 } ?: (svg.documentViewBox?.let { it.bottom - it.top }?.toInt() ?: 0).coerceAtLeast(1)

        val inPicture: Picture = svg.renderToPicture(width, height)
        val inDrawable: PictureDrawable = PictureDrawable(inPicture)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        canvas.drawPicture(inDrawable.picture)

        return SimpleResource(bitmap)
    }
}
