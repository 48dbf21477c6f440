/*
 * Koin module that binds four tooling interfaces as singletons; the module value stays private and
 * is exposed only through getToolingModule.
 */
package com.tornetec.android.totoro.di

import com.garneren.mobile.android.common.util.optimizely.IOptimizelyEventRepository
import com.garneren.mobile.android.cul.analytics.loggingapp.IAnalyticsLogRepository
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.tornetec.android.totoro.analytics.AnalyticsLogRepository
import com.tornetec.android.totoro.optimizely.analytics.OptimizelyEventRepository
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

private val toolingModule = module {
    // The config and feature bindings create nothing themselves: on first request they resolve
    // definitions qualified "config" and "feature", which must exist in the same Koin graph or
    // resolution fails.
    single<IApplicationConfigRepository> {
        get(named("config"))
    }
    single<IFeatureRepository> {
        get(named("feature"))
    }
    single<IAnalyticsLogRepository> {
        AnalyticsLogRepository()
    }
    // androidApplication() needs Koin to have been started with an Android context; the repository
    // is given Dispatchers.IO.
    single<IOptimizelyEventRepository> {
        OptimizelyEventRepository(
            androidApplication(),
            Dispatchers.IO
        )
    }
}

fun getToolingModule(): Module = toolingModule
