package com.garneren.mobile.android.ui.base.util.extensions

import android.widget.ImageView
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.util.enums.ThemeImageType
import com.garneren.mobile.android.ui.base.util.helpers.buildImageUrl
import com.garneren.mobile.android.ui.base.util.image.loadImage
import com.garneren.mobile.android.ui.base.util.image.loadResourceInto
import com.garneren.mobile.android.ui.base.util.provider.ThemeProvider
import com.bumptech.glide.RequestManager
import kotlinx.coroutines.Job

private fun cancelPendingLoad(iv: ImageView) {
    // Tag R.id.b holds the Job stored by loadThemedImage.
    val job = iv.getTag(R.id.b) as? Job
    if (job != null) {
        if (!job.isCompleted) job.cancel()
        // The tag is cleared even when the job had already completed.
        iv.setTag(R.id.b, null)
    }
}

/**
 * Return a readable thematic key based on the provided string path
 */
private fun themeKey(path: String?, isCorporateCabin: Boolean): String {
    // Every null path maps to one key whatever the theme, so repeated null-path calls do nothing.
    return if (path == null) {
        "_EMPTY"
    } else {
        path + "_" + if (isCorporateCabin) "CORPORATE" else "LEISURE"
    }
}

/**
 * Loads an image into this [ImageView] based on the given path, theme, and image type.
 *
 * The theme is selected based on [isCorporateCabin].
 * If the path and theme are the same as in the previous call, nothing is changed.
 *
 * Calling this method while an image is being loaded cancels the previous coroutine
 * and starts a new one.
 *
 * The image URL is built using [width] and [height]; if either of them is null,
 * no image is loaded for a non-null [path].
 *
 * If [path] is null, a default or selected image is shown based on [imageType].
 *
 * @param requestManager Glide instance used to load the image.
 * @param path Image path to load, or null to load a fallback image.
 * @param isCorporateCabin Whether the corporate theme should be used. Defaults to false.
 * @param imageType Image type used to select the placeholder. Defaults to
 * [ThemeImageType.DEFAULT].
 * @param force Whether to force reload. Defaults to false.
 * @param width Optional image width.
 * @param height Optional image height.
 */
fun ImageView.loadThemedImage(
    path: String?,
    requestManager: RequestManager,
    isCorporateCabin: Boolean = false,
    imageType: ThemeImageType = ThemeImageType.DEFAULT,
    force: Boolean = false,
    width: Int? = null,
    height: Int? = null
) {
    // check if same parameters as last call
    val currentKey = getTag(R.id.a) as? String
    val newKey = themeKey(path, isCorporateCabin)
    // An unchanged key returns early even when force is true.
    if (currentKey != newKey) {
        // The key is stored before the fetch finishes; if no image results, later calls with the
        // same key still return early.
        setTag(R.id.a, newKey)
        cancelPendingLoad(this)
        if (path == null) {
            showImage(this, null, requestManager, imageType, force)
        } else {
            val newJob = ThemeProvider.fetchImagePath(
                cityCode = path,
                relative = isCorporateCabin
            ) { url ->
                if (url != null && width != null && height != null) {
                    val imageUrl = buildImageUrl(url, width, height, 1.0f)
                    showImage(iv = this, imageUrl = imageUrl, glide = requestManager, type = imageType, force = force)
                }
            }
            // Store the coroutine so that a later call is able to cancel it
            setTag(R.id.b, newJob)
        }
    }
}

private fun showImage(iv: ImageView, imageUrl: String?, glide: RequestManager, type: ThemeImageType, force: Boolean) {
    // Exceptions thrown while starting a load are swallowed.
    try {
        // DEFAULT uses l1; every other type uses m1.
        val placeholderResId = if (type == ThemeImageType.DEFAULT) {
            R.drawable.l1
        } else {
            R.drawable.m1
        }
        // A null or empty URL loads only the placeholder.
        if (imageUrl.isNullOrEmpty()) {
            iv.loadResourceInto(
                drawableRes = placeholderResId,
                requestManager = glide
            )
        } else {
            iv.loadImage(
                url = imageUrl,
                requestManager = glide,
                fallbackDrawableRes = placeholderResId,
            )
        }
    } catch (_: Exception) {
        // Loading errors are ignored
    }
}
