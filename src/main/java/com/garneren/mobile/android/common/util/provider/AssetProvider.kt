/*
 * Opens the application's raw resources and asset files as input streams, which each caller must
 * close.
 */
package com.garneren.mobile.android.common.util.provider

import android.app.Application
import android.content.res.AssetManager

import java.io.InputStream

class AssetProvider(private val application: Application) {

    fun openRawResource(id: Int): InputStream = application.resources.openRawResource(id)

    /**
     * Mode defaults to streaming access.
     */
    fun openAsset(
        fileName: String,
        mode: Int = AssetManager.ACCESS_STREAMING,
    ): InputStream = application.assets.open(fileName, mode)
}
