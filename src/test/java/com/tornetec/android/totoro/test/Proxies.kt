package com.tornetec.android.totoro.test

import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow

/** A collaborator the jobs under test don't reach: every call answers null. */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

/** A stand-in for an interface: every call answers false or null. */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> answering(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        if (method.returnType == Boolean::class.javaPrimitiveType) false else null
    } as T

/**
 * A stand-in for an interface that notes each call but toString (its name and arguments) in [calls] and answers
 * what [answer] gives; where that is Unit, an empty value of the return type: itself by identity for
 * hashCode/equals, an empty flow, false, 0, "", an empty list or null.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> recording(calls: MutableList<Pair<String, List<Any?>>>, crossinline answer: (String, List<Any?>) -> Any? = { _, _ -> Unit }): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
        val arguments = args?.toList().orEmpty()
        if (method.name != "toString") calls += method.name to arguments
        val answered = answer(method.name, arguments)
        when {
            answered != Unit -> answered
            method.name == "toString" -> T::class.java.simpleName
            method.name == "hashCode" -> System.identityHashCode(proxy)
            method.name == "equals" -> proxy === arguments.firstOrNull()
            StateFlow::class.java.isAssignableFrom(method.returnType) -> MutableStateFlow<Any?>(null)
            SharedFlow::class.java.isAssignableFrom(method.returnType) -> MutableSharedFlow<Any?>()
            Flow::class.java.isAssignableFrom(method.returnType) -> emptyFlow<Any?>()
            method.returnType == Boolean::class.javaPrimitiveType -> false
            method.returnType == Int::class.javaPrimitiveType -> 0
            method.returnType == Long::class.javaPrimitiveType -> 0L
            method.returnType == String::class.java -> ""
            method.returnType == List::class.java -> emptyList<Any?>()
            else -> null
        }
    } as T
