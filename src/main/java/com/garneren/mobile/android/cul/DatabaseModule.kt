/*
 * Registers the push-notification Room database as a single Koin instance.
 */
package com.garneren.mobile.android.cul

import androidx.room.Room

import com.garneren.mobile.android.cul.inbox.source.PushNotificationDatabase

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val databaseModule = module {

    single {
        Room.databaseBuilder(
            androidContext(),
            PushNotificationDatabase::class.java,
            "PushNotificationDatabase"
        ).run {
            // Missing migrations make Room drop and recreate the tables, discarding stored data.
            fallbackToDestructiveMigration()
            build()
        }
    }
}
