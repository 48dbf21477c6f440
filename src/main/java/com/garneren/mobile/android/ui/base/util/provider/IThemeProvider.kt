/*
 * Defines how a theme image path is looked up for a city code: either through a callback plus a
 * returned Job, or as a Flow of Result values.
 */
package com.garneren.mobile.android.ui.base.util.provider

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

interface IThemeProvider {

    @Deprecated("Use observeThemeResult instead")
    fun loadImagePath(cityCode: String, relative: Boolean?, onImagePath: (imagePath: String) -> Unit): Job

    fun observeThemeResult(cityCode: String, relative: Boolean?): Flow<Result>

    /**
     * Sealed, so a when over Result only needs the Success and Error branches to be exhaustive.
     */
    sealed class Result {
        data class Success(val url: String) : Result()
        data class Error(val exception: Exception) : Result()
    }
}
