/*
 * Extension functions that load images into an ImageView through a caller-supplied Glide
 * RequestManager, plus a direct SVG-string renderer. loadImage and loadFitCenterImage build
 * RequestOptions with full disk caching, a scale mode and a placeholder, then hand off to
 * loadImageInternal, which picks a load path from the shape of the URL. URLs containing "svg" are
 * loaded as Bitmaps with SvgSoftwareLayerSetter attached. loadSvg skips the URL path and renders
 * parsed SVG text itself, sizing the view from its viewbox.
 */
package com.garneren.mobile.android.ui.base.util.image

import android.graphics.Bitmap
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import androidx.annotation.DrawableRes

import com.garneren.mobile.android.ui.base.util.image.decoder.SvgSoftwareLayerSetter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException

import kotlin.math.roundToInt

fun ImageView.loadResourceInto(@DrawableRes drawableRes: Int?, requestManager: RequestManager) {
    // A null resource id loads nothing and leaves the view as it is.
    drawableRes?.let {
        requestManager.load(it).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(this)
    }
}

private fun ImageView.loadImageInternal(
    url : String,
    @DrawableRes fallbackDrawableRes: Int?,
    requestManager: RequestManager,
    options: RequestOptions
){

    fun loadSVGImage(imageView: ImageView, options: RequestOptions) {
        val uri = Uri.parse(url)
        requestManager.`as`(Bitmap::class.java)
            .transition(BitmapTransitionOptions.withCrossFade())
            .listener(SvgSoftwareLayerSetter())
            .apply(options)
            .load(uri)
            .into(imageView)
    }

    // Branches are tested in order, so a URL containing both "svg" and "/" takes the SVG path; an
    // empty URL loads fallbackDrawableRes instead.
    if (TextUtils.isEmpty(url)) {
        requestManager.load(fallbackDrawableRes).into(this)
    } else if (url.contains("svg", ignoreCase = true)) {
        loadSVGImage(this, options)
    } else if (url.contains("/", ignoreCase = true)) {
        val uri = Uri.parse(url)
        // If the Bitmap load fails, the error request retries the same Uri as a default Glide load
        // without these options.
        requestManager.`as`(Bitmap::class.java)
            .transition(BitmapTransitionOptions.withCrossFade())
            .listener(SvgSoftwareLayerSetter())
            .apply(options)
            .load(uri)
            .error(requestManager.load(uri))
            .into(this)
    } else {
        // Only strings starting with file: are parsed into a Uri; others go to Glide as plain
        // strings.
        requestManager.load(if (url.startsWith("file:", ignoreCase = true)) Uri.parse(url) else url)
            .transition(DrawableTransitionOptions.withCrossFade())
            .apply(options)
            .into(this)
    }
}

@JvmName("loadImage")
@JvmOverloads
fun ImageView.loadImage(
    url : String?,
    requestManager: RequestManager,
    @DrawableRes fallbackDrawableRes: Int? = null,
    crop: Boolean = false
){

    // A null url does nothing, not even the fallback.
    url?.let {

        var options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
        options = if (crop) options.centerCrop() else options.fitCenter()

        // Placeholder preference: the fallback resource, else whatever drawable the view already
        // shows, else none.
        options = if (fallbackDrawableRes != null) {
            options.placeholder(fallbackDrawableRes)
        } else {
            if (this.drawable != null) {
                options.placeholder(this.drawable)
            } else {
                options
            }
        }

        loadImageInternal(it, fallbackDrawableRes, requestManager, options)
    }

}

@JvmName("loadFitCenterImage")
@JvmOverloads
fun ImageView.loadFitCenterImage(
    url : String?,
    requestManager: RequestManager,
    @DrawableRes fallbackDrawableRes: Int? = null
){

    url?.let {

        var options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
        options = if (fallbackDrawableRes != null) {
            options.placeholder(fallbackDrawableRes)
        } else {
            if (this.drawable != null) {
                options.placeholder(this.drawable)
            } else {
                options
            }
        }

        loadImageInternal(it, fallbackDrawableRes, requestManager, options)
    }

}

@Throws(SVGParseException::class)
fun ImageView.loadSvg(svg: String, height: Int){
    val svgObject = SVG.getFromString(svg)
    svgObject.documentHeight = height.toFloat()
    val regex = Regex("viewbox=\"([^\"]+)\"")
    val matchResult = regex.find(svg)

    // The third and fourth space-separated viewbox values are taken as width and height; with no
    // match both stay null and the sizing step is skipped.
    val valuesOfViewBox = matchResult?.groupValues?.get(1)?.split(" ")?.map {
        it.toFloat()
    }

    val svgWidth = valuesOfViewBox?.get(2)
    val svgHeight = valuesOfViewBox?.get(3)

    if (svgWidth != null && svgHeight != null) {
        svgObject.setDocumentViewBox(0f, 0f, svgWidth, svgHeight)
        // Width keeps the viewbox aspect ratio: height 48 with viewbox "0 0 100 50" gives 48 * 100
        // / 50 = 96, also written to layoutParams.
        val computedWidth = (height * svgWidth) / svgHeight
        svgObject.documentWidth = computedWidth
        this.layoutParams.width = computedWidth.roundToInt()
    }

    val drawable = PictureDrawable(svgObject.renderToPicture())
    Glide.with(this)
        .load(drawable)
        .into(this)

}
