package com.garneren.mobile.android.travelapi.flyingblue.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Represents an ensemble of transactions. An ensemble of transactions is the operations made by a FlyingBlue member,
 * it contains the description as well as multiple [UserTransaction].
 *
 * @property cin Sync key
 * @property timestamp Request timestamp
 * @property description Description as returned by API
 * @property pointsEarned Total amount of XP points earned by the caller
 * @property pointsSpent Total amount of XP points spent by the caller
 */
@Entity
class UserTransactions(@PrimaryKey val cin: String,
                       val timestamp: Long,
                       val description: String?,
                       val pointsEarned: Long?,
                       val pointsSpent: Long?) {
    /**
     * Room does not store this, so it stays unset after loading from the database. Reading it
     * before assignment throws UninitializedPropertyAccessException.
     */
    @Ignore
    lateinit var transactions: List<UserTransaction>
}
