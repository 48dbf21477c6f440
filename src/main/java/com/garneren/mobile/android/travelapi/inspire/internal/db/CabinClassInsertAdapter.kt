/*
 * Binds a CabinClass to the four-column CabinClass insert used by Room. bind fills the slots in
 * the same order as the column list.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.inspire.entity.CabinClass

public class CabinClassInsertAdapter : EntityInsertAdapter<CabinClass>() {
    /**
     * nullif(?, 0) turns cabinClassId 0 into NULL for the id column. INSERT OR REPLACE overwrites
     * a row with the same key.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `CabinClass` (`id`,`flightId`,`code`,`amenitiesNb`) VALUES (nullif(?, 0),?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: CabinClass) {
        // Slot 1 is the nullif slot, so its value must stay the entity's id field.
        statement.bindLong(1, entity.cabinClassId)
        statement.bindLong(2, entity.sortOrder)
        val name: String? = entity.name
        if (name == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, name)
        }
        val seatCount: Int? = entity.seatCount
        if (seatCount == null) {
            statement.bindNull(4)
        } else {
            statement.bindLong(4, seatCount.toLong())
        }
    }
}
