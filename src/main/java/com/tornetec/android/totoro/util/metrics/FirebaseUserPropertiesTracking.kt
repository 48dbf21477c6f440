/*
 * Pushes analytics user properties and in-app events to the Firebase repository. trackLanguage and
 * trackCountry each set one property. trackUserProperties sends one batch built from the context
 * repository, the application config and a user that may be null. No state is kept: each call
 * reads the repositories when it runs.
 */
package com.tornetec.android.totoro.util.metrics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.utils.AnalyticsUtils
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.config.model.LocaleConfig
import com.garneren.mobile.android.cul.session.model.User
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class FirebaseUserPropertiesTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val contextRepository: IContextRepository,
    private val applicationConfigRepository: IApplicationConfigRepository
) {
    fun trackEvent(eventName: String, params: Map<String, Any> = mapOf()) {
        firebaseRepository.sendMMPInAppEvent(eventName, params)
    }

    fun trackLanguage(locale: LocaleConfig) {
        firebaseRepository.setUserProperty("z_language", locale.applicationLocale.language)
    }

    fun trackCountry(market: String) {
        firebaseRepository.setUserProperty("z_country", market)
    }

    fun trackUserProperties(user: User?) {
        // With a null user both membership checks compare null to true and fail, so the type is
        // null; a user with both memberships gets "MYA" because that branch is tested first.
        val identificationType = when {
            user?.hasMyaMembership() == true -> "MYA"
            user?.hasFbMembership() == true -> "FB"
            user?.isGinEmpty() == true -> null
            else -> null
        }

        // Null when the user or eGin is null; otherwise form URL encoding in UTF-8 turns spaces
        // into "+" and reserved characters into percent escapes.
        val encodedGin = user?.eGin?.let {
            URLEncoder.encode(it, StandardCharsets.UTF_8.toString())
        }

        // The language is read from the flow's current value, so a later locale change only shows
        // up on the next call.
        firebaseRepository.setUserProperties(
            mapOf(
                "z_country" to contextRepository.market,
                "z_language" to contextRepository.localeConfigFlow.value.applicationLocale.language,
                "z_host" to applicationConfigRepository.buildType,
                "z_env" to if (applicationConfigRepository.isStagingEnabled) "debug" else "le",
                "z_converged" to "app",
                "z_app_version" to applicationConfigRepository.version,
                "z_login" to AnalyticsUtils.getLoginFlag(user),
                "z_ffp_tier_level" to user?.tierLevelCode,
                "z_identification_type" to identificationType,
                "z_gin" to user?.eGin,
                "z_gin_encoded" to encodedGin,
                "correlation_id" to applicationConfigRepository.apiVersion,
                "z_device_id" to applicationConfigRepository.apiKey
            )
        )
    }
}
