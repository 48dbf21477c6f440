/*
 * Runs the sign-in flow. It picks one of three browser surfaces from feature flags, builds an
 * authorization URL carrying a fresh random state, and exchanges the returned code for an access
 * token. launchLogin records the entry point, chooses webViewType and calls buildAuthorizationUrl,
 * which saves the enrollment flag and the pending state. onAuthResult checks the redirect against
 * that state before handing the code to performLogin. performLogin reads the saved enrollment flag
 * to pick analytics events, then publishes the token or the error through tokenResult while
 * waitingLiveData is toggled around the exchange.
 */
package com.tornetec.android.totoro.logon.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.browser.auth.AuthTabIntent
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType
import com.garneren.mobile.android.common.util.extension.toSingleEvent
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.LoginEntryPoint
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.cid.entity.AccessToken
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.ProfileAccountMenuEventTracking
import com.tornetec.android.totoro.logon.activity.LogonActivity
import com.tornetec.android.totoro.logon.analytics.LogonEventTracking
import com.tornetec.android.totoro.logon.analytics.LogonGTMEventTracking
import com.tornetec.android.totoro.logon.analytics.enums.LogonEventWebViewType
import com.tornetec.android.totoro.logon.model.AccountHubModel
import com.tornetec.android.totoro.util.livedata.WaitingLiveData
import com.tornetec.android.totoro.util.metrics.FirebaseUserPropertiesTracking
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.security.SecureRandom
import java.util.Locale

