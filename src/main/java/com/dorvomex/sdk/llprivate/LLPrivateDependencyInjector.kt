/*
 * Holds the implementations that private SDK code looks up, in one shared, replaceable instance.
 * Each collaborator field starts with a default implementation and can be reassigned, so tests or
 * setup code can swap in alternatives before the code that reads them runs. The listener and flag
 * fields start empty or false and are filled in by whoever configures the SDK.
 */
package com.dorvomex.sdk.llprivate

import androidx.annotation.VisibleForTesting
import com.dorvomex.sdk.llprivate.analyticsevents.AnalyticsEventHubsConfigProvider
import com.dorvomex.sdk.llprivate.analyticsevents.AnalyticsEventHubsConfigProviderImpl
import com.dorvomex.sdk.llprivate.analyticsevents.AnalyticsEventSender
import com.dorvomex.sdk.llprivate.analyticsevents.AnalyticsEventSenderImpl
import com.dorvomex.sdk.llprivate.dynamicpois.DynamicPOIsDownloader
import com.dorvomex.sdk.llprivate.dynamicpois.DynamicPOIsDownloaderImpl
import com.dorvomex.sdk.llpublic.LLOnProgressListener
import com.dorvomex.sdk.llpublic.OnAnalyticsEventListener

internal class LLPrivateDependencyInjector {
    companion object {
        /**
         * Declared as var, so a fresh injector can replace the shared instance; callers that read
         * fields afterwards see the new instance's values.
         */
        var singleton = LLPrivateDependencyInjector()
    }
    /**
     * Null until set; readers must handle having no progress listener.
     */
    var onBackgroundDownloadingProgressListener: LLOnProgressListener? = null
    var onAsyncEventListener: LLOnAsyncEventListener? = null
    /**
     * Starts false; nothing here sets it, so it stays false unless another caller assigns it.
     */
    var mapBasedConfig:Boolean = false
    var analyticsEventHubsConfigProvider : AnalyticsEventHubsConfigProvider = AnalyticsEventHubsConfigProviderImpl()
    var analyticsEventSender : AnalyticsEventSender= AnalyticsEventSenderImpl()
    var installIDGenerator : InstallIDGenerator = InstallIDGeneratorImpl()
    var initialLLStateCreator : InitialStateCreator = InitialStateCreatorImpl()
    var venueListRetriever : VenueListRetriever = VenueListCachingRetriever()
    var keyListDownloader : KeyListDownloader = KeyListDownloaderImpl()
    var assetKeyDownloader : AssetKeyDownloader = AssetKeyDownloaderImpl()
    var spriteSheetFileDownloader : SpriteSheetFileDownloader = SpriteSheetFileDownloaderImpl()
    var navPathCalculator: NavPathCalculator = LLNavPathCalculatorImpl()
    var onAnalyticsEventListener : OnAnalyticsEventListener = OnAnalyticsEventDispatcher()
    var dynamicPOIsDownloader : DynamicPOIsDownloader = DynamicPOIsDownloaderImpl()
    /**
     * Left null by default, so production lookups get no validator unless a test assigns one.
     */
    @VisibleForTesting
    var llStateValidator : LLStateValidator? = null
    @VisibleForTesting
    var mapboxStateValidator : LLMapboxStateValidator? = null
}
