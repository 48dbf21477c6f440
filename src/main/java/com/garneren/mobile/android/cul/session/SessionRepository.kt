/*
 * Keeps the signed-in customer's session and profile, and publishes them through two state flows
 * that other code observes. On construction it blocks to build a session and user from the stored
 * access token and cached reads. Logon, refresh and logout each compute a new SessionAPI and User
 * and commit them through setActiveSession under a mutex, which also clears caches tied to the
 * previous customer. An atomic flag stops a token refresh from committing while a logon or another
 * refresh is running. Profile and Flying Blue dashboard data are fetched side by side and merged
 * into a mutable User before it is emitted.
 */
package com.garneren.mobile.android.cul.session

import android.webkit.CookieManager
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.exception.NetworkException
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.MutableDateFormat
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.flyingblue.IFlyingBlueRepository
import com.garneren.mobile.android.cul.session.model.LoginEntryPoint
import com.garneren.mobile.android.cul.session.model.SessionAPI
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.travelapi.cid.AuthenticationException
import com.garneren.mobile.android.travelapi.cid.entity.AccessToken
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PersonalInformation
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.login.LoginComponent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SessionRepository(
    private val flyingBlueRepository: IFlyingBlueRepository,
    private val logonComponent: LoginComponent,
    private val customerComponent: CustomerComponent,
    private val featureRepository: IFeatureRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ISessionRepository {
    /**
     * Set once in init before any other method can run; setActiveSession and the cross-session
     * check both read it as the previous session.
     */
    private lateinit var session: SessionAPI
    private val mutex = Mutex()
    /**
     * Set by performLogon without checking its value, but claimed with getAndSet in
     * performRefresh(accessToken), so a refresh that starts during a logon returns early.
     */
    private val loginInProgress = AtomicBoolean(false)
    override val sessionState = MutableStateFlow<SessionAPI?>(null)
    override val userState = MutableStateFlow(User())
    private val entryPointFlow = MutableStateFlow(LoginEntryPoint.MAIN)

    init {
        Log.logInfo(this, "[UBC] RUN APP => LOAD USER")
        // Blocks the constructing thread until the cached user is built, so userState already
        // holds that user and session is initialised before the constructor returns.
        runBlocking(ioDispatcher) {
            session = toSessionAPI(logonComponent.accessToken)
            userState.emit(mapToUser(session))
        }
        Log.logInfo(this, "[UBC] RUN APP => FINISH USER")
    }

    override fun setEntryPoint(entry: LoginEntryPoint) {
        entryPointFlow.value = entry
    }

    override val loginEntryPoint: LoginEntryPoint
        get() = entryPointFlow.value

    override suspend fun performLogon(authorizationCode: String): AccessToken =
        withContext(ioDispatcher) {
            // This flag is released in the finally block on both success and failure.
            loginInProgress.set(true)
            try {
                Log.logInfo(this@SessionRepository, "[UBC] LOGON START")
                val accessToken =
                    logonComponent.logon(travelApiToken = authorizationCode)
                val session = SessionAPI(
                    accessToken.gin,
                    accessToken.eGin,
                    accessToken.customerId,
                    accessToken.memberships
                )
                val user = mapToUser(session)
                // Profile and dashboard failures are absorbed inside refresh, so the logon only
                // fails here if the token call itself or setActiveSession throws.
                refresh(user)
                Log.logInfo(this@SessionRepository, "[UBC] LOGON DONE")
                setActiveSession(session, user)
                accessToken
            } catch (exception: Exception) {
                Log.logInfo(this@SessionRepository, "[UBC] LOGON EXCEPTION")
                Log.logException(this@SessionRepository, exception)
                FirebaseCrashlytics.getInstance().recordException(exception)
                FirebaseCrashlytics.getInstance().recordException(RuntimeException("performLogon failed"))
                // Runs before the rethrow, so any failed logon leaves the repository with an empty
                // session and a blank user.
                performLogout()

                // Maps I/O failures to NetworkException, checking the exception and then one level
                // of cause; anything else is rethrown unchanged.
                throw when (exception) {
                    is IOException -> NetworkException(exception)
                    else -> when (exception.cause) {
                        is IOException -> NetworkException(exception.cause)
                        else -> exception
                    }
                }
            } finally {
                loginInProgress.set(false)
            }
        }

    override suspend fun performRefresh() {
        withContext(ioDispatcher) {
            try {
                val accessToken = logonComponent.accessToken
                // A full re-sync through performRefresh(newToken) only runs when the stored token
                // was empty or the refresh returned an equal token; when a different token comes
                // back, nothing more happens here.
                val newToken = logonComponent.refreshAccessToken(force = false)
                if (accessToken.accessToken.isEmpty() || accessToken == newToken) {
                    performRefresh(newToken)
                }
            } catch (exception: Exception) {
                throw when (exception) {
                    is IOException -> NetworkException(exception)
                    else -> when (exception.cause) {
                        is IOException -> NetworkException(exception.cause)
                        else -> exception
                    }
                }
            }
        }
    }

    override val user: User
        get() = userState.value

    override suspend fun performRefresh(accessToken: AccessToken) = withContext(ioDispatcher){
        // Another logon or refresh is already running
        if (loginInProgress.getAndSet(true)) return@withContext accessToken
        try {
            Log.logInfo(this, "[USER INFO] REFRESH START")
            val session = SessionAPI(
                accessToken.gin,
                accessToken.eGin,
                accessToken.customerId,
                accessToken.memberships
            )
            val user = mapToUser(session)
            // Starts as true, so errors that are neither of the two typed exceptions leave the
            // token treated as valid.
            var isTokenValid = true
            try {
                refresh(user)
            } catch (authenticationException: AuthenticationException) {
                Log.logInfo(this, "[USER INFO] ERROR AuthenticationException")
                isTokenValid = false
            } catch (travelException: TravelApiException) {
                Log.logInfo(this, "[USER INFO] ERROR TravelApiException")
                // TravelApiException types 1 and 2 mark the token invalid; every other type keeps
                // it valid.
                isTokenValid = travelException.type != 1 &&
                        travelException.type != 2
            } catch (ignored: Exception) {
            }
            Log.logInfo(this, "[USER INFO] REFRESH DONE")

            if (featureRepository.isCrossSessionEnabled) {
                // Compares the cached session with the refreshed token
                val sameGin = (this@SessionRepository.session.gin ?: "") == (accessToken.gin ?: "")
                // Example: no session published yet and the refreshed gin is "B" while the cached
                // one is "A": the user is logged out. With a published session and a mismatch or
                // an invalid token, neither branch runs and the current session is kept unchanged.
                if (sessionState.value == null && (!isTokenValid || !sameGin)) {
                    FirebaseCrashlytics.getInstance().recordException(RuntimeException("CrossSession occurs, perform logout"))
                    performLogout()
                } else if (isTokenValid && sameGin) {
                    setActiveSession(session, user)
                }
            } else {
                setActiveSession(session, user)
            }

            return@withContext accessToken
        } finally {
            loginInProgress.set(false)
        }
    }

    override val sessionId: String
        get() = (userState.value.firstName.orEmpty() + " " + userState.value.lastName.orEmpty())
            .trim()

    override suspend fun performLogout() {
        withContext(ioDispatcher) {
            try {
                try {
                    // Cookie removal errors are swallowed so that they never stop the logout call
                    // below.
                    CookieManager.getInstance()
                        .removeAllCookies(null)
                } catch (ignored: Exception) {
                }
                logonComponent.logout()
            } catch (exception: Exception) {
                Log.logException(this@SessionRepository, exception)
            } finally {
                // Always runs, even when logout throws, and the exception is only logged and not
                // rethrown, so callers cannot tell whether the remote logout worked.
                setActiveSession(SessionAPI(), User())
            }
        }
    }

    suspend fun refreshUserData(forceRefresh: Boolean?) {
        mutex.withLock {
            // The copy is what refresh mutates, so the instance currently held by userState is not
            // changed in place before the new value is emitted.
            val user = this.user.copy()
            val newUser = refresh(user = user, forceRefresh = forceRefresh)
            userState.emit(newUser)
        }
    }

    /**
     * Mutates the given user in place and returns that same instance. forceRefresh is passed
     * through unchanged to both fetches.
     */
    private suspend fun refresh(user: User, forceRefresh: Boolean? = true) = withContext(ioDispatcher) {
        // With no gin, no network call is made and the user comes back as it was given.
        if (user.isGinEmpty())
            return@withContext user
        Log.logInfo(this@SessionRepository, "[UBC] UPDATE USER [refresh]")

        val customerJob = if (isActive) {
            // Each call catches its own exception and yields null, so await below gets null rather
            // than an exception when a fetch fails.
            async(SupervisorJob()) {
                try {
                    customerComponent.getCurrentPersonalInformation(forceRefresh)
                } catch (ignored: Exception) {
                    null
                }
            }
        } else null
        // The dashboard is only requested when the scope is active, the user has a Flying Blue
        // membership and the gin is non-empty; otherwise the job is null and the dashboard stays
        // null.
        val flyingBlueJob = user.gin?.takeIf { isActive && user.hasFbMembership() && it.isNotNullOrEmpty() }
            ?.let { gin ->
                async(SupervisorJob()) {
                    try {
                        flyingBlueRepository.getDashboard(gin, forceRefresh)
                    } catch (ignored: Exception) {
                        null
                    }
                }
            }

        try {
            applyPersonalInformation(user, customerJob?.await())
        } catch (e: Exception) {
            if(e !is NetworkException)
            {
                FirebaseCrashlytics.getInstance().recordException(e)
                FirebaseCrashlytics.getInstance().recordException(RuntimeException("Profile call fail during login/refresh"))
            }
        }

        var dashboard: Dashboard? = null
        try{
            dashboard = flyingBlueJob?.await()
            // Only an empty memberships list is filled: "MYA" when no dashboard came back, "FB"
            // when one did.
            if(user.memberships.isEmpty())
            {
                user.memberships = listOf(if(dashboard==null) "MYA" else "FB")
            }
            // Applied after personal information, so a non-null dashboard's cin replaces whatever
            // identifier applyPersonalInformation chose.
            applyDashboard(user, dashboard)
        } catch(e:Exception){
            if(e !is NetworkException)
            {
                FirebaseCrashlytics.getInstance().recordException(e)
                FirebaseCrashlytics.getInstance().recordException(RuntimeException("FB dashboard call fail during login/refresh"))
            }
        }

        user
    }

    /**
     * Holds the same mutex as refreshUserData, so a user refresh and a session change cannot emit
     * into userState at the same time.
     */
    private suspend fun setActiveSession(session: SessionAPI, user: User) = mutex.withLock {
        val previousSession = this.session
        Log.logInfo(
            this,
            "[UBC] SESSION Customer ID => Cache : ${previousSession.customerId} / New : ${session.customerId}"
        )
        val customerId = previousSession.customerId
        // Example: moving from customer "C1" to SessionAPI() on logout clears the cache for "C1".
        // Moving from an empty customerId clears nothing.
        if (!customerId.isNullOrEmpty() && customerId != session.customerId) {
            customerComponent.clearCache(customerId)
        }
        val gin = previousSession.gin
        if (!gin.isNullOrEmpty() && gin != session.gin) {
            flyingBlueRepository.removeCard(gin)
        }
        this.session = session

        Log.logInfo(this, "[UBC] POST USER & SESSION")
        userState.emit(user)

        // Equal sessions are not published again, except when sessionState is still null, so the
        // first commit always emits a session.
        if (previousSession != session || sessionState.value == null) {
            sessionState.value = session
        }
    }

    private fun applyDashboard(user: User, dashboard: Dashboard?) {
        // A null dashboard leaves the user untouched; a non-null one sets identifier even when it
        // was already filled.
        if (dashboard != null) {
            user.identifier = dashboard.cin
            user.tierLevelCode = dashboard.tierLevel?.code
            user.isHippocampe = dashboard.eligible
        }
    }

    private fun applyPersonalInformation(user: User, personalInformation: PersonalInformation?) {
        if (personalInformation != null) {
            user.firstName = personalInformation.firstName
            user.lastName = personalInformation.lastName
            user.civilityCode = personalInformation.titleCode
            user.civilityLabel = personalInformation.titleName
            user.birthDate =
                personalInformation.dateOfBirth?.let { MutableDateFormat("yyyy-MM-dd").parse(it)?.time }
            user.homeCountry = personalInformation.privateAddress?.countryName
            user.homeCountryCode = personalInformation.privateAddress?.countryCode

            // The profile's Flying Blue identifier is only a fallback for an identifier that is
            // not already set.
            if (user.identifier.isNullOrEmpty()) {
                user.identifier = personalInformation.fbIdentifier
            }
            // For a member with the MYA membership the gin replaces any identifier chosen above.
            if (user.hasMyaMembership())
                user.identifier = user.gin
        }
    }

    private fun toSessionAPI(accessToken: AccessToken): SessionAPI = accessToken.run {
        // Both gin and customerId must be present; a token with a gin but no customerId becomes an
        // empty session, and mapToUser then returns a blank User.
        if (gin.isNotNullOrEmpty() && customerId.isNotNullOrEmpty())
            SessionAPI(gin, eGin, customerId, memberships)
        else
            SessionAPI()
    }

    private suspend fun mapToUser(session: SessionAPI): User {
        Log.logInfo(session, "[UBC] UPDATE USER [cache]")
        // Without a gin no cached reads are attempted and a blank User is returned.
        val gin = session.gin.takeIf { it.isNotNullOrEmpty() } ?: return User()

        val user = User(
            gin = gin,
            eGin = session.eGin,
            memberships = session.memberships
        )
        // Reads use forceRefresh = false and the token the refresh saves under. Each failure is
        // only logged, so the user keeps whatever fields were filled.
        try {
            // The profile is only read when the session has a customerId; the dashboard below is
            // read for any non-empty gin, with no membership check.
            session.customerId?.also {
                applyPersonalInformation(
                    user,
                    customerComponent.getCurrentPersonalInformation(false)
                )
            }
        } catch (e: Exception) {
            Log.logException(this, e)
        }
        try {
            applyDashboard(
                user,
                flyingBlueRepository.getDashboard(gin, false)
            )
        } catch (e: Exception) {
            Log.logException(this, e)
        }
        return user
    }
}
