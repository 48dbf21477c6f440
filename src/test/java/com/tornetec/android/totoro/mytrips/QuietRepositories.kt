package com.tornetec.android.totoro.mytrips

import com.garneren.mobile.android.apolloclient.model.homepage.CommercialBannerQueryData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.feature.model.FeatureData
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.User
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.lang.reflect.WildcardType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A repository of a part these jobs don't run: its flows hold an empty value (no list items,
 * zero, false, no banners) and its calls answer nothing.
 */
inline fun <reified T> quiet(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, _ ->
        when (method.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> false
            "toString" -> T::class.java.simpleName
            else -> emptyAnswer(method)
        }
    } as T

@PublishedApi
internal fun emptyAnswer(method: Method): Any? = when {
    // A StateFlow is also a SharedFlow, so it is excluded here: a plain MutableSharedFlow could
    // not be cast to StateFlow, while the MutableStateFlow below fits both.
    SharedFlow::class.java.isAssignableFrom(method.returnType) && !StateFlow::class.java.isAssignableFrom(method.returnType) ->
        MutableSharedFlow<Any?>()
    // The flow holds the empty value of its type argument. Flow<List<X>> is seen through
    // reflection as Flow<? extends List<X>>, and that wildcard's upper bound, List, gives
    // emptyList().
    Flow::class.java.isAssignableFrom(method.returnType) ->
        MutableStateFlow(emptyValue((method.genericReturnType as? ParameterizedType)?.actualTypeArguments?.firstOrNull()))
    else -> emptyValue(method.returnType)
}

private fun emptyValue(type: java.lang.reflect.Type?): Any? {
    val raw = when (type) {
        is WildcardType -> return emptyValue(type.upperBounds.firstOrNull())
        is ParameterizedType -> type.rawType as Class<*>
        is Class<*> -> type
        else -> return null
    }
    return when {
        List::class.java.isAssignableFrom(raw) -> emptyList<Any>()
        // Primitive return types need a real value, because a proxy that returns null for them
        // throws. Each boxed type has to match exactly, so a Long gets 0L, not 0.
        raw == java.lang.Boolean::class.java || raw == java.lang.Boolean.TYPE -> false
        raw == Integer::class.java || raw == Integer.TYPE -> 0
        raw == java.lang.Long::class.java || raw == java.lang.Long.TYPE -> 0L
        raw == String::class.java -> ""
        raw == CommercialBannerQueryData::class.java -> CommercialBannerQueryData()
        raw == FeatureData.Ancillaries::class.java -> FeatureData.Ancillaries(false)
        else -> null
    }
}

/**
 * Every dispatcher runs on Dispatchers.IO, so view model work never waits for the paused
 * Robolectric main looper.
 */
object IoDispatchers : DispatcherProvider {
    override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.IO
    override val defaultDispatcher: CoroutineDispatcher get() = Dispatchers.IO
    override val ioDispatcher: CoroutineDispatcher get() = Dispatchers.IO
}

/** No one is signed in; the booking is found by its code and name. */
object SignedOut : ISessionRepository by (Proxy.newProxyInstance(
    ISessionRepository::class.java.classLoader, arrayOf(ISessionRepository::class.java)
) { _, method, _ ->
    when (method.name) {
        "getUser" -> User()
        "getUserState" -> MutableStateFlow(User())
        "getSessionState" -> MutableStateFlow(null)
        else -> null
    }
} as ISessionRepository)