class LogonViewModel(
    private val stringProvider: StringProvider,
    private val applicationConfigRepository: IApplicationConfigRepository,
    private val sessionRepository: ISessionRepository,
    private val brokerRepository: IBrokerRepository,
    private val featureRepository: IFeatureRepository,
    private val preferenceRepository: IPreferenceRepository,
    private val optimizelyRepository: IOptimizelyRepository,
    private val firebaseUserPropertiesTracking: FirebaseUserPropertiesTracking,
    private val profileAccountMenuEventTracking: ProfileAccountMenuEventTracking,
    private val logonEventTracking: LogonEventTracking,
    private val logonGTMEventTracking: LogonGTMEventTracking,
    val waitingLiveData: WaitingLiveData
) : ViewModel() {

    /**
     * Only performLogin writes this; observers read it through tokenResult, which is wrapped by
     * toSingleEvent.
     */
    private val mutableTokenResult = MutableLiveData<Result<AccessToken>>()
    val tokenResult: LiveData<Result<AccessToken>> = mutableTokenResult.toSingleEvent()

    /**
     * Seeded with the passport drawable and three benefit strings; no method in this class changes
     * it afterwards.
     */
    val accountHubState: MutableStateFlow<AccountHubModel> = MutableStateFlow(createInitialAccountHub())

    /**
     * Stays ANDROID_WEBVIEW until launchLogin runs, so tracking calls made before any launch
     * report that surface.
     */
    private var webViewType: LogonEventWebViewType = LogonEventWebViewType.ANDROID_WEBVIEW

    /**
     * Keyed by authorization code. Entries are never removed, so a code that has been launched
     * once is never exchanged again for the life of this ViewModel.
     */
    private val loginJobs = hashMapOf<String, Job>()

    /**
     * Set by each buildAuthorizationUrl call, which overwrites the previous value, so only the
     * newest attempt's redirect can match. onAuthResult clears it once a redirect is accepted.
     */
    private var pendingAuthorizationState: String? = null

    /**
     * The TYPE property is "enrollment" when the flag is true and "login" otherwise.
     */
    private fun sendLoginTypeEvent(isEnrollmentScreen: Boolean) {
        optimizelyRepository.trackEvent(
            OptimizelyEventType.TRIPLIST_ADD_LOGIN_DISPLAY_LOGIN_OR_ENROLLMENT_CLICK,
            mapOf(
                OptimizelyEventProperty.TYPE to if (isEnrollmentScreen)
                    "enrollment" else "login"
            )
        )
    }

    private fun sendEnrollmentSuccessEvent() {
        optimizelyRepository.trackEvent(
            OptimizelyEventType.ENROLLMENT_SUCCESS,
            mutableMapOf()
        )
    }

    private fun sendLoginStatusEvent(isSuccess: Boolean) {
        optimizelyRepository.trackEvent(
            OptimizelyEventType.LOGIN_STATUS,
            mapOf(
                OptimizelyEventProperty.STATUS to
                        if (isSuccess) "login_success"
                        else "login_failure"
            )
        )
    }

    /**
     * Paired with hideWaiting in performLogin's try/finally, so every begin is matched by an end.
     */
    private fun showWaiting() {
        waitingLiveData.beginWaiting()
    }

    private fun hideWaiting() {
        waitingLiveData.endWaiting()
    }

    private fun createInitialAccountHub() = AccountHubModel(
        R.drawable.ic_passport,
        createBenefitList()
    )

    private fun createBenefitList() = listOf(
        AccountHubModel.AccountHubModelBenefitListItem(R.string.profile_onboarding_benefit_1),
        AccountHubModel.AccountHubModelBenefitListItem(R.string.profile_onboarding_benefit_2),
        AccountHubModel.AccountHubModelBenefitListItem(R.string.profile_onboarding_benefit_3)
    )

    /**
     * Values are joined verbatim into the query string in a fixed order. The action pair goes last
     * and only when action is non-null: "enrol:fb" appends "&action=enrol:fb", while null appends
     * nothing.
     */
    private fun buildAuthorizeUrl(
        authorizeUri: Uri,
        clientId: String,
        scope: String,
        responseType: String,
        action: String?,
        brand: String,
        minLoa: String,
        viewFlag: String,
        locale: String,
        pss: String,
        state: String,
        redirectUri: Uri
    ): String {
        val action = action?.let { "&action=$it" } ?: ""
        return "$authorizeUri?" +
                "scope=$scope" +
                "&response_type=$responseType" +
                "&client_id=$clientId" +
                "&state=$state" +
                "&brand=$brand" +
                "&locale=$locale" +
                "&pss=$pss" +
                "&min_loa=$minLoa" +
                "&viewFlag=$viewFlag" +
                "&redirect_uri=$redirectUri" +
                action
    }

    /**
     * Sends both the Optimizely status event and the logon event, tagged with the surface chosen
     * by the latest launch.
     */
    fun trackLoginSuccess() {
        sendLoginStatusEvent(true)
        logonEventTracking.trackLoginSuccess(webViewType)
    }

    fun trackWebViewOpened() {
        logonEventTracking.trackLoginStart(webViewType)
    }

    fun trackWebViewCancelled() {
        logonEventTracking.trackLoginClose(webViewType)
    }

    fun trackLoginFailure() {
        sendLoginStatusEvent(false)
        logonEventTracking.trackLoginFailure(webViewType)
    }

    /**
     * Reports the "login" type, the same event family that trackEnrollmentClick reports as
     * "enrollment".
     */
    fun trackLoginDismiss() {
        sendLoginTypeEvent(false)
        logonEventTracking.trackProfileLoginEntry()
    }

    fun trackEnrollmentClick() {
        sendLoginTypeEvent(true)
        profileAccountMenuEventTracking.trackCreateAccountClick()
    }

    fun launchLogin(
        context: Context,
        authLauncher: ActivityResultLauncher<Intent>,
        isEnrollment: Boolean,
        entryPoint: LoginEntryPoint
    ) {

        sessionRepository.setEntryPoint(entryPoint)

        // Auth Tab wins when both flags are on. This must be set before trackWebViewOpened so the
        // start event names the surface actually used.
        webViewType = when {
            featureRepository.isAuthTabLoginEnabled -> LogonEventWebViewType.AUTH_TAB
            featureRepository.isCustomTabLoginEnabled -> LogonEventWebViewType.CHROME_CUSTOM_TAB
            else -> LogonEventWebViewType.ANDROID_WEBVIEW
        }

        // Tracking
        trackWebViewOpened()

        // Built on every path, so the enrollment flag and state are stored even when the
        // LogonActivity fallback is taken, although that path does not receive this URL.
        val accountIntent = Uri.parse(buildAuthorizationUrl(isEnrollment = isEnrollment))

        // The redirect scheme passed here is the same resource that onAuthResult compares against
        // the returned URI's scheme.
        if (featureRepository.isAuthTabLoginEnabled) {
            val customTabsIntent = AuthTabIntent.Builder().build()
            customTabsIntent.launch(
                authLauncher,
                accountIntent,
                stringProvider.getString(R.string.login_redirect_scheme)
            )
            return
        }

        // Opens through context with no result launcher, so this path never reaches onAuthResult
        // from this class.
        if (featureRepository.isCustomTabLoginEnabled) {
            val customTabsIntent = CustomTabsIntent.Builder()
                .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                .setShowTitle(true)
                .build()
            customTabsIntent.launchUrl(context, accountIntent)
            return
        }

        // Fallback path: only isEnrollment and entryPoint are forwarded to LogonActivity.
        context.startActivity(LogonActivity.newIntent(context, isEnrollment, entryPoint))
    }

    /**
     * Duplicate calls with the same code are ignored because the job map already holds that code.
     * A different code starts a separate exchange.
     */
    fun performLogin(authorizationCode: String) {

        // an authorization code is exchanged only once
        if (loginJobs[authorizationCode] == null) {
            loginJobs[authorizationCode] = viewModelScope.launch {
                showWaiting()
                try {
                    // Reads the flag saved by buildAuthorizationUrl; it defaults to false when
                    // nothing was saved.
                    val isEnrollment = preferenceRepository.getBoolean(IS_ENROLLMENT, false)
                    if (isEnrollment) {
                        sendEnrollmentSuccessEvent()
                        firebaseUserPropertiesTracking.trackEvent("af_complete_registration")
                        preferenceRepository.removePreference(IS_ENROLLMENT)
                    } else {
                        // These success events are sent before performLogon runs. If that call
                        // throws, the catch block adds the failure events as well.
                        trackLoginSuccess()
                        firebaseUserPropertiesTracking.trackEvent("af_login")
                    }
                    val token = sessionRepository.performLogon(authorizationCode)
                    mutableTokenResult.setValue(Result.success(token))
                } catch (ex: Exception) {
                    trackLoginFailure()
                    // The flag is cleared on failure too, so a later attempt relies on the value
                    // saved by its own URL build.
                    preferenceRepository.removePreference(IS_ENROLLMENT)
                    mutableTokenResult.setValue(Result.failure(ex))
                } finally {
                    // Runs on success, failure and cancellation, keeping the waiting count
                    // balanced.
                    hideWaiting()
                }
            }
        }
    }

    fun trackProfileMenuDisplay() {
        profileAccountMenuEventTracking.trackDashboardContactClick()
    }

    fun trackProfileMenuAction() {
        profileAccountMenuEventTracking.trackDashboardOptionsClick()
    }

    fun trackGtmEvent() {
        logonGTMEventTracking.trackProfileLandingPage()
    }

    /**
     * Has side effects: it persists isEnrollment under IS_ENROLLMENT and replaces
     * pendingAuthorizationState, so calling it again invalidates any earlier redirect.
     */
    fun buildAuthorizationUrl(isEnrollment: Boolean): String {
        preferenceRepository.savePreference(PreferencesType.PrefBoolean(isEnrollment), IS_ENROLLMENT)
        val authorizeUri = Uri.parse("${applicationConfigRepository.buildNumber}/${applicationConfigRepository.language}/cid/authorize")
        val clientId = applicationConfigRepository.brandName
        // Encodes LENGTH (32) random bytes as URL-safe Base64 without line breaks and with padding
        // kept. 32 bytes make eleven 3-byte groups, which gives 44 characters ending in a single
        // "=".
        val state = ByteArray(LENGTH).apply {
            SecureRandom().nextBytes(this)
        }.let { Base64.encodeToString(it, Base64.NO_WRAP or Base64.URL_SAFE) }
        pendingAuthorizationState = state
        // The locale argument is country then language; for example, a device set to English in
        // the United States gives "US/en".
        return buildAuthorizeUrl(
            authorizeUri,
            clientId,
            CID_PROD_AFKL_SCOPE,
            CID_RESPONSE_TYPE,
            CID_PROD_FB_ACTION.takeIf { isEnrollment },
            stringProvider.getString(R.string.login_brand),
            CID_MIN_LOA,
            CID_VIEW_FLAG,
            "${Locale.getDefault().country}/${Locale.getDefault().language}",
            CID_PSS,
            state,
            Uri.parse(stringProvider.getString(R.string.login_redirect_url))
        )
    }

    /**
     * A redirect is accepted only if scheme, host, path prefix and state all match. Anything else
     * is dropped silently and the pending state is left in place.
     */
    fun onAuthResult(result: ActivityResult) {
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                val redirectUri = result.data?.data
                val expectedState = pendingAuthorizationState
                if (redirectUri != null &&
                    redirectUri.scheme == stringProvider.getString(R.string.login_redirect_scheme) &&
                    redirectUri.host == stringProvider.getString(R.string.login_redirect_host) &&
                    redirectUri.path?.startsWith(stringProvider.getString(R.string.login_redirect_path)) == true &&
                    expectedState != null &&
                    redirectUri.getQueryParameter("state") == expectedState
                ) {
                    // Cleared before the login starts, so the same redirect cannot be accepted a
                    // second time.
                    pendingAuthorizationState = null
                    // A matching redirect without a code parameter still consumes the state but
                    // starts no login.
                    redirectUri.getQueryParameter("code")?.let { performLogin(it) }
                }
            }
            else -> logonEventTracking.trackLoginClose(webViewType)
        }
    }

    companion object {
        private const val IS_ENROLLMENT = "IS_ENROLLMENT"
        /**
         * Byte count of the random state before Base64 encoding.
         */
        private const val LENGTH = 32
        private const val CID_VIEW_FLAG = "111100"
        private const val CID_RESPONSE_TYPE = "code"
        private const val CID_MIN_LOA = "4"
        private const val CID_PSS = "dc"
        private const val CID_PROD_FB_ACTION = "enrol:fb"
        private const val CID_PROD_AFKL_SCOPE = "login:afkl"
    }

}
