package com.oblanor.domain.models.layout

/**
 * Which theme a form is drawn in: light, dark, or the device's.
 */
enum class ThemeMode { Light, Dark, System }
