/*
 * Wraps a typed preference value; because the class is sealed, a when over its five subclasses
 * needs no else branch.
 */
package com.garneren.mobile.android.common.util.enums

sealed class PreferencesType {
    data class PrefLong(val value: Long) : PreferencesType()
    data class PrefInt(val value: Int) : PreferencesType()
    data class PrefBoolean(val value: Boolean) : PreferencesType()
    data class PrefString(val value: String) : PreferencesType()
    data class PrefFloat(val value: Float) : PreferencesType()

}
