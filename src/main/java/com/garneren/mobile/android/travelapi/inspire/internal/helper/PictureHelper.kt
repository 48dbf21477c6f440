/*
 * Deletes the app's "THEME" folder under external documents storage, ignoring any error raised
 * along the way.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.helper

import android.content.Context
import android.os.Environment
import java.io.File

internal class PictureHelper {

    private fun getThemeDirectory(context: Context): File {
        // With no external storage, the parent is null, so File resolves "THEME" as a relative
        // path.
        return File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "THEME")
    }

    fun deleteTheme(context: Context) {
        try {
            val themeDirectory = getThemeDirectory(context)
            if (themeDirectory.exists()) themeDirectory.deleteRecursively()
        } catch (e: Exception) {
        }
    }
}
