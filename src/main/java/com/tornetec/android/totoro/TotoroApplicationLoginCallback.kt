/*
 * Reacts to login callbacks: a non-empty access token starts a background session refresh, while
 * an authentication failure of type 1 or 3 with a non-empty token is tracked and starts a
 * background logout. Messages and errors go to Crashlytics. Both session calls run in the class's
 * own IO scope, against a session repository fetched from Koin only on first use.
 */
package com.tornetec.android.totoro

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.travelapi.cid.AuthenticationException
import com.garneren.mobile.android.travelapi.cid.entity.AccessToken
import com.garneren.mobile.android.travelapi.login.ILoginFeatureCallback
import com.tornetec.android.totoro.logon.analytics.LogonEventTracking
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

class TotoroApplicationLoginCallback(
    application: TotoroApplication,
    private val tracking: LogonEventTracking
) : ILoginFeatureCallback {

    /**
     * Lazy, so the Koin lookup waits until the first refresh or logout coroutine needs it.
     */
    @OptIn(KoinInternalApi::class)
    private val sessionRepository: ISessionRepository by lazy {
        application.getKoinScope().get<ISessionRepository>(ISessionRepository::class, null, null)
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later refresh and logout
     * launches still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Refreshed tokens are ignored here.
     */
    override fun onTokenRefreshed(token: AccessToken) {}

    override fun onMessage(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
    }

    override fun onAccessToken(token: AccessToken) {
        // Null or empty tokens start no refresh.
        if ( token.accessToken.isNotNullOrEmpty()  ) {
            scope.launch {
                // Refresh failures are swallowed without any log.
                try {
                    sessionRepository.performRefresh(token)
                } catch (exception: Exception) {
                    // Nothing to do here
                }
            }
        }
    }

    /**
     * A bare authentication exception does nothing; only onAuthenticationFailure can log the user
     * out.
     */
    override fun onAuthenticationException(exception: AuthenticationException) {}

    override fun onAuthenticationFailure(
        exception: AuthenticationException,
        invalidToken: AccessToken
    ) {
        if ( invalidToken.accessToken.isNotNullOrEmpty() ) {
            // Other exception types, or an empty token, leave the session untouched and record
            // nothing.
            if (listOf(1, 3).contains(exception.exceptionType)
            ) {
                // track the Logout event
                tracking.trackLogout()
                scope.launch {
                    try {
                        // The logout event is tracked before this runs, even if the logout then
                        // fails.
                        sessionRepository.performLogout()
                    } catch (exception: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(exception)
                    }
                }
            }
        }
    }

    /**
     * Errors are recorded, not rethrown.
     */
    override fun onError(exception: Exception) {
        FirebaseCrashlytics.getInstance().recordException(exception)
    }
}
