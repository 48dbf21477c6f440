/*
 * Declares one Preferences DataStore backed by the file "app_datastore" and exposes it through
 * getAppDataStore.
 */
package com.garneren.mobile.android.common.repository.datastore

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlin.properties.ReadOnlyProperty

/**
 * Kept top-level so a single store exists per process; two active DataStores on one file are
 * rejected by the library.
 */
private val dataStoreDelegate: ReadOnlyProperty<Application, DataStore<Preferences>> =
    preferencesDataStore(name = "app_datastore")

private val Application.dataStore: DataStore<Preferences> by dataStoreDelegate

fun Application.getAppDataStore(): DataStore<Preferences> = this.dataStore
