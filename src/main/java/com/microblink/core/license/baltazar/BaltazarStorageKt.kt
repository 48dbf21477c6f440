/*
 * Supplies the preferences DataStore that BaltazarStorage reads and writes.
 */
@file:JvmName("BaltazarStorageKt")

package com.microblink.core.license.baltazar

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate keeps one store per process for this name.
 */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "com.microblink.baltazar.preferences"
)
