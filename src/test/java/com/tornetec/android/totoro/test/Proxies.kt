package com.tornetec.android.totoro.test

import java.lang.reflect.Proxy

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
