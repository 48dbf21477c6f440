/*
 * Responds to the system's locale-changed broadcast by comparing the app's configured locale with
 * the device default. When they differ, it applies the locale change through the application with
 * a country code, then refreshes reference data on a background coroutine. The country is the
 * saved one if the repository has one, otherwise the device's.
 */
package com.tornetec.android.totoro.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.config.model.LocaleConfig
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IUpdateReferenceDataUseCase
import com.tornetec.android.totoro.TotoroApplication
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * This receiver is responsible to update OS changes
 */
class LocaleChangeReceiver : BroadcastReceiver(), KoinComponent {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_LOCALE_CHANGED) {
            //Detect a change of locale and get its language tag
            val configurationRepository: IContextRepository = get()
            // Takes a synchronous snapshot of the flow's current value rather than collecting it.
            val localeConfiguration: LocaleConfig =
                configurationRepository.localeConfigFlow.value
            // Both sides use Locale.toString, giving forms like "en_US", so the case-insensitive
            // comparison is like for like.
            val currentLangTag = Locale.getDefault().toString()
            val appLangTag = localeConfiguration.applicationLocale.toString()

            //Is this lang tag different from the current one ?
            if (!appLangTag.equals(currentLangTag, ignoreCase = true)) {
                if (configurationRepository.hasSavedCountry()) {
                    TotoroApplication.applyLocaleChange(
                        context,
                        localeConfiguration.country.countryCode
                    )
                } else {
                    // A device locale like "fr" with no region yields an empty country, which
                    // becomes null and falls back to the configured country code.
                    val newCountry = Locale.getDefault().country.ifEmpty { null }
                        ?: localeConfiguration.country.countryCode
                    TotoroApplication.applyLocaleChange(
                        context,
                        newCountry
                    )
                }
                // This scope isn't tied to the receiver, so onReceive returns before the refresh
                // finishes.
                CoroutineScope(Dispatchers.IO).launch {
                    // When the lang changed, we'll retrieve the new reference data
                    val updateReferenceDataUseCase: IUpdateReferenceDataUseCase = get()
                    updateReferenceData(updateReferenceDataUseCase)
                }
            }
        }
    }

    /**
     * Request reference data
     */
    suspend fun updateReferenceData(updateReferenceDataUseCase: IUpdateReferenceDataUseCase) {
        // Any Exception from the use case is swallowed, ending the coroutine silently.
        try {
            updateReferenceDataUseCase()
        } catch (ignored: Exception) {
        }
    }
}
