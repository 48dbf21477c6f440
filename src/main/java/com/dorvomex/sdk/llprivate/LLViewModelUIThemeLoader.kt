/*
 * Reads the default UI theme JSON from assets, and the dark theme JSON too when dark mode is on,
 * then parses both into an LLUITheme.
 */
package com.dorvomex.sdk.llprivate

import androidx.annotation.WorkerThread

@WorkerThread
internal suspend fun loadLLUITheme(): LLUITheme {
    val assetFileName = llConfig().llUIThemeDefaultFilePathRelativeToAssetsDir
    val defaultFileJson =  readAssetFromAssetsDirectoryAsString(llConfig().requireApplicationContext(), assetFileName)
    // With dark mode off, the dark file is never read and null is passed as darkFileJson.
    val darkFileJson = if (llConfig().darkMode) {
        val assetFileName = llConfig().llUIThemeDarkFilePathRelativeToAssetsDir
        readAssetFromAssetsDirectoryAsString(llConfig().requireApplicationContext(), assetFileName)
    } else null
    return parseLLUIThemeJson(defaultFileJson, darkFileJson)
}
