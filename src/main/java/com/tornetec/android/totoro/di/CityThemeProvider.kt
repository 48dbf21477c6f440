/*
 * Looks up a city picture URL in two steps through a lazily fetched IInspireRepository:
 * getPictureForDestination first, then getPictureForCode, reporting the second URL only when it is
 * non-empty and differs from the first. observeThemeResult emits the results into a flow whose
 * lookup starts on subscription, and adds an Error result on exceptions or when both URLs are
 * empty. loadImagePath passes the URLs to a callback and drops failures.
 */
package com.tornetec.android.totoro.di

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.ui.base.util.provider.IThemeProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.scope.Scope

class CityThemeProvider(scope: Scope) : IThemeProvider {
    /**
     * Resolved from the Koin scope on first use, so constructing the provider does not need the
     * repository yet; SYNCHRONIZED guards a concurrent first access from IO threads.
     */
    private val repositoryLazy =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { scope.get<IInspireRepository>() }

    private fun getInspireRepository() = repositoryLazy.value

    /**
     * The SupervisorJob keeps one failed lookup from cancelling other lookups launched on this
     * scope; nothing here cancels the scope itself.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun observeThemeResult(
        cityCode: String,
        isCorporate: Boolean?
    ): Flow<IThemeProvider.Result> {
        // No replay is configured, so a collector only receives results emitted after it
        // subscribed; the lookup starts once the first collector has subscribed.
        val flow = MutableSharedFlow<IThemeProvider.Result>()
        // LAZY start keeps the request from running, and emitting into a flow nobody is collecting
        // yet, before a collector is attached.
        val job = coroutineScope.launch(start = CoroutineStart.LAZY) {
            try {
                val imagePathBFF = getInspireRepository().getPictureForDestination(
                    destinationCode = cityCode,
                    high = isCorporate
                ).pictureUrl

                withContext(Dispatchers.Main) {
                    imagePathBFF?.let { flow.emit(IThemeProvider.Result.Success(it)) }
                }

                // Stops before the second repository call if the job was cancelled while the first
                // result was being delivered.
                ensureActive()

                val imagePathCloudinary = getInspireRepository().getPictureForCode(
                    destinationCode = cityCode,
                    forceRealInspire = isCorporate
                )?.pictureUrl

                if (imagePathCloudinary.isNotNullOrEmpty()
                    && imagePathBFF != imagePathCloudinary
                ) {
                    withContext(Dispatchers.Main) {
                        imagePathCloudinary?.let { flow.emit(IThemeProvider.Result.Success(it)) }
                    }
                } else if (imagePathBFF.isNullOrEmpty() && imagePathCloudinary.isNullOrEmpty()) {
                    flow.emit(
                        IThemeProvider.Result.Error(Exception("No image found from Cache or API"))
                    )
                }
            } catch (e: Exception) {
                flow.emit(IThemeProvider.Result.Error(e))
            }
        }
        // Each call gets its own job; a later collector calls start again, which has no effect on
        // a job that has already started.
        return flow.onSubscription { job.start() }
    }

    override fun loadImagePath(
        cityCode: String,
        isCorporate: Boolean?,
        onImagePath: (String) -> Unit
    ): Job {
        return coroutineScope.launch {
            try {
                val imagePathBFF = getInspireRepository().getPictureForDestination(
                    destinationCode = cityCode,
                    high = isCorporate
                ).pictureUrl

                withContext(Dispatchers.Main) {
                    onImagePath(imagePathBFF)
                }

                ensureActive()

                val imagePathCloudinary = getInspireRepository().getPictureForCode(
                    destinationCode = cityCode,
                    forceRealInspire = isCorporate
                )?.pictureUrl

                if (imagePathCloudinary.isNotNullOrEmpty()
                    && imagePathBFF != imagePathCloudinary
                ) {
                    withContext(Dispatchers.Main) {
                        onImagePath(imagePathCloudinary)
                    }
                }
            } catch (e: Exception) {
                // Failures while loading the image are ignored
            }
        }
    }
}
