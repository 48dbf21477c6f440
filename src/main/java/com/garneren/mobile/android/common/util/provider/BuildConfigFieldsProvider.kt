/*
 * Contract for supplying a BuildConfigFields value; implementations decide its source.
 */
package com.garneren.mobile.android.common.util.provider

interface BuildConfigFieldsProvider {
    fun get(): BuildConfigFields
}
