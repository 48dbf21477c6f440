// Stand-in for the data-capture SDK's proxy cache: maps native objects to the Kotlin objects
// that wrap them (and back), so each native object gets one wrapper.
package com.belritra.datacapture.tools.internal.sdk

import kotlin.reflect.KClass

class ProxyCache {
    private val entries = HashMap<Triple<KClass<*>, Any?, Any>, Any>()

    @Synchronized
    fun get(type: KClass<*>, tag: Any?, key: Any): Any? = entries[Triple(type, tag, key)]

    @Synchronized
    fun put(type: KClass<*>, tag: Any?, key: Any, value: Any) {
        entries[Triple(type, tag, key)] = value
    }

    fun require(type: KClass<*>, tag: Any?, key: Any): Any =
        checkNotNull(get(type, tag, key)) { "No ${type.simpleName} cached for $key" }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T : Any> getOrPut(type: KClass<*>, tag: Any?, key: Any, factory: () -> T): T =
        entries.getOrPut(Triple(type, tag, key)) { factory() } as T
}

private val globalCache = ProxyCache()

fun globalProxyCache(): ProxyCache = globalCache

fun defaultProxyCache(): ProxyCache = globalCache
