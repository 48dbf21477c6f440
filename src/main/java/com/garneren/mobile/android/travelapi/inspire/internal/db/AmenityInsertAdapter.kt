/*
 * Maps an Amenity onto one row of the Amenity table for Room's insert calls. createQuery supplies
 * the SQL, and bind fills its ten 1-based parameters from each entity in the order the column list
 * names them. Nullable text becomes SQL NULL, and the embedded Category is flattened into the two
 * CATEGORY_ columns.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.inspire.entity.Amenity
import com.garneren.mobile.android.travelapi.inspire.entity.Category

internal class AmenityInsertAdapter : EntityInsertAdapter<Amenity>() {
    /**
     * INSERT OR REPLACE makes a row that clashes with an existing unique key replace that row
     * instead of failing. nullif(?, 0) stores a bound value of 0 in the id column as NULL rather
     * than 0.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `Amenity` (`code`,`label`,`imageUrl`,`description`,`filepath`,`id`,`aircraftId`," +
            "`cabinClassId`,`CATEGORY_code`,`CATEGORY_label`) VALUES (?,?,?,?,?,nullif(?, 0),?,?,?,?)"

    /**
     * Each bindX index must match a placeholder's position in createQuery, so adding or reordering
     * a column means renumbering every later bind.
     */
    protected override fun bind(statement: SQLiteStatement, entity: Amenity) {
        statement.bindText(1, entity.code)
        val label: String? = entity.name
        if (label == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, label)
        }
        val imageUrl: String? = entity.label
        if (imageUrl == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, imageUrl)
        }
        val description: String? = entity.imageUrl
        if (description == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, description)
        }
        val filepath: String? = entity.note
        if (filepath == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, filepath)
        }
        // Slot 6 is the nullif slot, so amenityId 0 is written as NULL and any other value as
        // given.
        statement.bindLong(6, entity.amenityId)
        statement.bindLong(7, entity.aircraftId)
        statement.bindLong(8, entity.cabinClassId)
        // A null Category nulls both CATEGORY_ columns. A present one binds its code and label as
        // text.
        val category: Category? = entity.category
        if (category != null) {
            statement.bindText(9, category.code)
            statement.bindText(10, category.label)
        } else {
            statement.bindNull(9)
            statement.bindNull(10)
        }
    }
}
