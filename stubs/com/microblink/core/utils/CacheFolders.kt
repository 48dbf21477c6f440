// Stand-in for the BlinkID SDK's cache-folder helpers: downloaded model resources live in a
// folder of the app's cache directory named by the settings' resourceLocalFolder.
package com.microblink.core.utils

import android.content.Context
import java.io.File

fun getCacheFolderPath(context: Context, cacheFolderName: String): String =
    File(context.cacheDir, cacheFolderName).absolutePath

fun Context.resolveCacheFolder(cacheFolderName: String): String =
    getCacheFolderPath(this, cacheFolderName)

fun resolveResourcePath(context: Context, resourceLocalFolder: String): String =
    getCacheFolderPath(context, resourceLocalFolder)
