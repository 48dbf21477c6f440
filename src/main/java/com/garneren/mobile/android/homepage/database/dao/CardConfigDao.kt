/*
 * Reads and writes card visibility rows in the CONFIG_CARD table through Room. setCardVisible
 * looks a card up by identifier and then either updates a copy or inserts a new row. Hidden cards
 * are exposed as a Flow of identifiers that follows the table.
 */
package com.garneren.mobile.android.homepage.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.garneren.mobile.android.homepage.database.entity.ConfigCard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Dao
abstract class CardConfigDao {

    @Insert
    abstract suspend fun insert(card: ConfigCard)

    @Update
    abstract suspend fun update(card: ConfigCard)

    @Transaction
    open suspend fun setCardVisible(identifier: String, visible: Boolean) {
        // The lookup and the write run inside one transaction, so the row that was read is the one
        // that gets written.
        val card = getCardById(identifier)
        if (card != null) {
            val updatedCard = card.copy(visible = visible)
            update(updatedCard)
        } else {
            // Only identifier and visible are passed, so every other ConfigCard field takes its
            // constructor default.
            insert(ConfigCard(identifier = identifier, visible = visible))
        }
    }

    fun getAllHiddenCardId(): Flow<List<String>> {
        // Each emission of the hidden-card list is reduced to identifiers alone, in query order.
        return getHiddenCards().map { cards -> cards.map { it.identifier } }
    }

    @Query("SELECT * FROM CONFIG_CARD WHERE visible = 0")
    abstract fun getHiddenCards(): Flow<List<ConfigCard>>

    @Query("SELECT * FROM CONFIG_CARD WHERE identifier = :identifier")
    abstract suspend fun getCardById(identifier: String): ConfigCard?
}
