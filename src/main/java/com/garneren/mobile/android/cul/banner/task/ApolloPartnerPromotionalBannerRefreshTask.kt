/*
 * Foreground task that refreshes the promotional banner data held by an Apollo feature repository.
 * A normal foreground run requests an unforced refresh, while a locale change forces one. On both
 * paths any exception is recorded to Crashlytics instead of reaching the task runner.
 */
package com.garneren.mobile.android.cul.banner.task

import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.taskmanager.runner.ForegroundTaskRunner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

class ApolloPartnerPromotionalBannerRefreshTask(
    contextRepository: IContextRepository,
    private val inspireApolloRepository: IApolloFeatureRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ForegroundTaskRunner(contextRepository = contextRepository, enabled = true) {

    override suspend fun runForeground() {
        // Moves the refresh to the injected dispatcher (IO by default) so it runs off the caller's
        // thread, and tests can supply their own dispatcher.
        withContext(dispatcher) {
            try {
                inspireApolloRepository.refreshData(forceRefresh = false)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Runs on the caller's dispatcher, unlike runForeground. Locale and country are not passed on;
     * the change only triggers a forced refresh.
     */
    override suspend fun applyLocale(locale: Locale, country: String) {
        try {
            inspireApolloRepository.refreshData(forceRefresh = true)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

}
