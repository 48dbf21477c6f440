/*
 * Gives a singleton access point for theme lookups that gets an IThemeProvider from Koin and
 * forwards each call to it unchanged.
 */
package com.garneren.mobile.android.ui.base.util.provider

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ThemeProvider : KoinComponent {

    /**
     * Koin's inject() is lazy, so the delegate is resolved on first use, and an IThemeProvider
     * binding must be registered before either method runs.
     */
    private val themeProviderDelegate: IThemeProvider by inject()

    private fun getThemeProvider(): IThemeProvider {
        return themeProviderDelegate
    }

    /**
     * Calls the deprecated loadImagePath and hands back its Job as is.
     */
    fun fetchImagePath(cityCode: String, relative: Boolean?, onImagePath: (imagePath: String) -> Unit): Job {
        return getThemeProvider().loadImagePath(cityCode, relative, onImagePath)
    }

    fun observeThemeResult(cityCode: String, relative: Boolean?): Flow<IThemeProvider.Result> {
        return getThemeProvider().observeThemeResult(cityCode, relative)
    }
}
