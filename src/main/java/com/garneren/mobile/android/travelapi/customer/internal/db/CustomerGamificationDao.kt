/*
 * Declares the abstract Room DAO type that the cache database hands out.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.Dao

@Dao
abstract class CustomerGamificationDao
