// Stand-in for the data-capture SDK's proxy-generator markers; they carry no behaviour.
package com.belritra.datacapture.tools.internal.sdk

annotation class NativeImpl
annotation class ProxyAdapter
annotation class ProxyCacheResult
annotation class ProxyConverter
annotation class ProxyConverterFactory
annotation class ProxyFunction
annotation class ProxyReversedAdapter
