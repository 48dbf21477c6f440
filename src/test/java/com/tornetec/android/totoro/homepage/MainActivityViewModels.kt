/*
 * Builds a MainActivityViewModel for unit tests without dependency injection. Each collaborator a
 * test does not supply is a java.lang.reflect.Proxy made by idle. Every call to such a proxy first
 * goes to the test's answer function. If that function returns Unit, idle falls back to a default
 * picked by method name and return type. mainActivityViewModel passes every constructor argument
 * by position and lets a test swap in real reservations, alarms and a navigator. It also sends
 * main, default and io work onto one dispatcher.
 */
package com.tornetec.android.totoro.homepage

import android.app.Application
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.alarm.IAlarmRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.performance.FirebasePerformanceTracking
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.session.model.User
import com.tornetec.android.totoro.gdpr.source.GDPRPrivacySettingsPreferenceHelper
import com.tornetec.android.totoro.homepage.analytics.NavigationMenuEventTracking
import com.tornetec.android.totoro.homepage.analytics.usecase.NavigationMenuEventParamUseCase
import com.tornetec.android.totoro.homepage.composable.AppNavigator
import com.tornetec.android.totoro.homepage.helpers.InstallReferrerPreferenceHelper
import com.tornetec.android.totoro.homepage.viewmodel.MainActivityViewModel
import com.tornetec.android.totoro.inbox.InboxNotificationEventTracking
import com.tornetec.android.totoro.util.extensions.InAppReviewViewExtension
import com.tornetec.android.totoro.util.helpers.InAppReviewPreferenceHelper
import com.tornetec.android.totoro.util.livedata.WaitingLiveData
import com.tornetec.android.totoro.util.metrics.FirebaseUserPropertiesTracking
import com.tornetec.android.totoro.whatsnew.provider.WhatsNewDataProvider
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A collaborator of MainActivityViewModel the jobs under test don't reach: it answers what [answer] gives for a call
 * (name and arguments); where that is Unit, a signed-out user's state for getUserState, itself by identity for
 * hashCode/equals, else an empty value (a state flow of null, false, 0, "" or null).
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> idle(crossinline answer: (String, Array<out Any?>?) -> Any? = { _, _ -> Unit }): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
        val answered = answer(method.name, args)
        // Unit from answer means "no answer", so any other result wins, null included. A test that
        // wants a method to return Unit cannot say so through answer; it still gets the default
        // below.
        when {
            answered != Unit -> answered
            // getUserState is checked before the return-type rule, so it gets a flow holding a
            // default User() instead of a flow of null.
            method.name == "getUserState" -> MutableStateFlow(User())
            method.name == "toString" -> T::class.java.simpleName
            // hashCode and equals are based on identity, so each proxy equals only itself and has
            // a fixed hash. That keeps proxies usable as keys or in sets.
            method.name == "hashCode" -> System.identityHashCode(proxy)
            method.name == "equals" -> proxy === args?.firstOrNull()
            // isAssignableFrom matches StateFlow and its subtypes. Each call returns a new flow
            // holding null, so two calls never share a state.
            StateFlow::class.java.isAssignableFrom(method.returnType) -> MutableStateFlow<Any?>(null)
            // Only primitive returns are matched here, such as a Kotlin non-null Boolean. A
            // nullable Boolean? is boxed, misses these rules and gets null.
            method.returnType == Boolean::class.javaPrimitiveType -> false
            method.returnType == Long::class.javaPrimitiveType -> 0L
            method.returnType == Int::class.javaPrimitiveType -> 0
            method.returnType == String::class.java -> ""
            else -> null
        }
    } as T

/** MainActivityViewModel on [dispatcher], its collaborators [idle] ones answering [answer] but the [reservations], [alarms] and [navigator] given. */
fun mainActivityViewModel(
    app: Application,
    dispatcher: CoroutineDispatcher,
    reservations: IReservationRepository? = null,
    alarms: IAlarmRepository? = null,
    navigator: AppNavigator = AppNavigator(),
    answer: (String, Array<out Any?>?) -> Any? = { _, _ -> Unit },
): MainActivityViewModel {
    // One proxy is shared by the user-property, performance, inbox and navigation-menu trackers,
    // so the answer function sees all of their event calls.
    val firebase = idle<IFirebaseRepository>(answer)
    // The arguments are positional and must follow the constructor's order. The reservations and
    // alarms slots take the given repositories when they are non-null, and an idle proxy
    // otherwise.
    return MainActivityViewModel(
        idle(answer), reservations ?: idle(answer), idle(answer), idle(answer), alarms ?: idle(answer), idle(answer),
        WhatsNewDataProvider(idle(answer)), idle(answer), idle(answer),
        FirebaseUserPropertiesTracking(firebase, idle(answer), idle(answer)), FirebasePerformanceTracking(firebase),
        InboxNotificationEventTracking(firebase),
        NavigationMenuEventTracking(firebase, NavigationMenuEventParamUseCase(idle(answer)), idle(answer)),
        InAppReviewViewExtension(InAppReviewPreferenceHelper(idle(answer))), InstallReferrerPreferenceHelper(idle(answer)),
        GDPRPrivacySettingsPreferenceHelper(idle(answer)), HomepagePreferencesHelper(idle(answer)), idle(answer), idle(answer), idle(answer),
        navigator, WaitingLiveData(),
        object : DispatcherProvider {
            // All three dispatchers are the test's, so main, io and default work all run on it.
            // With an unconfined dispatcher, that work finishes before the calling test line
            // returns.
            override val mainImmediateDispatcher: CoroutineDispatcher = dispatcher
            override val defaultDispatcher: CoroutineDispatcher = dispatcher
            override val ioDispatcher: CoroutineDispatcher = dispatcher
        },
        app,
    )
}
