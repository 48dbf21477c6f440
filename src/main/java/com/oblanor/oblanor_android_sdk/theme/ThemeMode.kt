package com.oblanor.oblanor_android_sdk.theme

/**
 * The theme the host app asks forms to use: light, dark, or the device's.
 */
enum class ThemeMode { Light, Dark, System }
