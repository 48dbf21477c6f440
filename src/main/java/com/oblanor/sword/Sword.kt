package com.oblanor.sword

/**
 * The SDK's dependency container: one registered instance per type, or a provider that makes a
 * new one on each lookup.
 */
object Sword {
    val instances: MutableMap<Class<*>, Any> = mutableMapOf()
    val providers: MutableMap<Class<*>, () -> Any> = mutableMapOf()

    fun registerProvider(type: Class<*>, provider: () -> Any) {
        providers[type] = provider
    }
}
