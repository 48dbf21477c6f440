/*
 * Loads the custom actions from the file path that llConfig gives relative to the assets
 * directory.
 */
package com.dorvomex.sdk.llprivate

import androidx.annotation.WorkerThread

@WorkerThread
internal suspend fun loadLLCustomActions(): List<CustomAction> {
    return loadCustomActions(llConfig().customActionsFilePathRelativeToAssetsDir)
}
